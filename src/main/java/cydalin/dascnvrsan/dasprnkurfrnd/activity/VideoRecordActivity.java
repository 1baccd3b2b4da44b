/*
 * Records a chat as a screen video while its messages appear one by one. onCreate loads the chat's
 * messages and contact in a background task and, at the same time, asks the system for
 * screen-capture consent. When consent arrives, onActivityResult starts the Recorder service with
 * the grant and an output path, then schedules showNextMessage. That runnable moves one message at
 * a time from allMessages into shownMessages, which is the adapter's list. Once every message is
 * shown, it stops the service, which finalizes the file, and closes the screen. onDestroy also
 * stops the service, so leaving early ends the recording too.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnMessageClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the chat of user_record_id as a video: once screen capture is allowed, the Recorder
 * service records the screen and microphone into Videos/<time>.mp4 while the chat's messages
 * appear one a second; after the last one the recording stops and the screen closes.
 */
public class VideoRecordActivity extends AppCompatActivity {
    /**
     * Request code for the consent dialog; onActivityResult ignores results carrying any other
     * code.
     */
    static final int REQUEST_SCREEN_CAPTURE = 1;
    /**
     * Milliseconds before the first message and between messages. With 10 messages, the last
     * appears about 10 s after start and the stop comes one tick later, near 11 s.
     */
    static final long MESSAGE_DELAY = 1000;
    /**
     * Replaced as a whole by getData on a background thread, not filled in place.
     */
    List<MessageEntity> allMessages = new ArrayList<>();
    /**
     * Backing list of messageAdapter. Its size is also the index of the next message to reveal.
     */
    List<MessageEntity> shownMessages = new ArrayList<>();
    MessageAdapter messageAdapter;
    RecyclerView rvConversation;
    TextView tvName;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * -1 when the launching intent has no user_record_id extra.
     */
    int userId;

    // Taps on the bubbles do nothing while the chat is recorded.
    OnMessageClick onMessageClick = new OnMessageClick() {
        public void onAudioClick(MessageEntity messageEntity, int position) {}
        public void onMessageImageVideoClick(MessageEntity messageEntity, int position) {}
        public void onMessageImageVideoLongClick(MessageEntity messageEntity, int position) {}
        public void onDividerClick(MessageEntity messageEntity, int position) {}
        public void OnEncryptionClick(MessageEntity entity, int position) {}
        public void OnSelectedClicked() {}
    };

