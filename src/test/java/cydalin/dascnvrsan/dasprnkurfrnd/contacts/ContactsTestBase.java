package cydalin.dascnvrsan.dasprnkurfrnd.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AppDataBase;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;

/**
 * The screens' AsyncTasks run on one worker thread, as Room wants, and idle() waits for them and
 * runs what they post to the main looper; q() runs a database call on that thread too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactsTestBase {

    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    static final AtomicInteger RUNNING = new AtomicInteger();

    @Before
    public void tasksOnTheWorker() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            WORKER.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    static <T> T q(Callable<T> query) {
        try {
            return WORKER.submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static AppDataBase db() {
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void idle() {
        do {
            while (RUNNING.get() > 0) {
                Thread.yield();
            }
            if (ShadowChoreographer.isPaused()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (RUNNING.get() > 0);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
