/*
 * Runs the app's three camera-to-editor flows end to end under Robolectric with native graphics,
 * so bitmaps are really drawn and saved pixels can be read back. Robolectric only records the
 * activities a screen starts, so each test builds the next screen itself from the recorded intent
 * or result extras. The image path is carried from camera to editor and on to a result, a status
 * row or chat messages. A shot is faked by building a CameraView PictureResult through reflection
 * and handing it to the listeners the camera registered, while drawing, text and emoji go in
 * through touch events and the editor's own dialog fragments. Outcomes are checked in result codes
 * and extras, decoded files, and the Room tables reached through the room and db helpers inherited
 * from TestSupport.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraResultActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.PhotoEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SendMessageActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.EmojiBSFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.TextEditorDialogFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;

/** Camera photos edited for a chat, for a status, and from the main camera page sent to several chats. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraEditTest extends TestSupport {

    /**
     * Opened from a chat, the camera is expected to finish with RESULT_OK and the photo path
     * instead of opening the editor itself, so the test starts CameraResultActivity by hand with
     * that path. It then checks that each edit is one child view of the PhotoEditorView that undo,
     * redo and clear remove or restore, and that the saved file holds the one stroke drawn after
     * clearing.
     */
    @Test
    public void chatPhotoIsEditedAndGoesBackToTheChat() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app(), CameraActivity.class)
                .putExtra(string(R.string.camera_from_chat), true)).setup().get();
        // Feeds a 300 by 400 JPEG to the camera's picture listeners and returns only once the
        // camera is finishing.
        takePicture(camera, 300, 400);
        ShadowActivity shadowCamera = shadowOf(camera);
        assertEquals(Activity.RESULT_OK, shadowCamera.getResultCode());
        // The chat opens the editor with the photo that came back (request 301, ConversationActivity.4).
        Intent edit = new Intent(app(), CameraResultActivity.class)
                .putExtra(string(R.string.camera_image_path), shadowCamera.getResultIntent().getStringExtra(string(R.string.camera_image_path)))
                .putExtra(string(R.string.camera_from_chat), true);
        CameraResultActivity editor = Robolectric.buildActivity(CameraResultActivity.class, edit).setup().visible().get();
        // Touches and clicks are held back until the progress bar is GONE, which the test takes as
        // the sign that the photo is ready in the editor.
        waitFor(() -> editor.findViewById(R.id.progrssBar).getVisibility() == View.GONE);
        // The image, then each stroke, text and emoji added over it.
        PhotoEditorView photo = editor.findViewById(R.id.photoEditorView);

        stroke(photo, 20, 20);
        addText(editor, "Hello");
        addEmoji(editor);
        // After one stroke, one text and one emoji the editor is expected to hold four children:
        // the photo at index 0 and the additions at 1 to 3, in the order they were made.
        assertEquals(4, photo.getChildCount());
        assertEquals("Hello", ((TextView) photo.getChildAt(2)).getText().toString());
        // The first swatch in llColors, which addText clicks, is expected to give the text the
        // color parsed from this hex string.
        assertEquals(Color.parseColor("#F44336"), ((TextView) photo.getChildAt(2)).getCurrentTextColor());
        // The first emoji grid item is expected to add a TextView holding just the character for
        // code point 0x1F600, built here as its UTF-16 surrogate pair.
        assertEquals(new String(Character.toChars(0x1F600)), ((TextView) photo.getChildAt(3)).getText().toString());
        // Undo takes off the last addition, the emoji, leaving 3 children; redo brings it back to
        // 4.
        editor.findViewById(R.id.llUndo).performClick();
        assertEquals(3, photo.getChildCount());
        editor.findViewById(R.id.llRedo).performClick();
        assertEquals(4, photo.getChildCount());
        // Clear removes every addition but keeps the photo, so only index 0 remains.
        editor.findViewById(R.id.llClear).performClick();
        assertEquals(1, photo.getChildCount());

        // A fresh stroke from (20,20) to (30,30) after clearing is the only edit the saved image
        // should carry.
        stroke(photo, 20, 20);
        editor.findViewById(R.id.fbSave).performClick();
        ShadowActivity shadowEditor = shadowOf(editor);
        // Saving from a chat-launched editor is expected to finish with RESULT_OK and hand back
        // the file path under camera_image_path_final.
        assertEquals(Activity.RESULT_OK, shadowEditor.getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowEditor.getResultIntent().getStringExtra(string(R.string.camera_image_path_final)));
        // Pixel (22,22) lies on the segment the stroke drew, so this expects the saved bitmap to
        // carry the stroke in black at the touch coordinates.
        assertEquals(Color.BLACK, saved.getPixel(22, 22));
    }

    /**
     * With camera_from_chat false the camera is expected to start CameraResultActivity itself, and
     * saving there stores an image status for the id passed under add_status_user_id instead of
     * returning a result.
     */
    @Test
    public void statusPhotoIsEditedAndSavedAsMyImageStatus() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app(), CameraActivity.class)
                .putExtra(string(R.string.camera_from_chat), false)
                .putExtra(string(R.string.add_status_user_id), Integer.MAX_VALUE)).setup().get();
        takePicture(camera, 300, 400);
        // Takes the intent the camera recorded, so the editor receives exactly the extras the
        // camera put on it.
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraResultActivity.class.getName(), edit.getComponent().getClassName());

        CameraResultActivity editor = Robolectric.buildActivity(CameraResultActivity.class, edit).setup().visible().get();
        waitFor(() -> editor.findViewById(R.id.progrssBar).getVisibility() == View.GONE);
        stroke(editor.findViewById(R.id.photoEditorView), 20, 20);
        editor.findViewById(R.id.fbSave).performClick();
        // Polls until the editor is finishing and a status row exists, whichever comes last;
        // statuses rethrows database errors as an unchecked AssertionError, so it can sit inside
        // the condition.
        waitFor(() -> editor.isFinishing() && !statuses().isEmpty());

        assertEquals(1, statuses().size());
        StatusEntity status = statuses().get(0);
        // The stored USER_ID is expected to be the add_status_user_id extra, Integer.MAX_VALUE,
        // with the fixed My Status name and the IMAGE ordinal as type.
        assertEquals(Integer.MAX_VALUE, status.getUSER_ID());
        assertEquals("My Status", status.getUSER_NAME());
        assertEquals(StatusType.IMAGE.ordinal(), status.getSTATUS_TYPE());
        // The status must point at an image file that exists on disk after saving.
        assertTrue(new File(status.getSTATUS_IMAGE_PATH()).exists());
    }

    /**
     * From the main camera page the edited photo goes to chosen chats: three contacts exist, only
     * the first two are tapped, and exactly one outgoing IMAGE message per chosen contact, in tap
     * order, must appear with the saved path.
     */
    @Test
    public void mainCameraPhotoIsEditedAndSentToSeveralChats() throws Exception {
        // The four-argument contact is the TestSupport helper; only the first two ids are kept
        // because only those rows are selected, and the third contact shows that an unselected row
        // gets no message.
        int ann = contact(1, "Ann", false, false).getUSER_ID(), bob = contact(2, "Bob", false, false).getUSER_ID();
        contact(3, "Cid", false, false);
        // As MainActivity's camera page sends it, with the snap saved as a JPEG.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent(app(), PhotoEditorActivity.class)
                .putExtra(string(R.string.camera_image_path), photoFile(300, 400).getAbsolutePath())).setup().visible().get();
        // One emoji gives the editor something to save before fbSave is clicked.
        addEmoji(editor);
        editor.findViewById(R.id.fbSave).performClick();
        // Saving is expected to start SendMessageActivity for a result with request code 200,
        // carrying the edited file path.
        ShadowActivity.IntentForResult send = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, send.requestCode);
        String path = send.intent.getStringExtra(string(R.string.camera_image_path_final));

        // The sender is built from the recorded intent, so it receives the same
        // camera_image_path_final extra the editor set.
        SendMessageActivity sender = Robolectric.buildActivity(SendMessageActivity.class, send.intent).setup().visible().get();
        RecyclerView rvContact = sender.findViewById(R.id.rvContact);
        // The rows are waited for rather than assumed: one per contact, three in all, so the
        // clicks below never land on an empty list.
        waitFor(() -> rvContact.getChildCount() == 3);
        rvContact.getChildAt(0).performClick();
        rvContact.getChildAt(1).performClick();
        // Selecting the first two rows is expected to show those two contacts' names in list
        // order, joined by a comma and a space.
        assertEquals("Ann, Bob", ((TextView) sender.findViewById(R.id.tvSelectedContacts)).getText().toString());
        sender.findViewById(R.id.fabSend).performClick();
        // Messages are read only once the sender is finishing after fabSend.
        waitFor(sender::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());

        List<MessageEntity> messages = room(() -> db().messageDao().getAll());
        assertEquals(2, messages.size());
        for (int i = 0; i < 2; i++) {
            // KEY_MSG_ID holds the recipient contact's USER_ID, so message 0 belongs to the first
            // selected contact and message 1 to the second.
            assertEquals(i == 0 ? ann : bob, messages.get(i).getKEY_MSG_ID());
            assertEquals(MessageType.IMAGE.ordinal(), messages.get(i).getKEY_MESSAGE_TYPE());
            assertEquals(path, messages.get(i).getKEY_IMAGE_VIDEO_PATH());
            // isKEY_TO_USER_ID true is the same flag the chat tests see on messages sent as me.
            assertTrue(messages.get(i).isKEY_TO_USER_ID());
        }
        // Handing RESULT_OK back for request 200 is expected to close the editor as well.
        shadowOf(editor).receiveResult(send.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    /**
     * Covers the empty cases: undo on an untouched photo only shows a toast and keeps the editor
     * open, and a sender whose one contact is tapped on and then off again keeps the send button
     * hidden and writes no message.
     */
    @Test
    public void undoWithNothingToUndoAndSendingToNoChatDoNothing() throws Exception {
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, new Intent(app(), PhotoEditorActivity.class)
                .putExtra(string(R.string.camera_image_path), photoFile(300, 400).getAbsolutePath())).setup().visible().get();
        editor.findViewById(R.id.llUndo).performClick();
        assertEquals("No more undo", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        contact(1, "Ann", false, false);
        // The sender is built directly with a small 30 by 40 photo, since selection handling needs
        // no editor.
        SendMessageActivity sender = Robolectric.buildActivity(SendMessageActivity.class, new Intent(app(), SendMessageActivity.class)
                .putExtra(string(R.string.camera_image_path_final), photoFile(30, 40).getAbsolutePath())).setup().visible().get();
        RecyclerView rvContact = sender.findViewById(R.id.rvContact);
        waitFor(() -> rvContact.getChildCount() == 1);
        // With nothing selected the send button stays GONE.
        assertEquals(View.GONE, sender.findViewById(R.id.fabSend).getVisibility());
        rvContact.getChildAt(0).performClick();
        // A second tap on the same row deselects it, so the selection is empty again.
        rvContact.getChildAt(0).performClick();
        assertEquals(View.GONE, sender.findViewById(R.id.fabSend).getVisibility());
        assertEquals(0, room(() -> db().messageDao().getAll()).size());
    }

    /**
     * Reads every status row and wraps any exception in an unchecked AssertionError, so the call
     * fits where checked exceptions cannot be thrown, such as the waitFor condition in the status
     * test.
     */
    private static List<StatusEntity> statuses() {
        try {
            return room(() -> db().statusDao().getAllStatusEntity());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a width by height light gray JPEG to a new temp file in the app cache directory and
     * returns it; each call creates its own file.
     */
    static File photoFile(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return file;
    }

    /**
     * Encodes a uniform light gray ARGB_8888 bitmap as JPEG at quality 90; the encoding is lossy,
     * and no check here relies on the exact gray, only on the black stroke drawn over it.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera hands over a shot, as CameraView does once a picture is taken. */
    @SuppressWarnings("unchecked")
    private static void takePicture(CameraActivity camera, int width, int height) throws Exception {
        // The nested Stub class is loaded by name and created through its declared constructor
        // made accessible; it is given only the JPEG bytes and the JPEG format, and every other
        // field keeps its default.
        Class<?> stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
        Constructor<?> newStub = stubClass.getDeclaredConstructor();
        newStub.setAccessible(true);
        Object stub = newStub.newInstance();
        stubClass.getField("data").set(stub, jpeg(width, height));
        stubClass.getField("format").set(stub, PictureFormat.JPEG);
        Constructor<PictureResult> newResult = PictureResult.class.getDeclaredConstructor(stubClass);
        newResult.setAccessible(true);
        PictureResult result = newResult.newInstance(stub);
        // mListeners is read from the CameraView in the activity's layout, and each listener
        // registered there gets onPictureTaken with the result; the unchecked cast to a list of
        // CameraListener is why the method suppresses warnings.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (CameraListener listener : (List<CameraListener>) listeners.get(camera.findViewById(R.id.cameraView))) {
            listener.onPictureTaken(result);
        }
        // Callers rely on the camera finishing after the shot, and waiting here means its result
        // or next started activity is in place when they look.
        waitFor(camera::isFinishing);
    }

    /**
     * Draws one short diagonal: ACTION_DOWN at (x,y), then a move and ACTION_UP at (x+10,y+10) 10
     * ms apart, all with the same down time so the view sees a single gesture.
     */
    private static void stroke(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + 10, y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + 10, y + 10, 0));
        // Idling the main looper for 100 ms lets any work the gesture posts run before the caller
        // counts views or saves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Adds text through the editor's own dialog: opens it, checks that its window is full width,
     * types the text, picks the first color and confirms with tvDone.
     */
    private static void addText(Activity editor, String text) {
        editor.findViewById(R.id.ivAddText).performClick();
        // Fragment transactions commit asynchronously on the main looper, so it is idled before
        // the dialog fragment is looked up; without that, shown would find nothing and fail.
        shadowOf(Looper.getMainLooper()).idle();
        TextEditorDialogFragment textEditor = (TextEditorDialogFragment) shown(editor, TextEditorDialogFragment.class);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, textEditor.requireDialog().getWindow().getAttributes().width);
        View dialog = textEditor.getView();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        ((LinearLayout) dialog.findViewById(R.id.llColors)).getChildAt(0).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
    }

    /**
     * Adds the first emoji from the EmojiBSFragment grid, idling before the lookup so the fragment
     * is attached and after the click so the new view is in the editor.
     */
    private static void addEmoji(Activity editor) {
        editor.findViewById(R.id.ivAddSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView gvEmoji = shown(editor, EmojiBSFragment.class).getView().findViewById(R.id.gvEmoji);
        // performItemClick calls the grid's item listener for position 0 with no view and id 0, so
        // it works even if the grid has laid out no children.
        gvEmoji.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * fails with an AssertionError naming the type; the activity must be a FragmentActivity or the
     * cast throws.
     */
    private static Fragment shown(Activity editor, Class<? extends Fragment> type) {
        for (Fragment fragment : ((androidx.fragment.app.FragmentActivity) editor).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
