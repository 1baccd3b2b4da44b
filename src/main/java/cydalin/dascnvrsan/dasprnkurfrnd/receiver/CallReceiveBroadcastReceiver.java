/*
 * When an alarm for a receive entry fires, opens the receive-call screen with the stored user id.
 * It then deletes that entry from the database by its alarm id on a background task, so
 * BootReceiver will no longer re-arm it. If no entry matches the alarm id, an error toast is
 * posted to the main thread instead.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

public class CallReceiveBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent1) {
        Intent intent = new Intent(context, ReceiveCallActivity.class);

        // NEW_TASK is required because the activity is started from a receiver's Context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Expects the broadcast to carry extras; getInt returns 0 when the user id key is absent.
        intent.putExtra(context.getResources().getString(R.string.user_call_id), intent1.getExtras().getInt(context.getResources().getString(R.string.user_call_id)));

        context.startActivity(intent);

        new DeleteAlarm(context, intent1.getExtras().getInt(context.getResources().getString(R.string.alarm_id))).execute();

    }
    private class DeleteAlarm extends AsyncTask<Void, Void, Void> {
        int id;
        Context context;

        public DeleteAlarm(Context context, int id) {
            this.id = id;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Looked up by the alarm id carried in the broadcast, not by the user id.
            ReceiveEntity entity = DatabaseClient.getInstance(context).getAppDatabase().receiveDao().loadReceiveItem(id);
            if (entity != null) {
                DatabaseClient.getInstance(context).getAppDatabase().receiveDao().delete(entity);
            } else {
                // Toasts must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
    }
}
