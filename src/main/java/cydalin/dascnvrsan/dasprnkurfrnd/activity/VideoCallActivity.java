/*
 * Runs a simulated incoming video call: the camera preview first fills the screen, and after three
 * seconds the activity switches to an answered state that plays a chosen local video, looped, as
 * the other party. onCreate reads the video path and contact id from the launching intent in inIt
 * and wires the buttons. It then schedules the delayed switch and immediately starts SetData on a
 * background thread, which records a sent video call for that contact in the database. The
 * switch-camera button flips the preview between front and back lenses, and the end-call button
 * closes the screen.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VideoCallActivity extends AppCompatActivity implements View.OnClickListener {
    CameraView cameraView;
    VideoView vvReceiverVideo;
    ImageView ivEndCall;
    /**
     * Becomes true only inside the delayed task, at the moment the screen changes to the
     * answered-call layout.
     */
    boolean startVideo = false;
    RelativeLayout rlCallAttendedTopContainer;
    RelativeLayout rlSwitchCameraContainer;
    RelativeLayout rlTopContainer;
    String videoPath;
    SharePreferenceUtils sharePreferenceUtils;
    Intent intent;
    /**
     * Uses a 12-hour clock with an AM/PM marker, so 14:05 formats as "02:05 PM" for the call-log
     * time.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    int userId;
    ContactEntity contactEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_video_call);
        inIt();
        clickListener();
        // After a short delay, shrink the camera preview and play the receiver video in a loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preview becomes a portrait box a quarter of the screen wide and twice that
                // tall; on a 1080 px wide screen that is 270 x 540 px, pinned right above the
                // bottom bar.
                int pixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.25);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixels, pixels * 2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.rlBottomContainer);
                layoutParams.setMargins(0, 0, Util.dpToPx(10), 0);
                cameraView.setLayoutParams(layoutParams);
                startVideo = true;
                rlCallAttendedTopContainer.setVisibility(View.VISIBLE);
                rlTopContainer.setVisibility(View.GONE);
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app; getUriForFile throws IllegalArgumentException for a file
                // outside that provider's configured paths.
                vvReceiverVideo.setVideoURI(FileProvider.getUriForFile(VideoCallActivity.this, getPackageName() + ".provider", new File(videoPath)));
                vvReceiverVideo.start();
                vvReceiverVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Looping is done by stopping and reloading the same file each time
                        // playback ends, so the contact's video restarts from the beginning
                        // indefinitely.
                        vvReceiverVideo.stopPlayback();
                        vvReceiverVideo.setVideoURI(FileProvider.getUriForFile(VideoCallActivity.this, getPackageName() + ".provider", new File(videoPath)));
                        vvReceiverVideo.start();
                    }
                });
                MyApplication.reFreshCall = true;
            }
        }, 3000);
        // Runs at once, not after the delay, so the call is logged even if the user ends the call
        // within the first three seconds; it needs userId, so it must come after inIt.
        new SetData(userId).execute();
    }

    /**
     * Builds the call-log row on a worker thread, because Room queries are not allowed on the main
     * thread.
     */
    private class SetData extends AsyncTask<Void, Void, Void> {
        int id;

        public SetData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The contact lookup supplies the name and picture copied into the call row, and is
            // also stored in the activity's field.
            contactEntity = DatabaseClient.getInstance(VideoCallActivity.this).getAppDatabase().contactsDao().loadSingle(userId);
            CallEntity callEntity = new CallEntity();
            // Status and type are saved as enum ordinals, so reordering the CallStatus or CallType
            // constants would change what existing rows mean.
            callEntity.setUSER_CALL_STATUS(CallStatus.SEND.ordinal());
            callEntity.setUSER_ID(userId);
            callEntity.setUSER_NAME(contactEntity.getUSER_NAME());
            callEntity.setUSER_PROFILE_PATH(contactEntity.getUSER_PROFILE_PICTURE_PATH());
            callEntity.setUSER_CALL_TYPE(CallType.VIDEO.ordinal());
            // Produces text such as "Today,02:05 PM", with no space after the comma.
            callEntity.setUSER_CALL_TIME("Today," + simpleDateFormat.format(Calendar.getInstance().getTime()));
            DatabaseClient.getInstance(VideoCallActivity.this).getAppDatabase().callDao().insert(callEntity);

            return null;
        }
    }

    private void clickListener() {
        rlSwitchCameraContainer.setOnClickListener(this);
        ivEndCall.setOnClickListener(this);

    }

    private void inIt() {
        vvReceiverVideo = findViewById(R.id.vvReceiverVideo);
        ivEndCall = findViewById(R.id.ivEndCall);
        // Keeps the video's surface from being layered above the window, so the camera preview and
        // controls drawn over it stay visible.
        vvReceiverVideo.setZOrderOnTop(false);

        cameraView = findViewById(R.id.camera_view);
        // Lets CameraView open and close the camera as the activity starts and stops, so no manual
        // camera handling is needed here.
        cameraView.setLifecycleOwner(this);
        rlCallAttendedTopContainer = findViewById(R.id.rlCallAttendedTopContainer);
        rlSwitchCameraContainer = findViewById(R.id.rlSwitchCameraContainer);
        rlTopContainer = findViewById(R.id.rlTopContainer);

        intent = getIntent();
        // Both extras are required, and VideoLibraryActivity supplies them under the same
        // string-resource keys; launching without extras fails here.
        videoPath = intent.getExtras().getString(getResources().getString(R.string.video_select_path));
        userId = intent.getExtras().getInt(getResources().getString(R.string.contact_video_id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlSwitchCameraContainer) {
            if (cameraView.getFacing() == Facing.BACK) {
                cameraView.setFacing(Facing.FRONT);
            } else {
                cameraView.setFacing(Facing.BACK);
            }
        } else if (id == R.id.ivEndCall) {
            finish();
        }
    }
}
