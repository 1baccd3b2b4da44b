package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoRecordActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording the chat as a video (ivVideoRecord, user_record_id); screen capture itself is the host's. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    private static VideoRecordActivity record(int userId) {
        ContactEntity c = new ContactEntity();
        c.setUSER_ID(userId);
        c.setUSER_NAME("Ann");
        X.bg(() -> X.db().contactsDao().insert(c));
        VideoRecordActivity a = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(X.app(), VideoRecordActivity.class).putExtra(X.key(R.string.user_record_id), userId)).setup().get();
        X.settle();
        return a;
    }

    @Test
    public void recordsTheChatMessageByMessageIntoTheVideosFolder() {
        X.message(4, 1, MessageType.TEXT.ordinal(), "one");
        X.message(4, 2, MessageType.TEXT.ordinal(), "two");
        VideoRecordActivity a = record(4);
        assertEquals("Ann", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult capture = s.getNextStartedActivityForResult();
        s.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        Intent service = shadowOf((android.app.Application) X.app()).getNextStartedService();
        assertEquals(VideoRecordActivity.Recorder.class.getName(), service.getComponent().getClassName());
        File video = new File(service.getStringExtra("path"));
        assertEquals(new StorageUtills(a).getCreatePackageStorageDirectoryPath("Videos"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));

        RecyclerView rv = a.findViewById(R.id.rvConversation);
        for (int shown = 1; shown <= 2; shown++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, rv.getAdapter().getItemCount());
        }
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoRecordActivity.Recorder.class.getName(), shadowOf((android.app.Application) X.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusingScreenCaptureClosesTheScreen() {
        VideoRecordActivity a = record(5);
        ShadowActivity s = shadowOf(a);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
