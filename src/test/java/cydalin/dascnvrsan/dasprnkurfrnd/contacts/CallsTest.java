/*
 * Robolectric tests walk from the contact list to the outgoing, incoming, scheduled and video call
 * screens, and check the screens, the call log rows in Room and the static
 * MyApplication.reFreshCall flag. Before each test, the setup clears that flag, inserts three
 * contact rows and starts ContactListActivity. callFromList turns a row tap plus a popup choice
 * into the intent of the next screen, and start() then opens that screen. onlyCall, drag and
 * addVideo hold the repeated checks and gestures. Several tests pause the choreographer first,
 * because the incoming-call animation would otherwise never let the looper settle.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CallScheduleActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ContactListActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoLibraryActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

/** Making and receiving fake calls, the scheduled calls, and video calls from a contact's library. */
public class CallsTest extends TestSupport {

    Application app = RuntimeEnvironment.getApplication();
    ContactListActivity list;

    @Before
    public void twoContactsAndAGroup() {
        // The flag is static and outlives each test, so it is reset here; a later assertTrue then
        // proves that this test's call set it.
        MyApplication.reFreshCall = false;
        contact(1, "Ravi", false, false);
        contact(2, "Asha", false, false);
        // The first test counts only 2 rows in the call list, so this third row, whose first flag
        // is true, is kept out of it.
        contact(3, "Trip", true, false);
        list = start(ContactListActivity.class, new Intent(app, ContactListActivity.class));
    }

    /** Taps a contact of the call list and picks an item of its popup; returns the screen started. */
    Intent callFromList(int position, int item) {
        click(row(list.findViewById(R.id.rvContact), position));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly, in place of a tap on the menu item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Exactly one call row must exist, so a screen that logs twice, or not at all, fails here.
     */
    static CallEntity onlyCall() {
        List<CallEntity> calls = room(() -> db().callDao().getAllContact());
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    /**
     * The pointer goes down at y=500 and moves to toY; with toY=-1000 it travels 1500 px upward.
     * The events are 50 ms apart, and settle() then lets the drag's result take effect.
     */
    static void drag(View handle, float toY) {
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
        settle();
    }

    @Test
    public void makesACallToAContactAndLogsIt() {
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvContact)).getAdapter().getItemCount());
        // Position 1 is Asha, contact 2, which is why the logged USER_ID is 2.
        Intent call = callFromList(1, R.id.optMakeCall);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallActivity screen = start(CallActivity.class, call);

        assertEquals("Asha", text(screen, R.id.tvCallerName));
        CallEntity logged = onlyCall();
        assertEquals(2, logged.getUSER_ID());
        assertEquals(CallStatus.SEND.ordinal(), logged.getUSER_CALL_STATUS());
        assertEquals(CallType.VOICE.ordinal(), logged.getUSER_CALL_TYPE());
        assertTrue(logged.getUSER_CALL_TIME().startsWith("Today,"));
        assertTrue(MyApplication.reFreshCall);

        // Three seconds of looper time pass the ringing phase, after which the calling label hides
        // and the chronometer shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, screen.findViewById(R.id.tvCallTime).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chronometer).getVisibility());
        click(screen, R.id.ivEndCall);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallEndedBeforeItsContactIsReadIsStillLogged() {
        // With frames paused, each screen is ended right after setup; the test checks that the
        // call is logged anyway, once for the outgoing screen and once for the incoming one.
        ShadowChoreographer.setPaused(true);
        for (int item : new int[]{R.id.optMakeCall, R.id.optReceiveCall}) {
            Intent call = callFromList(1, item);
            Class<? extends Activity> type = item == R.id.optMakeCall ? CallActivity.class : ReceiveCallActivity.class;
            ActivityController<?> screen = Robolectric.buildActivity(type, call).setup();
            screen.get().findViewById(R.id.ivEndCall).performClick();
            // The screen is destroyed before settle(), so any pending background work finishes
            // with the activity already gone.
            screen.destroy();
            settle();
        }
        // Two passes over Asha (contact 2) give exactly two rows for user 2.
        assertEquals(2, room(() -> db().callDao().findAllCall(2)).size());
    }

