/*
 * Exercises ConversationActivity one job per test under Robolectric: opening, sending texts,
 * media, stickers and audio, dividers, editing, selection, auto replies, menus, calls and back
 * handling. setUp seeds a single contact (ALICE) and a group (FRIENDS) with two members, and gives
 * each chat a first DATE_DIVIDER row flagged as its first message and carrying the encryption
 * notice, so every chat starts with one row. Each test opens a chat through open, which keeps the
 * activity in act for all the helpers. Screens the chat would launch are never run; their recorded
 * intents are checked, and answers are fed back through result. Database state is read and written
 * through the inherited room and db helpers.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.AudioEditActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.AutoAddConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ContactForwardListActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationEditActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreateUserActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CropActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ProfileViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoLibraryActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.CallReceiveBroadcastReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.AlarmType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.ConversationRelativeLayout;

/**
 * The chat screen, opened as the chats list opens it (extra contact_id), one test per job.
 */
public class ConversationActivityTest extends TestSupport {
    /**
     * ALICE is the user id of the one-to-one contact and FRIENDS that of the group; member files
     * both members under FRIENDS.
     */
    static final int ALICE = 11, FRIENDS = 12;
    /**
     * prefs opens the preference file named preference_name; tests set flags in it before open and
     * read back what the chat stored.
     */
    SharePreferenceUtils prefs;
    /**
     * act is set by open and is the screen every helper acts on, so opening a second chat in one
     * test redirects them all.
     */
    ConversationActivity act;

    @Before
    public void setUp() throws Exception {
        prefs = new SharePreferenceUtils(app(), string(R.string.preference_name));
        // firstTimeChat is turned off for every test, and only the tests that switch it back on
        // open the chat with it set.
        prefs.putBoolean(string(R.string.firstTimeChat), false);
        room(() -> {
            db().contactsDao().insert(contact(ALICE, "Alice", false));
            db().contactsDao().insert(contact(FRIENDS, "Friends", true));
            db().groupDao().insert(member("Bob", 0xFFFF0000));
            db().groupDao().insert(member("Carol", 0xFF0000FF));
            // Each chat gets one DATE_DIVIDER row flagged as its first message, dated now and
            // carrying the default encryption notice; in every test row 0 is this row.
            for (int user : new int[]{ALICE, FRIENDS}) {
                MessageEntity first = message(user, 0, MessageType.DATE_DIVIDER.ordinal(), "");
                first.setKEY_USER_FIRST_MESSAGE(true);
                first.setKEY_DATE_DIVIDER(System.currentTimeMillis());
                first.setKEY_USER_ENCRYPTION_MESSAGE(string(R.string.encryption_message_tap_for_more_info));
                db().messageDao().insert(first);
            }
            return null;
        });
    }

    // ---- helpers ----

    static ContactEntity contact(int id, String name, boolean group) {
        // Builds a contact without inserting it: an empty picture path, a fixed last-seen text
        // that the opening test reads back, and three unread messages, so a reset to 0 can be
        // seen.
        ContactEntity c = new ContactEntity();
        c.setUSER_ID(id);
        c.setUSER_NAME(name);
        c.setUSER_PROFILE_PICTURE_PATH("");
        c.setUSER_LAST_SEEN_STATUS_TEXT("last seen today at 9:41");
        c.setGROUP_CHECK(group);
        c.setUSER_UNREAD_COUNT(3);
        return c;
    }

    static GroupUserEnitity member(String name, int color) {
        // Builds a FRIENDS group member with a name and a color; the group tests expect the picker
        // to list members in the order setUp inserts them.
        GroupUserEnitity m = new GroupUserEnitity();
        m.setGROUP_USER_ID(FRIENDS);
        m.setGROUP_USER_NAME(name);
        m.setGROUP_USER_COLOR(color);
        m.setGROUP_USER_PROFILE_PATH("");
        return m;
    }

    ConversationActivity open(int user) {
        // The chat is opened by user id under contact_id through the inherited start helper, and
        // the activity is kept in act.
        Intent intent = new Intent(app(), ConversationActivity.class).putExtra(string(R.string.contact_id), user);
        return act = start(ConversationActivity.class, intent);
    }

    List<MessageEntity> messages(int user) throws Exception {
        // All rows of the user's chat in display order, with the seeded first row at index 0.
        return room(() -> db().contactsDao().findAllContactWithMessage(user));
    }

    MessageEntity last(int user) throws Exception {
        // Never empty here, since setUp seeds one row per chat.
        List<MessageEntity> all = messages(user);
        return all.get(all.size() - 1);
    }

