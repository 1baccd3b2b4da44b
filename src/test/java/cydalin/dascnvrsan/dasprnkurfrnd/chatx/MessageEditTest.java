/*
 * Drives the two message editors, ConversationEditActivity for text, video and sticker messages
 * and AudioEditActivity for audio. Each test starts an editor with a USER_MSG_ID extra, changes
 * its widgets, saves, and reads the row back through the message DAO. The helpers run in one order
 * per test: edit opens the screen, check and pickTime change it, and save presses ivSave and
 * checks the OK result that carries the same id. Through pickTime, both editors are expected to
 * keep the stored day and replace only the hour and minute.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.AudioEditActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationEditActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a message from the chat (request 401, message_position = USER_MSG_ID, back edit_result). */
public class MessageEditTest extends TestSupport {

    /**
     * Builds an explicit intent for the given editor class and puts the id under the
     * message_position key, which both editors use to find the row.
     */
    private static <T extends Activity> T edit(Class<T> screen, int userMsgId) {
        return start(screen, new Intent(app(), screen).putExtra(string(R.string.message_position), userMsgId));
    }

    /**
     * Saving must return RESULT_OK and finish the screen. Because the default is -1, a result
     * without the edit_result extra fails the id check instead of matching by chance.
     */
    private static void save(Activity a, int userMsgId) {
        click(a, R.id.ivSave);
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(userMsgId, s.getResultIntent().getIntExtra(string(R.string.edit_result), -1));
        assertTrue(a.isFinishing());
    }

    /** Picks 8:30 in the time dialog; the message keeps its day (message() dates it 1000L). */
    private static long pickTime(Activity a) {
        click(a, R.id.btnChangeTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(8, 30);
        press(DialogInterface.BUTTON_POSITIVE);
        // The expected value is built separately: it starts from the 1000L timestamp the message
        // was given, in the default zone, and sets only hour, minute and second. With a UTC zone
        // that is 8*3,600,000 + 30*60,000 = 30,600,000 ms; the milliseconds stay 0 because 1000L
        // is a whole second.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(1000L);
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 30);
        // Seconds are zeroed because the dialog sets none while 1000L carries one second, so
        // without this line the expected value would be 1000 ms too late.
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * setChecked changes the state directly and fires checked-change listeners but no click
     * listeners; the text editor tests rely on the editor picking up the state from that alone.
     */
    private static void check(Activity a, int id, boolean on) {
        ((CompoundButton) a.findViewById(id)).setChecked(on);
    }

    @Test
    public void editsATextMessageAndReturnsItsId() {
        message(3, 21, MessageType.TEXT.ordinal(), "hello");
        ConversationEditActivity a = edit(ConversationEditActivity.class, 21);
        EditText et = a.findViewById(R.id.etMessage);
        assertEquals("hello", et.getText().toString());
        // A text message hides the video length field; for a video the field is filled in, as the
        // next test shows.
        assertEquals(View.GONE, a.findViewById(R.id.etVideoLength).getVisibility());
        et.setText("edited");
        // Checking rbIncoming is stored as KEY_FROM_USER_ID true and KEY_TO_USER_ID false, as the
        // assertions below require.
        check(a, R.id.rbIncoming, true);
        RadioGroup status = a.findViewById(R.id.rgStatus);
        // Selects the group's second child, so the saved KEY_MESSAGE_STATUS is its index, 1.
        status.check(status.getChildAt(1).getId());
        check(a, R.id.scStar, true);
        long at = pickTime(a);
        save(a, 21);

        MessageEntity m = room(() -> db().messageDao().loadSingleUserMessage(21));
        assertEquals("edited", m.getKEY_MESSAGE_TEXT());
        assertTrue(m.isKEY_FROM_USER_ID());
        assertFalse(m.isKEY_TO_USER_ID());
        assertEquals(1, m.getKEY_MESSAGE_STATUS());
        assertTrue(m.isKEY_MESSAGE_STAR());
        assertEquals(at, m.getKEY_MESSAGE_DATE());
    }

    @Test
    public void aVideoHasItsLengthToEditAndAStickerNoText() {
        message(3, 22, MessageType.VIDEO.ordinal(), "");
        ConversationEditActivity a = edit(ConversationEditActivity.class, 22);
        EditText length = a.findViewById(R.id.etVideoLength);
        // The video message was made with empty text, yet the editor shows a length of 00:15; the
        // new value is saved as typed into KEY_VIDEO_LENGTH.
        assertEquals("00:15", length.getText().toString());
        length.setText("01:30");
        save(a, 22);
        assertEquals("01:30", room(() -> db().messageDao().loadSingleUserMessage(22)).getKEY_VIDEO_LENGTH());

        message(3, 23, MessageType.STICKER.ordinal(), "");
        ConversationEditActivity b = edit(ConversationEditActivity.class, 23);
        // A sticker hides the text field, and the scEmptyMessage switch is what sets
        // KEY_EMPTY_MESSAGE.
        assertEquals(View.GONE, b.findViewById(R.id.etMessage).getVisibility());
        check(b, R.id.scEmptyMessage, true);
        save(b, 23);
        assertTrue(room(() -> db().messageDao().loadSingleUserMessage(23)).isKEY_EMPTY_MESSAGE());
    }

    @Test
    public void editsAnAudioMessageAndReturnsItsId() {
        // The message is made with id 0, then given USER_MSG_ID 24, an audio type and a status
        // before it is inserted, so the editor finds it by 24 with those fields set.
        MessageEntity audio = message(3, 0, MessageType.AUDIO.ordinal(), "");
        audio.setUSER_MSG_ID(24);
        audio.setKEY_AUDIO_TYPE(AudioMessageType.Audio.ordinal());
        audio.setKEY_MESSAGE_STATUS(AudioMessageStatus.Delivered.ordinal());
        room(() -> db().messageDao().insert(audio));
        AudioEditActivity a = edit(AudioEditActivity.class, 24);
        assertEquals("00:10", ((EditText) a.findViewById(R.id.etAudioLength)).getText().toString());
        // The row opens with rbOutgoing checked; clicking rbIncoming below is what turns
        // KEY_FROM_USER_ID true.
        assertTrue(((CompoundButton) a.findViewById(R.id.rbOutgoing)).isChecked());
        // Here the radios are clicked rather than set, so their click listeners run as they would
        // on a device.
        a.findViewById(R.id.rbIncoming).performClick();
        a.findViewById(R.id.rbMusic).performClick();
        a.findViewById(R.id.rbSeenAudio).performClick();
        // The status radios act as one group: picking Seen leaves Delivered, the stored status,
        // unchecked.
        assertFalse(((CompoundButton) a.findViewById(R.id.rbDeliveredAudio)).isChecked());
        ((EditText) a.findViewById(R.id.etAudioLength)).setText("02:00");
        long at = pickTime(a);
        save(a, 24);

        MessageEntity m = room(() -> db().messageDao().loadSingleUserMessage(24));
        // Incoming is stored the same way as in the text editor, as KEY_FROM_USER_ID true.
        assertTrue(m.isKEY_FROM_USER_ID());
        assertEquals(AudioMessageType.Music.ordinal(), m.getKEY_AUDIO_TYPE());
        assertEquals(AudioMessageStatus.Seen.ordinal(), m.getKEY_MESSAGE_STATUS());
        assertEquals("02:00", m.getKEY_AUDIO_DURATION());
        assertEquals(at, m.getKEY_MESSAGE_DATE());
    }
}
