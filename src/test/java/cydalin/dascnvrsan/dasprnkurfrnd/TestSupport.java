package cydalin.dascnvrsan.dasprnkurfrnd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AppDataBase;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.ContactStatus;

/**
 * What the tests share. Room 2.2.5 refuses the main thread, so the app's AsyncTasks wait in a queue
 * until settle() runs them one by one on a worker thread, never alongside the main looper, and room()
 * runs a database call there too. Then the app's own rows, clicks and first-run hints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    /**
     * A single thread, so queued tasks and room calls never run at the same time as each other.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * A concurrent queue, since tasks may be queued from the worker thread as well as the main
     * thread.
     */
    static final Queue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
    /**
     * These are closed after each test, so their lifecycles end before the next test begins.
     */
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** FileProvider keeps its roots in a static cache, but each test has its own folders. */
    @Before
    public void queuedTasksAndFreshFileProviderRoots() throws Exception {
        // Otherwise tasks left over from an earlier test would run against this test's database.
        TASKS.clear();
        // AsyncTask execution now only queues work; nothing runs until settle.
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
        // If androidx.core renames this private field, getDeclaredField throws
        // NoSuchFieldException and every test fails here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Destroys the screens the test started and stops Glide's threads, so no late image or frame runs after it. */
    @After
    public void closeStartedScreens() {
        STARTED.forEach(ActivityController::close);
        STARTED.clear();
        // tearDown also clears Glide's singleton, so the next test builds a fresh one.
        Glide.tearDown();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static AppDataBase db() {
        // A new database is built when a test's application differs, since DatabaseClient compares
        // application contexts.
        return DatabaseClient.getInstance(app()).getAppDatabase();
    }

    public static String string(int res) {
        return app().getString(res);
    }

    /** Runs database work on the worker, as Room requires, and returns its result. */
    public static <T> T room(Callable<T> work) {
        try {
            // get blocks until the work finishes, so its result and any exception reach the test.
            return WORKER.submit(work).get();
        } catch (Exception e) {
            // This wraps the ExecutionException, so a failure inside the work fails the test with
            // its cause attached.
            throw new AssertionError(e);
        }
    }

    /** Runs the queued AsyncTasks and then the main looper, until no task is left (tasks start tasks). */
    public static void settle() {
        do {
            // The queue is drained fully before the looper idles, so post-execute callbacks see
            // every background result.
            for (Runnable task; (task = TASKS.poll()) != null; ) {
                room(Executors.callable(task));
            }
            // Frame callbacks are posted with a delay; advancing the clock 20 ms lets them run,
            // which idle alone would not.
            if (ShadowChoreographer.isPaused()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (!TASKS.isEmpty());
    }

    /** Settles until done holds, for work on a library's own threads too (up to 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 tries with a 50 ms sleep bound the wait at about 10 s plus settle time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle();
            Thread.sleep(50);
        }
        // Checked again after the loop, so a timeout fails with an assertion instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible in that order.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        // Settling here means tasks started in onCreate or onResume have finished before the test
        // looks.
        settle();
        return controller.get();
    }

    public static void click(View view) {
        view.performClick();
        // Settling means work the click started, such as database tasks, is done on return.
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Presses a button of the alert dialog on screen (a date or time picker is a platform one). */
    public static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // AppCompat and platform AlertDialog share no type, so each is cast to its own class;
        // button is a DialogInterface.BUTTON_ constant.
        click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button));
    }

    public static String text(View root, int id) {
        // This throws ClassCastException if the view is not a TextView, and NullPointerException
        // if it is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at position, once the list is laid out on a 1080 x 4000 screen. */
    public static View row(RecyclerView list, int position) {
        // Without a size the list binds no rows; 4000 px of height lets many rows bind at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The view holder is null, so this throws, when the position lies beyond the 4000 px.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the change-text dialog by a click on the label, enters text unless null, and presses the button. */
    public static Dialog changeText(View label, String text, int button) {
        // This does not settle, so database work the button starts is still queued on return.
        label.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.etChangeText)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /** The first-run hint over the activity, once its animation has run; null when there is none. */
    public static TapTargetView hint(Activity activity) {
        // Two seconds of clock time let the hint's show animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The hint is added as a child of the decor view, so only the decor view is searched.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    /** Taps the hint where its target view is. */
    public static void tap(TapTargetView hint, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre of the target in window coordinates, the same space the hint is laid over.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The same down time with an up 50 ms later makes a short tap.
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second lets the dismiss animation run and the sequence move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A stored contact (a person has an about text, a phone number and a last-seen time). */
    public static ContactEntity contact(int userId, String name, boolean group, boolean statusAdded) {
        ContactEntity c = new ContactEntity();
        c.setUSER_ID(userId);
        c.setUSER_NAME(name);
        c.setGROUP_CHECK(group);
        c.setUSER_STATUS_ADDED(statusAdded);
        c.setUSER_ABOUT(group ? "" : "Busy");
        // Groups get empty about and phone texts; people get a number ending in their user id.
        c.setUSER_PHONE_NUMBER(group ? "" : "+91 98100 0000" + userId);
        c.setUSER_PROFILE_PICTURE_PATH("");
        c.setUSER_WALLPAPER("");
        // Stored as the time ordinal, matching the last-seen text below.
        c.setUSER_LAST_SEEN_STATUS(ContactStatus.time.ordinal());
        c.setUSER_LAST_SEEN_STATUS_TEXT("last seen today at 08:00 AM");
        room(() -> db().contactsDao().insert(c));
        return c;
    }

    /** A message of the given type in chat chatId, stored unless userMsgId is 0. */
    public static MessageEntity message(int chatId, int userMsgId, int type, String text) {
        MessageEntity m = new MessageEntity();
        m.setKEY_MSG_ID(chatId);
        m.setUSER_MSG_ID(userMsgId);
        m.setKEY_MESSAGE_TYPE(type);
        m.setKEY_MESSAGE_TEXT(text);
        m.setKEY_TO_USER_ID(true);
        m.setKEY_MESSAGE_DATE(1000L);
        // 3 is MessageStatus.seen.
        m.setKEY_MESSAGE_STATUS(3);
        m.setKEY_IMAGE_VIDEO_PATH("");
        m.setKEY_STICKER_PATH("");
        m.setKEY_VIDEO_LENGTH("00:15");
        m.setKEY_AUDIO_DURATION("00:10");
        m.setKEY_RECEIVE_NAME("");
        m.setKEY_TEXT_DIVIDER("");
        m.setKEY_EXTRA_MESSAGE_TEXT("");
        // -1 lies outside every MessageType ordinal.
        m.setKEY_REPLY_MESSAGE_TYPE(-1);
        m.setKEY_USER_ENCRYPTION_MESSAGE("");
        if (userMsgId != 0) {
            // The id that insert returns is kept on the entity, so the test can match the stored
            // row.
            m.setId(room(() -> db().messageDao().insert(m)));
        }
        return m;
    }

    /** A stored status whose text tells its view count. */
    public static StatusEntity status(int userId, String name, int type, int viewCount) {
        StatusEntity s = new StatusEntity();
        s.setUSER_ID(userId);
        s.setUSER_NAME(name);
        s.setSTATUS_TYPE(type);
        // The text embeds the view count, so a row shows which status it came from.
        s.setSTATUS_TEXT("text " + viewCount);
        s.setSTATUS_BG_COLOR(0xFF3F51B5);
        s.setSTATUS_FONT_PATH(1);
        s.setSTATUS_IMAGE_PATH("");
        s.setSTATUS_VIDEO_PATH("");
        s.setSTATUS_VIEW_COUNT(viewCount);
        s.setSTATUS_TIME(System.currentTimeMillis());
        room(() -> db().statusDao().insert(s));
        return s;
    }
}