    void type(String text) {
        ((EditText) act.findViewById(R.id.etMessage)).setText(text);
    }

    /**
     * Opens the overflow popup from ivMore and calls its item listener directly with the menu
     * item, rather than tapping a drawn row, then settles.
     */
    void menu(int itemId) {
        click(act, R.id.ivMore);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        settle();
    }

    Dialog dialog() {
        // Only the most recently shown dialog is returned, so helpers fetch it right after the
        // action that opens it.
        return ShadowDialog.getLatestDialog();
    }

    View row(int position) {
        return row(act.findViewById(R.id.rvConversation), position);
    }

    int rowCount() {
        // Counts adapter items rather than attached child views, so rows scrolled out of view
        // still count.
        return ((RecyclerView) act.findViewById(R.id.rvConversation)).getAdapter().getItemCount();
    }

    ShadowActivity.IntentForResult started() {
        // Each call consumes one recorded start-for-result, so calls must follow the order in
        // which the chat started them.
        return shadowOf(act).getNextStartedActivityForResult();
    }

    void result(ShadowActivity.IntentForResult request, Intent data) {
        // Always answers with RESULT_OK, then settles so the chat's handling has run before the
        // next check.
        shadowOf(act).receiveResult(request.intent, ConversationActivity.RESULT_OK, data);
        settle();
    }

    /** In a group, the member picker is open: picks the member at the given row. */
    void pickMember(int position) {
        RecyclerView list = dialog().findViewById(R.id.rvReceiverList);
        // The dialog's list is measured unconstrained and laid out in a 1000 by 1000 box so that
        // it binds view holders; before any layout, findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlMainContainer).performClick();
        settle();
    }