    /**
     * Reveals one message per run and reposts itself until the list is exhausted, then ends the
     * recording.
     */
    Runnable showNextMessage = new Runnable() {
        @Override
        public void run() {
            if (shownMessages.size() < allMessages.size()) {
                // With 3 messages shown, this adds allMessages.get(3), the fourth one.
                shownMessages.add(allMessages.get(shownMessages.size()));
                // Announces only the new last row, so earlier bubbles are not rebound.
                messageAdapter.notifyItemInserted(shownMessages.size() - 1);
                rvConversation.scrollToPosition(shownMessages.size() - 1);
                // Reposting here keeps the one-second spacing. The else branch runs one delay
                // after the last message appears.
                handler.postDelayed(this, MESSAGE_DELAY);
            } else {
                // Stopping the service runs Recorder.onDestroy, which stops the MediaRecorder and
                // writes the mp4 out.
                stopService(new Intent(VideoRecordActivity.this, Recorder.class));
                Toast.makeText(VideoRecordActivity.this, "Video saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_video_record);
        // Read before getData starts, because the task queries by this id.
        userId = getIntent().getIntExtra(getResources().getString(R.string.user_record_id), -1);
        tvName = findViewById(R.id.tvName);
        rvConversation = findViewById(R.id.rvConversation);
        rvConversation.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares shownMessages, so additions show up after each notifyItemInserted.
        messageAdapter = new MessageAdapter(this, shownMessages, onMessageClick);
        rvConversation.setAdapter(messageAdapter);
        // Database reads run off the main thread while the consent dialog is on screen.
        new getData().execute();
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Opens the system consent dialog. The grant comes back through onActivityResult as a
        // result code plus an Intent.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        // Without consent nothing is recorded and the screen closes. onDestroy then asks to stop a
        // service that was never started.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "Screen recording was not allowed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Output file is Videos/<current date and time>.mp4 in the app's package directory.
        String path = new StorageUtills(this).storeToPackageDirectory("Videos", Util.getCurrentDataAndTimeWithFormat() + ".mp4").getAbsolutePath();
        // The consent's result code and Intent travel as extras, because the service builds the
        // MediaProjection from them.
        ContextCompat.startForegroundService(this, new Intent(this, Recorder.class)
                .putExtra("result_code", resultCode).putExtra("result_data", data).putExtra("path", path));
        // First message one second after the service start is requested, giving the recorder time
        // to begin.
        handler.postDelayed(showNextMessage, MESSAGE_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so it cannot touch views or call finish after destruction.
        handler.removeCallbacks(showNextMessage);
        // Ends the recording if the user leaves before the last message.
        stopService(new Intent(this, Recorder.class));
        super.onDestroy();
    }

    /**
     * Loads the chat and its contact by userId; onPostExecute runs on the main thread and sets the
     * title.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        ContactEntity contact;

        @Override
        protected Void doInBackground(Void... voids) {
            // Assigns a new list. shownMessages and the adapter keep their own list.
            allMessages = DatabaseClient.getInstance(VideoRecordActivity.this).getAppDatabase().contactsDao().findAllContactWithMessage(userId);
            contact = DatabaseClient.getInstance(VideoRecordActivity.this).getAppDatabase().contactsDao().loadSingle(userId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, after both queries finished.
            tvName.setText(contact.getUSER_NAME());
        }
    }

    /**
     * Screen capture must run in a foreground service: it records the screen and the microphone
     * into the given path until it is stopped.
     */
    public static class Recorder extends Service {
        /**
         * mediaProjection, mediaRecorder and virtualDisplay are set in onStartCommand and released
         * in onDestroy.
         */
        MediaProjection mediaProjection;
        MediaRecorder mediaRecorder;
        VirtualDisplay virtualDisplay;

        @Override
        public IBinder onBind(Intent intent) {
            // Only started, never bound.
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Android O. The notification below uses this "record"
                // channel.
                notificationManager.createNotificationChannel(new NotificationChannel("record", "Recording", NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new NotificationCompat.Builder(this, "record")
                    .setSmallIcon(R.drawable.ic_recording).setContentTitle("Recording the chat").build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q, a service that captures the screen must declare the media
                // projection type when it goes foreground.
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(1, notification);
            }
            // Encoders take even sizes only.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Rounds down to even, for example 1081 becomes 1080; 1920 stays 1920.
            int width = metrics.widthPixels / 2 * 2, height = metrics.heightPixels / 2 * 2;
            // MediaRecorder setters must come in this order: sources, then output format, then
            // file, size and encoders, then prepare.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(intent.getStringExtra("path"));
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 5 × 1024 × 1024 = 5,242,880 bits per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                // On a failed prepare, the service stops with virtualDisplay still null, so
                // onDestroy only releases the recorder.
                stopSelf();
                return START_NOT_STICKY;
            }
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Rebuilds the projection from the activity's grant; the result code defaults to 0 if
            // the extra is missing.
            mediaProjection = projectionManager.getMediaProjection(intent.getIntExtra("result_code", 0), (Intent) intent.getParcelableExtra("result_data"));
            // Mirrors the screen into the recorder's input surface at the even size and the screen
            // density. getSurface is usable only after prepare.
            virtualDisplay = mediaProjection.createVirtualDisplay("screencap", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            // Starts after the display is attached, so frames flow from the first moment.
            mediaRecorder.start();
            // If the process is killed, the service is not restarted.
            return START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
            // virtualDisplay is set only when onStartCommand got to start, so stop is called only
            // on a started recorder. Stop writes out the file.
            if (virtualDisplay != null) {
                mediaRecorder.stop();
                virtualDisplay.release();
                mediaProjection.stop();
            }
            // Released on both the normal path and the failed-prepare path.
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            super.onDestroy();
        }
    }
}
