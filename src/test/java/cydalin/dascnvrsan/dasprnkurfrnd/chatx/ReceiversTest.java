/*
 * Robolectric tests run three broadcast receivers and check what they leave behind: a started
 * activity, Room rows, scheduled alarms and toasts. Each test first writes ReceiveEntity rows
 * through alarm(), and fired() builds the intent such an alarm would deliver. After a receiver
 * runs, settle() is called so that its pending work is done before any assertion reads the
 * activity, the table or the alarm manager.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.BootReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.CallReceiveBroadcastReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.RingReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scheduled incoming call: its alarm, the alarms set again after a restart, and the ringer-mode receiver. */
public class ReceiversTest extends TestSupport {

    /**
     * Writes one scheduled-call row with a fixed name, so the tests vary only the ids, the request
     * code and the trigger time.
     */
    private static void alarm(int alarmId, int userId, int requestCode, long time) {
        ReceiveEntity r = new ReceiveEntity();
        r.setALARM_ID(alarmId);
        r.setUSER_ID(userId);
        r.setUSER_NAME("Ann");
        r.setALARM_REQUEST_CODE(requestCode);
        r.setRECEIVE_TIME(time);
        room(() -> db().receiveDao().insert(r));
    }

    /**
     * Carries the user id and alarm id under the string-resource keys that the receiver reads.
     */
    private static Intent fired(int userId, int alarmId) {
        return new Intent(app(), CallReceiveBroadcastReceiver.class)
                .putExtra(string(R.string.user_call_id), userId).putExtra(string(R.string.alarm_id), alarmId);
    }

    @Test
    public void theAlarmOpensTheIncomingCallAndDeletesItsRow() {
        alarm(3, 8, 111, 5000L);
        new CallReceiveBroadcastReceiver().onReceive(app(), fired(8, 3));
        settle();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals("cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity", call.getComponent().getClassName());
        assertEquals(8, call.getIntExtra(string(R.string.user_call_id), -1));
        // Masking with the flag checks only that NEW_TASK is set, which any activity start from a
        // receiver's non-activity context needs; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(room(() -> db().receiveDao().loadReceiveItem(3)));

        // The first delivery deleted row 3, so a repeat for the same alarm id finds no row and
        // shows the "ERROR" toast.
        new CallReceiveBroadcastReceiver().onReceive(app(), fired(8, 3));
        settle();
        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARestartEachRowGetsItsOwnAlarm() {
        alarm(1, 8, 111, 5000L);
        alarm(2, 9, 222, 7000L);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Sending the real boot broadcast resolves the receiver from the manifest; idling the main
        // looper then runs its onReceive.
        app().sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        BootReceiver receiver = (BootReceiver) shadowOf(app()).getReceiversForIntent(boot).get(0);
        // wentAsync proves BootReceiver called goAsync, so its alarms only exist after settle().
        assertTrue(shadowOf(receiver).wentAsync());
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            // The trigger times tell the rows apart: 5000 is row 1 (request code 111, user 8), and
            // any other time is row 2 (222, user 9).
            boolean first = a.getTriggerAtMs() == 5000L;
            // Each row gets its own request code, which keeps the two PendingIntents distinct;
            // with one shared code the second would replace the first.
            assertEquals(first ? 111 : 222, shadowOf(a.operation).getRequestCode());
            Intent extras = shadowOf(a.operation).getSavedIntent();
            assertEquals(first ? 8 : 9, extras.getIntExtra(string(R.string.user_call_id), -1));
            assertEquals(first ? 1 : 2, extras.getIntExtra(string(R.string.alarm_id), -1));
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
        }
    }

    @Test
    public void theRingerModeIsShown() {
        String[] shown = {"SLIENT MODE", "VIBRATE MODE", "RING MODE"};
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        // The two arrays run in parallel: mode i must produce text i, and each mode is sent as a
        // separate broadcast.
        for (int i = 0; i < modes.length; i++) {
            new RingReceiver().onReceive(app(), new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    .putExtra(AudioManager.EXTRA_RINGER_MODE, modes[i]));
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