    String image() throws Exception {
        // Writes a blank 4 by 4 PNG under a nanoTime-based name, so each call gives a new readable
        // image file.
        File file = new File(app().getFilesDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Picks a sticker through the chooser and CropActivity, up to the ME / FROM question. */
    void pickSticker(String path) {
        click(act, R.id.ivAttach);
        click(act, R.id.rlChooseSticker);
        // The sticker chooser's answer is a file Uri for the image.
        result(started(), new Intent().setData(Uri.fromFile(new File(path))));
        ShadowActivity.IntentForResult crop = started();
        // The sticker goes through CropActivity under request code 201, and the crop's answer is
        // the same path.
        assertEquals(201, crop.requestCode);
        result(crop, new Intent().putExtra(string(R.string.crop_image_path_save), path));
    }

    // ---- jobs ----

    @Test
    public void openingChatShowsContactAndWallpaperAndMarksItRead() throws Exception {
        // The wallpaper path and firstTimeChat are set before open so the chat finds them as it
        // starts; idling for one second lets delayed work run before the checks.
        String wallpaper = image();
        prefs.putString(string(R.string.user_wallpaper), wallpaper);
        prefs.putBoolean(string(R.string.firstTimeChat), true);
        open(ALICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Alice", ((TextView) act.findViewById(R.id.tvName)).getText().toString());
        assertEquals("last seen today at 9:41", ((TextView) act.findViewById(R.id.tvOnlineStatus)).getText().toString());
        assertTrue(((android.widget.ImageView) act.findViewById(R.id.ivWallpaper)).getDrawable() instanceof BitmapDrawable);
        // Only the seeded first row is shown.
        assertEquals(1, rowCount());
        ContactEntity alice = room(() -> db().contactsDao().loadSingle(ALICE));
        // The unread count seeded as 3 is expected back at 0, with READ_MESSAGE set.
        assertEquals(0, alice.getUSER_UNREAD_COUNT());
        assertTrue(alice.isREAD_MESSAGE());
    }

    @Test
    public void longChatOpensWhileTheHintIsStillDue() throws Exception {
        // Forty texts on top of the seeded row make 41 rows; with firstTimeChat on, the chat still
        // opens and the flag is expected to stay set.
        for (int i = 1; i <= 40; i++) message(ALICE, i, MessageType.TEXT.ordinal(), "line " + i);
        prefs.putBoolean(string(R.string.firstTimeChat), true);
        open(ALICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(41, rowCount());
        assertTrue(prefs.getBoolean(string(R.string.firstTimeChat), false));
    }

    /**
     * ivSendOutGoing stores a message with isKEY_TO_USER_ID true and ivSendIncoming one with it
     * false; both follow the seeded row in send order.
     */
    @Test
    public void sendsTextsAsMeAndAsTheContact() throws Exception {
        open(ALICE);
        type("Hello");
        click(act, R.id.ivSendOutGoing);
        type("Hi back");
        click(act, R.id.ivSendIncoming);

        List<MessageEntity> all = messages(ALICE);
        assertEquals(3, all.size());
        assertEquals("Hello", all.get(1).getKEY_MESSAGE_TEXT());
        assertTrue(all.get(1).isKEY_TO_USER_ID());
        assertEquals("Hi back", all.get(2).getKEY_MESSAGE_TEXT());
        assertFalse(all.get(2).isKEY_TO_USER_ID());
        assertEquals(3, rowCount());
    }

    /**
     * A group's subtitle is the fixed group-info text, and an incoming text in a group first asks
     * which member sent it. pickMember(1) chooses the second member inserted in setUp, whose name
     * and color are copied onto the message, and the picker closes.
     */
    @Test
    public void groupIncomingTextComesFromThePickedMember() throws Exception {
        open(FRIENDS);
        assertEquals("Tap here for group info.", ((TextView) act.findViewById(R.id.tvOnlineStatus)).getText().toString());
        type("Lunch?");
        click(act, R.id.ivSendIncoming);
        Dialog picker = dialog();
        pickMember(1);

        MessageEntity sent = last(FRIENDS);
        assertEquals("Lunch?", sent.getKEY_MESSAGE_TEXT());
        assertEquals("Carol", sent.getKEY_RECEIVE_NAME());
        assertEquals(0xFF0000FF, sent.getKEY_RECEIVE_MESSAGE_COLOR());
        assertFalse(picker.isShowing());
    }

    /**
     * Images go to the chooser under request 100, then to CropActivity with the picked path; each
     * crop result then asks whether the image is from me or from the contact.
     */
    @Test
    public void imageFromThePickerGoesThroughCropThenAsMeOrFrom() throws Exception {
        open(ALICE);
        String path = image();
        click(act, R.id.ivAttach);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlMediaChooserOverlay).getVisibility());
        click(act, R.id.rlChooseImage);
        ShadowActivity.IntentForResult chooser = started();
        assertEquals(100, chooser.requestCode);
        result(chooser, new Intent().setData(Uri.fromFile(new File(path))));
        ShadowActivity.IntentForResult crop = started();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(path, crop.intent.getStringExtra(string(R.string.crop_image_path)));

        Intent cropped = new Intent().putExtra(string(R.string.crop_image_path_save), path);
        // The same crop answer is given twice: the positive button stores it as sent by me and the
        // negative one as received, giving messages 1 and 2.
        result(crop, cropped);
        press(DialogInterface.BUTTON_POSITIVE);
        result(crop, cropped);
        press(DialogInterface.BUTTON_NEGATIVE);

        List<MessageEntity> all = messages(ALICE);
        assertEquals(MessageType.IMAGE.ordinal(), all.get(1).getKEY_MESSAGE_TYPE());
        assertEquals(path, all.get(1).getKEY_IMAGE_VIDEO_PATH());
        assertTrue(all.get(1).isKEY_TO_USER_ID());
        assertFalse(all.get(2).isKEY_TO_USER_ID());
    }

    /**
     * Videos use request code 101 and skip cropping; no file exists at the picked path, yet the
     * stored length is expected to be 00:15.
     */
    @Test
    public void videoFromThePicker() throws Exception {
        open(ALICE);
        click(act, R.id.ivAttach);
        click(act, R.id.rlChooseVideo);
        ShadowActivity.IntentForResult chooser = started();
        assertEquals(101, chooser.requestCode);
        result(chooser, new Intent().setData(Uri.fromFile(new File("/sdcard/clip.mp4"))));
        press(DialogInterface.BUTTON_POSITIVE);

        MessageEntity video = last(ALICE);
        assertEquals(MessageType.VIDEO.ordinal(), video.getKEY_MESSAGE_TYPE());
        assertEquals("/sdcard/clip.mp4", video.getKEY_IMAGE_VIDEO_PATH());
        assertEquals("00:15", video.getKEY_VIDEO_LENGTH());
    }

    /**
     * In a group, the negative answer for a sticker opens the member picker; index 0 is the first
     * member from setUp, and the picker must close once a member is chosen.
     */
    @Test
    public void stickerFromAGroupMemberClosesTheMemberPicker() throws Exception {
        open(FRIENDS);
        String path = image();
        pickSticker(path);
        press(DialogInterface.BUTTON_NEGATIVE);
        Dialog picker = dialog();
        pickMember(0);

        MessageEntity sticker = last(FRIENDS);
        assertEquals(MessageType.STICKER.ordinal(), sticker.getKEY_MESSAGE_TYPE());
        assertEquals(path, sticker.getKEY_STICKER_PATH());
        assertEquals("Bob", sticker.getKEY_RECEIVE_NAME());
        assertFalse(picker.isShowing());
    }

    /**
     * The chat starts CameraActivity with camera_from_chat set, then hands the returned
     * camera_image_path to the editor under request 302; the editor's camera_image_path_final plus
     * the negative answer stores an incoming IMAGE.
     */
    @Test
    public void cameraPhotoGoesThroughTheCameraScreens() throws Exception {
        open(ALICE);
        String path = image();
        click(act, R.id.ivCamera);
        ShadowActivity.IntentForResult camera = started();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertTrue(camera.intent.getBooleanExtra(string(R.string.camera_from_chat), false));
        result(camera, new Intent().putExtra(string(R.string.camera_image_path), path));
        ShadowActivity.IntentForResult edit = started();
        assertEquals(302, edit.requestCode);
        assertEquals(path, edit.intent.getStringExtra(string(R.string.camera_image_path)));
        result(edit, new Intent().putExtra(string(R.string.camera_image_path_final), path));
        press(DialogInterface.BUTTON_NEGATIVE);

        MessageEntity photo = last(ALICE);
        assertEquals(MessageType.IMAGE.ordinal(), photo.getKEY_MESSAGE_TYPE());
        assertFalse(photo.isKEY_TO_USER_ID());
    }

    @Test
    public void fakeAudioMessageFromItsDialog() throws Exception {
        open(ALICE);
        // OK with no length only shows a toast, and that form is dismissed so the next form audio
        // opens is the latest dialog.
        click(act, R.id.recordView);
        click(dialog().findViewById(R.id.tvOk));
        assertEquals("Enter Audio Time", ShadowToast.getTextOfLatestToast());
        dialog().dismiss();
        audio(false, "01:20");
        MessageEntity audio = last(ALICE);
        assertEquals(MessageType.AUDIO.ordinal(), audio.getKEY_MESSAGE_TYPE());
        assertTrue(audio.isKEY_TO_USER_ID());
        assertSeenMusic(audio, "01:20");

        // in a group, incoming audio comes from the member picked, with what the dialog said
        open(FRIENDS);
        // open has replaced act with the group chat, so audio and pickMember now act there.
        audio(true, "00:42");
        pickMember(0);
        audio = last(FRIENDS);
        assertEquals("Bob", audio.getKEY_RECEIVE_NAME());
        assertSeenMusic(audio, "00:42");
    }

    /**
     * Fills the fake audio form: outgoing unless rbIncoming is clicked, the given length, Seen
     * status and Music type, then OK.
     */
    void audio(boolean incoming, String length) {
        click(act, R.id.recordView);
        Dialog form = dialog();
        if (incoming) click(form.findViewById(R.id.rbIncoming));
        ((EditText) form.findViewById(R.id.etAudioLength)).setText(length);
        click(form.findViewById(R.id.rbSeen));
        click(form.findViewById(R.id.rbMusic));
        click(form.findViewById(R.id.tvOk));
    }

    /**
     * Status and type are stored as the enums' ordinals.
     */
    static void assertSeenMusic(MessageEntity audio, String length) {
        assertEquals(length, audio.getKEY_AUDIO_DURATION());
        assertEquals(AudioMessageStatus.Seen.ordinal(), audio.getKEY_MESSAGE_STATUS());
        assertEquals(AudioMessageType.Music.ordinal(), audio.getKEY_AUDIO_TYPE());
    }

    @Test
    public void dateAndTextDividersAreAddedAndEdited() throws Exception {
        open(ALICE);
        menu(R.id.add_date_divider);
        ((DatePickerDialog) dialog()).updateDate(2024, 0, 15);
        // The picker's month is zero-based, so 0 is the first month; only the day, 15, is checked
        // back through Calendar in local time.
        press(DialogInterface.BUTTON_POSITIVE);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(last(ALICE).getKEY_DATE_DIVIDER());
        assertEquals(MessageType.DATE_DIVIDER.ordinal(), last(ALICE).getKEY_MESSAGE_TYPE());
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));

        // Saving an empty text divider shows a toast and leaves the form open.
        menu(R.id.add_text_divider);
        Dialog form = dialog();
        click(form.findViewById(R.id.tvSave));
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.etAddText)).setText("Trip");
        click(form.findViewById(R.id.tvSave));
        assertEquals("Trip", last(ALICE).getKEY_TEXT_DIVIDER());
        // The rows are now the seeded row, the date divider and the text divider, so the text
        // divider is row 2.
        assertEquals("Trip", ((TextView) row(2).findViewById(R.id.tvDivider)).getText().toString());

        // Cancel closes the editing dialog, not the chat
        row(2).findViewById(R.id.tvDivider).performClick();
        Dialog edit = dialog();
        assertEquals("Trip", ((EditText) edit.findViewById(R.id.etAddText)).getText().toString());
        click(edit.findViewById(R.id.tvCancel));
        assertFalse(edit.isShowing());
        assertFalse(act.isFinishing());
        // Saving from the reopened dialog replaces the divider text instead of adding a row, so
        // the last message now holds the new text.
        row(2).findViewById(R.id.tvDivider).performClick();
        ((EditText) dialog().findViewById(R.id.etAddText)).setText("Trip home");
        click(dialog().findViewById(R.id.tvSave));
        assertEquals("Trip home", last(ALICE).getKEY_TEXT_DIVIDER());

        // Tapping the date divider at row 1 reopens the date picker, and the new day is stored on
        // that same message.
        row(1).findViewById(R.id.tvDivider).performClick();
        ((DatePickerDialog) dialog()).updateDate(2024, 0, 20);
        press(DialogInterface.BUTTON_POSITIVE);
        day.setTimeInMillis(messages(ALICE).get(1).getKEY_DATE_DIVIDER());
        assertEquals(20, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void encryptionNoticeIsEditedAndReset() throws Exception {
        open(ALICE);
        // The encryption notice lives on the seeded first row; tvChange stores the typed text on
        // it, and tvOriginal puts back the string resource.
        row(0).findViewById(R.id.rlEncryptionContainer).performClick();
        ((EditText) dialog().findViewById(R.id.etChangeText)).setText("Chats are private");
        click(dialog().findViewById(R.id.tvChange));
        assertEquals("Chats are private", messages(ALICE).get(0).getKEY_USER_ENCRYPTION_MESSAGE());
        assertEquals("Chats are private", ((TextView) row(0).findViewById(R.id.tvEncryption)).getText().toString());

        row(0).findViewById(R.id.rlEncryptionContainer).performClick();
        click(dialog().findViewById(R.id.tvOriginal));
        assertEquals(string(R.string.encryption_message_tap_for_more_info), messages(ALICE).get(0).getKEY_USER_ENCRYPTION_MESSAGE());
    }

    /**
     * A message tap opens an editor chosen by type: a text opens ConversationEditActivity under
     * request 401, with the message's USER_MSG_ID under message_position.
     */
    @Test
    public void tappingAMessageOpensItsEditorAndTheResultRefreshesTheRow() throws Exception {
        open(ALICE);
        type("Helo");
        click(act, R.id.ivSendOutGoing);
        row(1).findViewById(R.id.rlConversationContainer).performClick();
        ShadowActivity.IntentForResult editor = started();
        assertEquals(ConversationEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        MessageEntity text = last(ALICE);
        assertEquals(text.getUSER_MSG_ID(), editor.intent.getIntExtra(string(R.string.message_position), -1));
        assertEquals(401, editor.requestCode);
        text.setKEY_MESSAGE_TEXT("Hello");
        // The test edits the row itself and answers with its id under edit_result, so the row must
        // be reloaded from the database to show the change; startsWith ignores anything shown
        // after the text.
        room(() -> { db().messageDao().update(text); return null; });
        result(editor, new Intent().putExtra(string(R.string.edit_result), text.getUSER_MSG_ID()));
        assertTrue(((TextView) row(1).findViewById(R.id.tvMessage)).getText().toString().startsWith("Hello"));

        // An audio message at row 2 opens AudioEditActivity instead.
        audio(false, "00:05");
        row(2).findViewById(R.id.rlConversationContainer).performClick();
        ShadowActivity.IntentForResult audioEditor = started();
        assertEquals(AudioEditActivity.class.getName(), audioEditor.intent.getComponent().getClassName());
        assertEquals(last(ALICE).getUSER_MSG_ID(), audioEditor.intent.getIntExtra(string(R.string.message_position), -1));
    }

    @Test
    public void replyingToAStickerQuotesIt() throws Exception {
        open(ALICE);
        String path = image();
        pickSticker(path);
        press(DialogInterface.BUTTON_NEGATIVE);
        // A long press selects the sticker, and ivReply is expected to quote it as Sticker with
        // the contact's name, since the negative answer stored it as received; sending then clears
        // the reply bar.
        row(1).findViewById(R.id.rlMainContainer).performLongClick();
        click(act, R.id.ivReply);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlReplyContainer).getVisibility());
        assertEquals("Sticker", ((TextView) act.findViewById(R.id.tvReplyMessage)).getText().toString());
        type("Nice one");
        click(act, R.id.ivSendOutGoing);

        MessageEntity reply = last(ALICE);
        assertTrue(reply.isKEY_REPLY_MESSAGE());
        assertEquals("Sticker", reply.getKEY_REPLY_MESSAGE_TEXT());
        assertEquals("Alice", reply.getKEY_REPLY_MESSAGE_NAME());
        assertEquals(MessageType.STICKER.ordinal(), reply.getKEY_REPLY_MESSAGE_TYPE());
        assertEquals(View.GONE, act.findViewById(R.id.rlReplyContainer).getVisibility());
    }

    @Test
    public void selectedMessagesAreForwardedAndDeleted() throws Exception {
        open(ALICE);
        for (String text : new String[]{"one", "two", "three"}) {
            type(text);
            click(act, R.id.ivSendOutGoing);
        }
        // A long press starts selection and a tap adds to it; with two rows selected the count
        // reads 2 and reply is hidden.
        row(1).findViewById(R.id.rlConversationContainer).performLongClick();
        row(2).findViewById(R.id.rlConversationContainer).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlEditToolBar).getVisibility());
        assertEquals("2", ((TextView) act.findViewById(R.id.tvMarkCount)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.ivReply).getVisibility());

        click(act, R.id.ivForward);
        ShadowActivity.IntentForResult forward = started();
        assertEquals(ContactForwardListActivity.class.getName(), forward.intent.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) forward.intent.getSerializableExtra(string(R.string.forward_list))).size());
        // Any answer from the forward list ends selection mode.
        result(forward, new Intent());
        assertEquals(View.GONE, act.findViewById(R.id.rlEditToolBar).getVisibility());

        // Rows 1 and 3 hold the first and third texts, so deleting them leaves the seeded row and
        // the second text.
        row(1).findViewById(R.id.rlConversationContainer).performLongClick();
        row(3).findViewById(R.id.rlConversationContainer).performClick();
        click(act, R.id.ivDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        List<MessageEntity> left = messages(ALICE);
        assertEquals(2, left.size());
        assertEquals("two", left.get(1).getKEY_MESSAGE_TEXT());
        assertEquals(2, rowCount());
    }

    /**
     * The auto-reply menu opens AutoAddConversationActivity for this user id as a non-group chat.
     * The test writes the script itself, two TEXT lines with SEND_MESSAGE set only on the first,
     * then answers and accepts the positive button to turn real mode on.
     */
    @Test
    public void autoReplyScriptIsReplayedInRealMode() throws Exception {
        open(ALICE);
        menu(R.id.automaticReply);
        ShadowActivity.IntentForResult script = started();
        assertEquals(AutoAddConversationActivity.class.getName(), script.intent.getComponent().getClassName());
        assertEquals(ALICE, script.intent.getIntExtra(string(R.string.auto_conversation_userId), -1));
        assertFalse(script.intent.getBooleanExtra(string(R.string.auto_conversation_group), true));
        room(() -> {
            for (String text : new String[]{"Hi there", "See you"}) {
                AutoAddConversationEnitity line = new AutoAddConversationEnitity();
                line.setMESSAGE_ID(ALICE);
                line.setMESSAGE_TYPE(MessageType.TEXT.ordinal());
                line.setMESSAGE_TEXT(text);
                line.setGROUP_MEMBER_NAME("");
                line.setSEND_MESSAGE(text.equals("Hi there"));
                db().autoAddConversationDao().insert(line);
            }
            return null;
        });
        result(script, new Intent());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean(string(R.string.real_mode_on), false));

        type("Hey");
        // In real mode the incoming send button is hidden.
        assertEquals(View.GONE, act.findViewById(R.id.ivSendIncoming).getVisibility());
        click(act, R.id.ivSendOutGoing);
        TextView status = act.findViewById(R.id.tvOnlineStatus);
        // After an outgoing message the status reads typing..., and after two seconds it reads
        // online, with the flagged line delivered as a received message.
        assertEquals("typing...", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("online", status.getText().toString());
        MessageEntity reply = last(ALICE);
        assertEquals("Hi there", reply.getKEY_MESSAGE_TEXT());
        assertFalse(reply.isKEY_TO_USER_ID());
        List<AutoAddConversationEnitity> lines = room(() -> db().autoAddConversationDao().getAllById(ALICE));
        // The SEND_MESSAGE flag then moves from the delivered line to the next one.
        assertFalse(lines.get(0).isSEND_MESSAGE());
        assertTrue(lines.get(1).isSEND_MESSAGE());

        // The real_mode item switches real mode off again.
        menu(R.id.real_mode);
        assertFalse(prefs.getBoolean(string(R.string.real_mode_on), true));
    }

    @Test
    public void fakeUnreadCountIsStoredOnTheContact() throws Exception {
        open(ALICE);
        // reFreshData is cleared first, so finding it true afterwards shows that saving set it.
        MyApplication.reFreshData = false;
        menu(R.id.set_unread_count);
        ((EditText) dialog().findViewById(R.id.etUnReadCount)).setText("99999999999");
        // The eleven-digit count is larger than Integer.MAX_VALUE and is expected to be refused
        // with a toast, while the dialog stays usable for the next try.
        click(dialog().findViewById(R.id.tvOk));
        assertEquals("Please enter unread count", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog().findViewById(R.id.etUnReadCount)).setText("5");
        click(dialog().findViewById(R.id.tvOk));

        ContactEntity alice = room(() -> db().contactsDao().loadSingle(ALICE));
        // A stored count of 5 also marks the chat as unread.
        assertEquals(5, alice.getUSER_UNREAD_COUNT());
        assertFalse(alice.isREAD_MESSAGE());
        assertTrue(MyApplication.reFreshData);
    }

    @Test
    public void screenshotOpensThePreview() {
        open(ALICE);
        // The screenshot is written to a file first; the preview gets its path under ss_save_path,
        // and that file must exist.
        menu(R.id.share_this_screen);
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(SSPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra(string(R.string.ss_save_path))).exists());
    }

    @Test
    public void deletingTheConversationKeepsTheFirstMessage() throws Exception {
        open(ALICE);
        type("one");
        click(act, R.id.ivSendOutGoing);
        type("two");
        click(act, R.id.ivSendIncoming);
        menu(R.id.deleteAllConversation);
        // Deleting everything keeps only the row flagged as the first message.
        press(DialogInterface.BUTTON_POSITIVE);

        List<MessageEntity> left = messages(ALICE);
        assertEquals(1, left.size());
        assertTrue(left.get(0).isKEY_USER_FIRST_MESSAGE());
        assertEquals(1, rowCount());
    }

    @Test
    public void incomingCallNowAfterMinutesOrAtATime() throws Exception {
        open(ALICE);
        menu(R.id.receiveCall);
        // Confirming the default choice calls at once: ReceiveCallActivity starts with the contact
        // under user_call_id.
        click(dialog().findViewById(R.id.tvOk));
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(ReceiveCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ALICE, call.getIntExtra(string(R.string.user_call_id), -1));

        menu(R.id.receiveCall);
        Dialog form = dialog();
        click(form.findViewById(R.id.rbCallAfter));
        click(form.findViewById(R.id.tvCallAfter));
        Dialog minutes = dialog();
        NumberPicker picker = minutes.findViewById(R.id.numberPicker1);
        // The minutes picker opens at 10.
        assertEquals(10, picker.getValue());
        click(minutes.findViewById(R.id.set));
        click(form.findViewById(R.id.tvOk));

        menu(R.id.receiveCall);
        form = dialog();
        click(form.findViewById(R.id.rbCallAt));
        click(form.findViewById(R.id.tvCallAt));
        ((TimePickerDialog) dialog()).updateTime(23, 59);
        // The clock is set to 23:59, and only the hour is checked, in local time.
        press(DialogInterface.BUTTON_POSITIVE);
        click(form.findViewById(R.id.tvOk));

        List<ReceiveEntity> alarms = room(() -> db().receiveDao().getAllReceiveEntity());
        // Only the two scheduled calls are stored, the AFTER one first and then the AT one.
        assertEquals(2, alarms.size());
        assertEquals(AlarmType.AFTER.ordinal(), alarms.get(0).getALARM_TYPE());
        assertEquals(AlarmType.AT.ordinal(), alarms.get(1).getALARM_TYPE());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(1).getRECEIVE_TIME());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app().getSystemService(AlarmManager.class));
        assertEquals(2, alarmManager.getScheduledAlarms().size());
        // Ten minutes is 600000 ms; an alarm within 60000 ms of that counts as the AFTER call,
        // allowing for the time between scheduling and this line.
        long inTenMinutes = System.currentTimeMillis() + 10 * 60 * 1000;
        ShadowAlarmManager.ScheduledAlarm after = alarmManager.getScheduledAlarms().stream()
                .filter(a -> Math.abs(a.getTriggerAtMs() - inTenMinutes) < 60 * 1000).findFirst().get();
        // The alarm's PendingIntent must target CallReceiveBroadcastReceiver with the contact id.
        Intent fired = shadowOf(after.operation).getSavedIntent();
        assertEquals(CallReceiveBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(ALICE, fired.getIntExtra(string(R.string.user_call_id), -1));
    }

    /**
     * Voice calls, videos and the profile each get the contact id, under user_call_id,
     * contact_video_id and contact_id respectively.
     */
    @Test
    public void voiceAndVideoCallsAndTheProfile() {
        open(ALICE);
        click(act, R.id.ivVoiceCall);
        Intent voice = shadowOf(act).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(ALICE, voice.getIntExtra(string(R.string.user_call_id), -1));
        click(act, R.id.ivVideoCall);
        Intent video = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoLibraryActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ALICE, video.getIntExtra(string(R.string.contact_video_id), -1));
        click(act, R.id.rlNameInnerContainer);
        Intent profile = shadowOf(act).getNextStartedActivity();
        assertEquals(ProfileViewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ALICE, profile.getIntExtra(string(R.string.contact_id), -1));
    }

    @Test
    public void editingTheContactRefreshesTheToolbar() throws Exception {
        open(ALICE);
        menu(R.id.editContact);
        ShadowActivity.IntentForResult edit = started();
        assertEquals(CreateUserActivity.class.getName(), edit.intent.getComponent().getClassName());
        // CreateUserActivity opens in edit mode, with from_new_user false and the contact id; the
        // test does the rename itself, and the toolbar must reload the name once the result
        // arrives.
        assertFalse(edit.intent.getBooleanExtra(string(R.string.from_new_user), true));
        assertEquals(ALICE, edit.intent.getIntExtra(string(R.string.edit_contact_id), -1));
        room(() -> {
            ContactEntity alice = db().contactsDao().loadSingle(ALICE);
            alice.setUSER_NAME("Alice Smith");
            db().contactsDao().update(alice);
            return null;
        });
        result(edit, new Intent());
        assertEquals("Alice Smith", ((TextView) act.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void wallpaperIsResetToTheDefault() throws Exception {
        prefs.putString(string(R.string.user_wallpaper), image());
        open(ALICE);
        menu(R.id.resetDefaultWallpaper);
        // Accepting the reset empties the stored wallpaper path and shows the bg_conversation
        // drawable again.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", prefs.getString(string(R.string.user_wallpaper), null));
        android.widget.ImageView wallpaper = act.findViewById(R.id.ivWallpaper);
        assertEquals(R.drawable.bg_conversation, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emojiButtonTogglesTheEmojiKeyboard() {
        open(ALICE);
        android.widget.ImageView emoji = act.findViewById(R.id.emojiButton);
        // The button's icon changes with each tap: the emoji icon first, then the keyboard icon.
        assertEquals(R.drawable.ic_sticker_emoji, shadowOf(emoji.getDrawable()).getCreatedFromResId());
        click(act, R.id.emojiButton);
        assertEquals(R.drawable.ic_keyboard, shadowOf(emoji.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsAndChatScreenEditorMenus() {
        open(ALICE);
        // Settings and the screen editor are plain starts, so they are read with
        // getNextStartedActivity.
        menu(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.whatsCheatEditor);
        assertEquals(ConversationScreenEditorActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMenuHidesCallAndContactEditing() {
        open(FRIENDS);
        // Unlike menu, this only opens the popup, so the group's hidden items can be inspected.
        click(act, R.id.ivMore);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(popup.getMenu().findItem(R.id.receiveCall).isVisible());
        assertFalse(popup.getMenu().findItem(R.id.editContact).isVisible());
    }

    @Test
    public void backClosesTheOverlayThenTheSelectionThenTheScreen() {
        open(ALICE);
        type("one");
        click(act, R.id.ivSendOutGoing);
        click(act, R.id.ivAttach);
        // The overlay is open and a message is selected at the same time, so each back press can
        // be seen closing one layer.
        row(1).findViewById(R.id.rlConversationContainer).performLongClick();

        // The first back press closes only the media overlay.
        act.onBackPressed();
        assertEquals(View.GONE, act.findViewById(R.id.rlMediaChooserOverlay).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rlEditToolBar).getVisibility());
        // The second back press ends selection without leaving the chat.
        act.onBackPressed();
        assertEquals(View.GONE, act.findViewById(R.id.rlEditToolBar).getVisibility());
        assertFalse(act.isFinishing());
        // Only the third back press finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aBubbleMadeInCodeIsCappedAtItsDefaultShareOfTheScreen() {
        // Built in code with no attributes, the bubble is measured at an exact width of 100000 px
        // and is expected to cap at 80% of the system display width. The integer math multiplies
        // first, so a 320 px wide display gives 256.
        ConversationRelativeLayout bubble = new ConversationRelativeLayout(app());
        bubble.measure(View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels * 80 / 100, bubble.getMeasuredWidth());
    }
}
