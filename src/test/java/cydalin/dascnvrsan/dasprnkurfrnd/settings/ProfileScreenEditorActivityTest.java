package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ProfileScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static cydalin.dascnvrsan.dasprnkurfrnd.settings.WhatsCheatEditorMainActivityTest.edit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreenEditorActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void editsAProfileLabel() {
        prefs.putInt(app.getString(R.string.firstAttempt_profile), 1);
        ProfileScreenEditorActivity activity = Robolectric.setupActivity(ProfileScreenEditorActivity.class);
        TextView tvBlock = activity.findViewById(R.id.tvBlock);
        assertEquals(app.getString(R.string.block), tvBlock.getText().toString());

        Dialog dialog = edit(tvBlock, "", R.id.tvChange);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertEquals(app.getString(R.string.block), tvBlock.getText().toString());

        assertFalse(edit(tvBlock, "Block them", R.id.tvChange).isShowing());
        assertEquals("Block them", tvBlock.getText().toString());
        assertEquals("Block them", prefs.getString(app.getString(R.string.editor_block), ""));
        edit(tvBlock, null, R.id.tvOriginal);
        assertEquals(app.getString(R.string.block), prefs.getString(app.getString(R.string.editor_block), ""));
    }
}
