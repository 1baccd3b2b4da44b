/*
 * Reads the ringer mode from a received broadcast, logs it, and shows a short toast naming silent,
 * vibrate or normal mode.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

public class RingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing extra; neither it nor any other unknown mode matches a case, so
        // only the log line runs.
        int ringerMode =intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
        Log.i("MODE_CHANGE1",""+ringerMode);
        switch (ringerMode) {

            case AudioManager.RINGER_MODE_SILENT:
                Toast.makeText(context,"SLIENT MODE",Toast.LENGTH_SHORT).show();
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                Toast.makeText(context,"VIBRATE MODE",Toast.LENGTH_SHORT).show();

                break;

            case AudioManager.RINGER_MODE_NORMAL:
                Toast.makeText(context,"RING MODE",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
