package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.WhatsCheatEditorMainActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsCheatEditorMainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    /** Opens the change-text dialog by a click on the label; enters text and presses the button. */
    static Dialog edit(TextView label, String text, int button) {
        label.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.etChangeText)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void editsTheHomeLabelsWithChangeOriginalAndCancel() {
        WhatsCheatEditorMainActivity activity = Robolectric.setupActivity(WhatsCheatEditorMainActivity.class);
        TextView tvChat = activity.findViewById(R.id.tvChat);
        TextView tvTapAndHold = activity.findViewById(R.id.tvTapAndHold);
        assertEquals("CHATS", tvChat.getText().toString());

        Dialog dialog = edit(tvChat, "", R.id.tvChange);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());

        assertFalse(edit(tvChat, "CHITS", R.id.tvChange).isShowing());
        assertEquals("CHITS", tvChat.getText().toString());
        assertEquals("CHITS", prefs.getString(app.getString(R.string.editor_chat), ""));

        edit(tvTapAndHold, "Hold it", R.id.tvChange);
        edit(tvTapAndHold, null, R.id.tvOriginal);
        String original = app.getString(R.string.tap_and_hold_on_chat_for_more_options);
        assertEquals(original, tvTapAndHold.getText().toString());
        assertEquals(original, prefs.getString(app.getString(R.string.editor_tap_and_hold), ""));
    }
}
