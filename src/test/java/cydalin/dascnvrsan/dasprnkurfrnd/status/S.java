package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AppDataBase;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the status tests: rows in the database, and waiting for the AsyncTasks. */
final class S {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a query off the main thread, where Room allows it. */
    static <T> T q(Function<AppDataBase, T> query) {
        FutureTask<T> task = new FutureTask<>(() -> query.apply(DatabaseClient.getInstance(app()).getAppDatabase()));
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String key(int res) {
        return app().getString(res);
    }

    static ContactEntity contact(String name, int userId, boolean statusAdded) {
        ContactEntity c = new ContactEntity();
        c.setUSER_NAME(name);
        c.setUSER_ID(userId);
        c.setUSER_STATUS_ADDED(statusAdded);
        c.setUSER_PROFILE_PICTURE_PATH("");
        c.setUSER_LAST_SEEN_STATUS_TEXT("");
        c.setUSER_ABOUT("");
        c.setUSER_PHONE_NUMBER("");
        c.setUSER_WALLPAPER("");
        q(db -> db.contactsDao().insert(c));
        return c;
    }

    static StatusEntity status(int userId, String name, int type, int viewCount) {
        StatusEntity s = new StatusEntity();
        s.setUSER_ID(userId);
        s.setUSER_NAME(name);
        s.setSTATUS_TYPE(type);
        s.setSTATUS_TEXT("text " + viewCount);
        s.setSTATUS_BG_COLOR(0xFF3F51B5);
        s.setSTATUS_FONT_PATH(1);
        s.setSTATUS_IMAGE_PATH("");
        s.setSTATUS_VIDEO_PATH("");
        s.setSTATUS_VIEW_COUNT(viewCount);
        s.setSTATUS_TIME(System.currentTimeMillis());
        q(db -> db.statusDao().insert(s));
        return s;
    }

    /** Runs the queued AsyncTasks to their end and then the main looper, three rounds for chained tasks. */
    static void settle() {
        try {
            for (int i = 0; i < 3; i++) {
                FutureTask<Void> done = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(done);
                done.get(10, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }
}
