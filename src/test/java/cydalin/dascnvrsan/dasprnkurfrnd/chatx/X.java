package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AppDataBase;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chatx tests: the database, keys, messages, and waiting for the AsyncTasks. */
final class X {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppDataBase db() {
        return DatabaseClient.getInstance(app()).getAppDatabase();
    }

    static String key(int res) {
        return app().getString(res);
    }

    /** A message of the given type in chat chatId, stored unless userMsgId is 0. */
    static MessageEntity message(int chatId, int userMsgId, int type, String text) {
        MessageEntity m = new MessageEntity();
        m.setKEY_MSG_ID(chatId);
        m.setUSER_MSG_ID(userMsgId);
        m.setKEY_MESSAGE_TYPE(type);
        m.setKEY_MESSAGE_TEXT(text);
        m.setKEY_TO_USER_ID(true);
        m.setKEY_MESSAGE_DATE(1000L);
        m.setKEY_MESSAGE_STATUS(3);
        m.setKEY_IMAGE_VIDEO_PATH("");
        m.setKEY_STICKER_PATH("");
        m.setKEY_VIDEO_LENGTH("00:15");
        m.setKEY_AUDIO_DURATION("00:10");
        m.setKEY_RECEIVE_NAME("");
        m.setKEY_TEXT_DIVIDER("");
        m.setKEY_EXTRA_MESSAGE_TEXT("");
        m.setKEY_REPLY_MESSAGE_TYPE(-1);
        m.setKEY_USER_ENCRYPTION_MESSAGE("");
        if (userMsgId != 0) {
            m.setId(bg(() -> db().messageDao().insert(m)));
        }
        return m;
    }

    /** Runs database work off the main thread, as Room requires, and returns its result. */
    static <T> T bg(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
}
