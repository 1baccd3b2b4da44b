/*
 * Runs VideoRecordActivity over a contact's stored messages. The screen asks for screen capture by
 * starting an activity for result, and on approval starts the Recorder service with an .mp4 path
 * in the app's Videos folder. It then reveals the conversation one message per second of
 * main-looper time. One second after the last message it stops the service and finishes; a refused
 * capture just finishes the screen.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoRecordActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording the chat as a video (ivVideoRecord, user_record_id); screen capture itself is the host's. */
public class VideoRecordActivityTest extends TestSupport {

    /**
     * Stores contact userId named Ann first, so the screen has a name to show, then passes the id
     * under user_record_id.
     */
    private static VideoRecordActivity record(int userId) {
        contact(userId, "Ann", false, false);
        return start(VideoRecordActivity.class,
                new Intent(app(), VideoRecordActivity.class).putExtra(string(R.string.user_record_id), userId));
    }

    @Test
    public void recordsTheChatMessageByMessageIntoTheVideosFolder() {
        message(4, 1, MessageType.TEXT.ordinal(), "one");
        message(4, 2, MessageType.TEXT.ordinal(), "two");
        VideoRecordActivity a = record(4);
        assertEquals("Ann", text(a, R.id.tvName));
        ShadowActivity s = shadowOf(a);
        // The first activity started for result is the capture request; answering it RESULT_OK
        // with an empty intent is what lets recording begin.
        ShadowActivity.IntentForResult capture = s.getNextStartedActivityForResult();
        s.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(VideoRecordActivity.Recorder.class.getName(), service.getComponent().getClassName());
        File video = new File(service.getStringExtra("path"));
        assertEquals(new StorageUtills(a).getCreatePackageStorageDirectoryPath("Videos"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));

        RecyclerView rv = a.findViewById(R.id.rvConversation);
        // Advancing the main looper one second at a time adds one row per step: 1 row after one
        // second, 2 after two.
        for (int shown = 1; shown <= 2; shown++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(shown, rv.getAdapter().getItemCount());
        }
        // With both messages shown the screen is still open; the next second stops the Recorder
        // service and finishes the screen.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoRecordActivity.Recorder.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusingScreenCaptureClosesTheScreen() {
        VideoRecordActivity a = record(5);
        ShadowActivity s = shadowOf(a);
        // A canceled result with null data must close the screen without recording.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }
}
