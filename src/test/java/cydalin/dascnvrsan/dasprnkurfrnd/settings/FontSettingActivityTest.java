package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.FontSettingActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void sizeAndSpacingPreviewLiveAndAreSaved() {
        prefs.putInt(app.getString(R.string.message_text_spacing), 12);
        prefs.putInt(app.getString(R.string.message_text_size), 16);
        FontSettingActivity activity = Robolectric.setupActivity(FontSettingActivity.class);
        SeekBar sbTextSpacing = activity.findViewById(R.id.sbTextSpacing);
        IndicatorSeekBar size = (IndicatorSeekBar) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.llTextSizeSeekbar)).getChildAt(0)).getChildAt(1);
        TextView tvMessage = activity.findViewById(R.id.tvMessage);
        TextView tvDate = activity.findViewById(R.id.tvDate);
        assertEquals(2, sbTextSpacing.getProgress());
        assertEquals(16, size.getProgress());

        sbTextSpacing.setProgress(5);
        assertEquals("15", ((TextView) activity.findViewById(R.id.tvTextSpacingValue)).getText().toString());
        StringBuilder spaces = new StringBuilder(app.getString(R.string.long_space));
        for (int i = 0; i < 15; i++) spaces.append(app.getString(R.string.single_space));
        assertTrue(tvMessage.getText().toString().endsWith(spaces.toString()));
        size.setProgress(19);
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(19 * sp, tvMessage.getTextSize(), 0.01);
        assertEquals(17 * sp, tvDate.getTextSize(), 0.01);

        activity.findViewById(R.id.ivSave).performClick();
        assertEquals(15, prefs.getInt(app.getString(R.string.message_text_spacing), 0));
        assertEquals(19, prefs.getInt(app.getString(R.string.message_text_size), 0));
        assertTrue(activity.isFinishing());
    }
}
