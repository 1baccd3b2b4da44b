package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreenEditorActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void theFirstRunHintsAreShownOnceEvenWhenCancelled() {
        ProfileScreenEditorActivity activity = Robolectric.setupActivity(ProfileScreenEditorActivity.class);
        TapTargetView hint = Wait.hint(activity);
        Wait.tap(hint, activity.findViewById(R.id.tvMuteNotification));
        assertEquals(0, prefs.getInt(app.getString(R.string.firstAttempt_profile), 0));
        hint = Wait.hint(activity);
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, prefs.getInt(app.getString(R.string.firstAttempt_profile), 0));
        assertNull(Wait.hint(Robolectric.setupActivity(ProfileScreenEditorActivity.class)));
    }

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
