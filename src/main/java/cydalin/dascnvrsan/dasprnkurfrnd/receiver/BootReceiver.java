/*
 * For every broadcast it receives, reloads all stored receive entries from the database and
 * re-arms one RTC_WAKEUP alarm per entry. Each alarm fires CallReceiveBroadcastReceiver with that
 * entry's user id and alarm id. The database read runs on a background task and the alarms are set
 * back on the main thread, after which the pending result obtained from goAsync is finished.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    /**
     * Filled in doInBackground and read in onPostExecute, so it is only valid once the background
     * read has completed.
     */
    List<ReceiveEntity> list;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BOOT_RECEIVER","YES");
        // goAsync keeps the process alive until the alarms are set in onPostExecute.
        new getData(context, goAsync()).execute();
    }
    private class getData extends AsyncTask<Void, Void, Void> {

        Context context;
        PendingResult pendingResult;

        public getData(Context context, PendingResult pendingResult) {
            this.context = context;
            this.pendingResult = pendingResult;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            list= DatabaseClient.getInstance(context).getAppDatabase().receiveDao().getAllReceiveEntity();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            for (int i=0;i<list.size();i++){

                Intent intent1 = new Intent(context, CallReceiveBroadcastReceiver.class);

                PendingIntent pendingIntent;

                intent1.putExtra(context.getResources().getString(R.string.user_call_id),list.get(i).getUSER_ID());
                intent1.putExtra(context.getResources().getString(R.string.alarm_id),list.get(i).getALARM_ID());
                // The stored request code keeps each PendingIntent distinct. Two entries with the
                // same code would share one PendingIntent, which with flags 0 keeps its first
                // extras, and the later set call would replace the earlier alarm.
                pendingIntent = PendingIntent.getBroadcast(context, list.get(i).getALARM_REQUEST_CODE(), intent1, 0);

                // The receive time is an absolute wall-clock time in milliseconds; a time already
                // in the past makes the alarm fire straight away.
                am.set(AlarmManager.RTC_WAKEUP, list.get(i).getRECEIVE_TIME(), pendingIntent); // Millisecond

            }
            // Must come after every alarm is set, because it releases the broadcast that goAsync
            // kept open.
            pendingResult.finish();
        }
    }
}
