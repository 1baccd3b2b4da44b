package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cydalin.dascnvrsan.dasprnkurfrnd.receiver.RingReceiver;

import static org.junit.Assert.assertEquals;

/** The scheduled incoming call: its alarm, the alarms set again after a restart, and the ringer-mode receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void theRingerModeIsShown() {
        String[] shown = {"SLIENT MODE", "VIBRATE MODE", "RING MODE"};
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        for (int i = 0; i < modes.length; i++) {
            new RingReceiver().onReceive(X.app(), new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    .putExtra(AudioManager.EXTRA_RINGER_MODE, modes[i]));
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