    /** Frames only as the clock moves on, since the incoming-call arrows animate without end. */
    ReceiveCallActivity receiveFromList() {
        // Position 0 is Ravi, contact 1, so the single logged call belongs to user 1.
        Intent call = callFromList(0, R.id.optReceiveCall);
        assertEquals(ReceiveCallActivity.class.getName(), call.getComponent().getClassName());
        // The pause is set before start(), so frames never run while the screen is created.
        ShadowChoreographer.setPaused(true);
        return start(ReceiveCallActivity.class, call);
    }

    @Test
    public void receivesACallAnsweredByDraggingAndEndsIt() {
        ReceiveCallActivity screen = receiveFromList();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        assertEquals("+91 98100 00001", text(screen, R.id.tvCallerName));
        assertEquals(CallStatus.RECEIVE.ordinal(), onlyCall().getUSER_CALL_STATUS());
        // The phone vibrates while the call rings, and the assertion after the drag shows the
        // vibration stops once the call is answered.
        assertTrue(shadowOf(vibrator).isVibrating());

        // Child 0 of the accept container is the handle; dragging it far upward answers the call.
        drag(((ViewGroup) screen.findViewById(R.id.dragViewAcceptCall)).getChildAt(0), -1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cmTime).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llCallButtonsContainer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spView).getVisibility()); // no photo
        assertFalse(shadowOf(vibrator).isVibrating());

        click(screen, R.id.ivEndCall);
        assertTrue(screen.isFinishing());
        assertTrue(MyApplication.reFreshCall);
    }

    @Test
    public void declinesACallByDraggingTheEndHandle() {
        ReceiveCallActivity screen = receiveFromList();
        // The same upward drag on the end-call handle declines the call and closes the screen.
        drag(((ViewGroup) screen.findViewById(R.id.dragViewEndCall)).getChildAt(0), -1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listsTheScheduledCalls() {
        click(list, R.id.ivCallScheduleList);
        Intent open = shadowOf(list).getNextStartedActivity();
        // No ReceiveEntity rows exist yet, so the empty-state label is visible.
        CallScheduleActivity empty = start(CallScheduleActivity.class, open);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvCallScheduled).getVisibility());

        // The second time is 3,723,000 ms, that is 1 h 2 min 3 s, after the first; the expected
        // text is formatted with the same default time zone, so the check does not depend on the
        // zone.
        long[] times = {1_700_000_000_000L, 1_700_003_723_000L};
        for (int i = 0; i < 2; i++) {
            ReceiveEntity scheduled = new ReceiveEntity();
            scheduled.setUSER_ID(i + 1);
            scheduled.setUSER_NAME(i == 0 ? "Ravi" : "Asha");
            scheduled.setRECEIVE_TIME(times[i]);
            room(() -> db().receiveDao().insert(scheduled));
        }
        // A fresh screen is started from the same intent, because the first one loaded its list
        // before the rows existed.
        CallScheduleActivity schedule = start(CallScheduleActivity.class, open);
        RecyclerView rows = schedule.findViewById(R.id.rvCallSchedule);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Asha", text(row(rows, 1), R.id.tvName));
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(times[1]), text(row(rows, 1), R.id.tvTime));
    }

    /** Adds a picked video to the library of contact 1. */
    static void addVideo(VideoLibraryActivity library, Uri video) {
        // Request code 1003 identifies the picker. The result is fed back as RESULT_OK with the
        // uri as data, the way a real picker would return it, and settle() lets the activity
        // handle it.
        click(library, R.id.ivVideoLibrary);
        IntentForResult picker = shadowOf(library).getNextStartedActivityForResult();
        assertEquals(1003, picker.requestCode);
        shadowOf(library).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(video));
        settle();
    }

    /** Another app's file, named with folder steps (the rest of the provider as the contacts one). */
    public static class FakePicker extends NewChatTest.FakeContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the query, it answers with one row whose display name contains
            // parent-folder steps.
            MatrixCursor row = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            row.addRow(new Object[]{"../../clip.mp4"});
            return row;
        }
    }

    @Test
    public void aVideoFromAnotherAppIsCopiedIntoThePickedFolder() {
        Robolectric.setupContentProvider(FakePicker.class, "picker");
        Uri picked = Uri.parse("content://picker/7");
        // Reading the picked uri yields a single byte, enough for a copy to exist.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1}));
        addVideo(start(VideoLibraryActivity.class, new Intent(app, VideoLibraryActivity.class).putExtra(string(R.string.contact_video_id), 1)), picked);
        // The copy must land at .picked/clip.mp4, so only the last name segment is kept; that path
        // is also the one stored in the row.
        File copy = new File(new StorageUtills(app).getCreatePackageStorageDirectoryPath(".picked"), "clip.mp4");
        assertEquals(copy.getAbsolutePath(), room(() -> db().videoDao().getAllVideo()).get(0).getVIDEO_PATH());
        assertTrue(copy.exists());
    }

    @Test
    public void keepsAVideoLibraryAndStartsAVideoCallWithTheChosenVideo() throws Exception {
        // Only clip.mp4 is written to disk; gone.mp4 and other.mp4 are added as uris but never
        // created.
        File clip = new File(app.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0});
        Intent open = new Intent(app, VideoLibraryActivity.class).putExtra(string(R.string.contact_video_id), 1);
        VideoLibraryActivity library = start(VideoLibraryActivity.class, open);
        assertEquals(View.VISIBLE, library.findViewById(R.id.llEmpty).getVisibility());
        addVideo(library, Uri.fromFile(new File(app.getFilesDir(), "gone.mp4")));
        addVideo(library, Uri.fromFile(new File(app.getFilesDir(), "other.mp4")));
        addVideo(library, Uri.fromFile(clip));
        RecyclerView rows = library.findViewById(R.id.rvVideos);
        // All three picks are listed, so adding a video does not check whether its file exists.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("clip.mp4", text(row(rows, 2), R.id.tvVideoName));

        // Row 0 is gone.mp4, and its missing file produces the toast in place of a call.
        click(row(rows, 0));
        assertEquals("Video Not Found", ShadowToast.getTextOfLatestToast());
        click(row(rows, 1).findViewById(R.id.ivDelete));
        // Confirms the delete dialog; only after this are the row and list item removed, leaving
        // clip.mp4 at position 1.
        press(DialogInterface.BUTTON_POSITIVE);
        List<VideoEntity> kept = room(() -> db().videoDao().getAllVideo());
        assertEquals(2, kept.size());
        // The list is found again, so the count read is the adapter's value after the delete.
        assertEquals(2, ((RecyclerView) library.findViewById(R.id.rvVideos)).getAdapter().getItemCount());

        click(row(library.findViewById(R.id.rvVideos), 1));
        Intent call = shadowOf(library).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), call.getStringExtra(string(R.string.video_select_path)));
        assertEquals(1, call.getIntExtra(string(R.string.contact_video_id), 0));
        // Starting the call also finishes the library screen.
        assertTrue(library.isFinishing());

        VideoCallActivity screen = start(VideoCallActivity.class, call);
        CallEntity logged = onlyCall();
        assertEquals(CallType.VIDEO.ordinal(), logged.getUSER_CALL_TYPE());
        assertEquals(CallStatus.SEND.ordinal(), logged.getUSER_CALL_STATUS());
        // The name comes from contact 1, whose id came in through the contact_video_id extra.
        assertEquals("Ravi", logged.getUSER_NAME());
        // After three seconds the call counts as answered: the attended bar replaces the calling
        // bar, and the chosen clip plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlCallAttendedTopContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlTopContainer).getVisibility());
        assertTrue(shadowOf((android.widget.VideoView) screen.findViewById(R.id.vvReceiverVideo)).getVideoURIString().endsWith("clip.mp4"));
        assertTrue(MyApplication.reFreshCall);
        click(screen, R.id.ivEndCall);
        assertTrue(screen.isFinishing());
    }
}
