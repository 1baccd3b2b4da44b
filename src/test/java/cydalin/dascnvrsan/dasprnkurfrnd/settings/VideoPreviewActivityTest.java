package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRoots() throws Exception {
        Wait.forgetFileProviderRoots();
    }

    VideoPreviewActivity open(File video) {
        Intent intent = new Intent(app, VideoPreviewActivity.class).putExtra(app.getString(R.string.video_path), video.getAbsolutePath());
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    File savedVideo() throws Exception {
        return CreationActivityTest.saved(new StorageUtills(app).getCreatePackageStorageDirectoryPath("Videos"), "call.mp4");
    }

    @Test
    public void playsPausesAndSeeks() throws Exception {
        VideoPreviewActivity activity = open(savedVideo());
        VideoView player = activity.findViewById(R.id.player_view);
        ShadowVideoView shadow = shadowOf(player);
        assertTrue(shadow.getVideoURIString().startsWith("content://" + app.getPackageName() + ".provider/"));
        shadow.setDuration(65000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.textEndVideo)).getText().toString());
        SeekBar sbVideo = activity.findViewById(R.id.sbVideo);
        assertEquals(65000, sbVideo.getMax());

        ImageView playonly = activity.findViewById(R.id.playonly);
        playonly.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(R.drawable.ic_video_pause, shadowOf(playonly.getDrawable()).getCreatedFromResId());
        playonly.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

        sbVideo.setProgress(30000);
        shadowOf(sbVideo).getOnSeekBarChangeListener().onStopTrackingTouch(sbVideo);
        assertEquals(30000, player.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.textStartVideo)).getText().toString());
    }

    @Test
    public void sharesAndDeletesTheVideo() throws Exception {
        File video = savedVideo();
        VideoPreviewActivity activity = open(video);

        activity.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(app.getPackageName() + ".provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.findViewById(R.id.ivDelete).performClick();
        Wait.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingShowsNoInterstitial() throws Exception {
        VideoPreviewActivity activity = open(savedVideo());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
