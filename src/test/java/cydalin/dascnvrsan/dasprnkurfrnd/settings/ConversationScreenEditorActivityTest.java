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
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static cydalin.dascnvrsan.dasprnkurfrnd.settings.WhatsCheatEditorMainActivityTest.edit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationScreenEditorActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void theFirstRunHintLeadsToTheMessageDialog() {
        ConversationScreenEditorActivity activity = Robolectric.setupActivity(ConversationScreenEditorActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        Wait.tap(Wait.hint(activity), activity.findViewById(R.id.etMessage));
        assertEquals(1, prefs.getInt(app.getString(R.string.firstAttempt), 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterVisitsOpenTheMessageDialogAtOnce() {
        prefs.putInt(app.getString(R.string.firstAttempt), 1);
        ConversationScreenEditorActivity activity = Robolectric.setupActivity(ConversationScreenEditorActivity.class);
        TextView etMessage = activity.findViewById(R.id.etMessage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Type a message", ((EditText) dialog.findViewById(R.id.etChangeText)).getText().toString());

        ((EditText) dialog.findViewById(R.id.etChangeText)).setText("");
        dialog.findViewById(R.id.tvChange).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etChangeText)).setText("Say it");
        dialog.findViewById(R.id.tvChange).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Say it", etMessage.getHint().toString());
        assertEquals("Say it", prefs.getString(app.getString(R.string.editor_type_message), ""));

        edit(etMessage, "Not kept", R.id.tvCancel);
        assertEquals("Say it", etMessage.getHint().toString());
        edit(etMessage, null, R.id.tvOriginal);
        assertEquals("Type a message", prefs.getString(app.getString(R.string.editor_type_message), ""));
    }

    @Test
    public void theEncryptionNoticeIsEditable() {
        prefs.putInt(app.getString(R.string.firstAttempt), 1);
        ConversationScreenEditorActivity activity = Robolectric.setupActivity(ConversationScreenEditorActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        TextView tvEncryption = activity.findViewById(R.id.tvEncryption);

        edit(tvEncryption, "Secret chat", R.id.tvChange);
        assertEquals("Secret chat", tvEncryption.getText().toString());
        assertEquals("Secret chat", prefs.getString(app.getString(R.string.editor_encryption_text), ""));
        edit(tvEncryption, null, R.id.tvOriginal);
        assertEquals(app.getString(R.string.encryption_message_tap_for_more_info), tvEncryption.getText().toString());
    }
}
