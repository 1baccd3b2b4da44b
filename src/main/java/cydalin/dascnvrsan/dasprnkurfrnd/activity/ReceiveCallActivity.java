/*
 * Shows a simulated incoming voice call from a stored contact and logs it as a received call.
 * onCreate applies the theme, binds views and wires listeners, then starts getData. getData loads
 * the contact by the id from the launching intent and inserts a call record off the main thread.
 * When it finishes, it fills the caller picture and number and starts the ringtone and vibration.
 * Dragging the accept handle switches to the in-call layout and silences ringing. The end-call
 * drag or button sets MyApplication.reFreshCall and finishes; onDestroy releases the ringtone,
 * vibrator and handler that these paths share.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CallDraggableViewLayout;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CallReceiveArrowView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SquarePercentView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReceiveCallActivity extends AppCompatActivity implements View.OnClickListener {


    CallDraggableViewLayout dragViewEndCall, dragViewAcceptCall, dragViewChat;
    CallReceiveArrowView avChat, avAcceptCall, avEndCall;
    LinearLayout llCallButtonsContainer, llSwipeUpTextContainer;
    ImageView ivProfileImage, ivEndCall;
    CircleImageView ivProfileImageRound;
    TextView tvCallTime, tvCallerName;
    Chronometer cmTime;
    RelativeLayout rlTopContainer, rlEndCallContainer, rlBottomContainer, profilePicContainer;
    /**
     * 12-hour clock with an AM/PM marker, so 14:05 becomes "02:05 PM" and is stored as
     * "Today,02:05 PM".
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    Intent intent;
    /**
     * Read from the intent extras in inIt; onCreate relies on it being set before getData is
     * constructed.
     */
    int userId;
    /**
     * Written on the background thread by getData and read afterwards on the main thread in
     * onPostExecute and in the accept drag callback.
     */
    ContactEntity contactEntity;
    SquarePercentView spView;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Null until inVibrateMode runs; onDestroy and the accept callback check for null before
     * cancelling.
     */
    private Vibrator vibrator;
    private Ringtone ringtone;
    /**
     * Main-thread handler that carries the ring-restart runnable; removing its callbacks is what
     * ends the restart loop.
     */
    private Handler handler = new Handler();

    /**
     * Registered in inIt for ringer-mode changes; on receipt it only writes a log line.
     */
    BroadcastReceiver ringReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("DDDDD", "CALLED");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme is applied before setContentView so the layout inflates with it; 0 is the
        // default theme and any other value is treated as dark further down.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_receive_call);
        // inIt must run first: it binds the views that clickListener and dragLayoutSetup use and
        // sets userId for getData.
        inIt();
        clickListener();
        dragLayoutSetup();
        getData getData = new getData(userId);
        getData.execute();
    }

    private void clickListener() {
        ivEndCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ivEndCall: {
                // The flag is set before finishing, the same as on the end-call drag path.
                MyApplication.reFreshCall = true;
                finish();
            }
            break;

        }
    }

    /**
     * doInBackground does the database read and insert off the main thread; onPostExecute then
     * updates the views on the main thread.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        int id;

        public getData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The contact's name and picture path are copied into the new call record, so the log
            // entry keeps them.
            contactEntity = DatabaseClient.getInstance(ReceiveCallActivity.this).getAppDatabase().contactsDao().loadSingle(id);
            CallEntity callEntity = new CallEntity();
            // Enum ordinals are stored, so reordering CallStatus or CallType constants would
            // change the meaning of rows already saved.
            callEntity.setUSER_CALL_STATUS(CallStatus.RECEIVE.ordinal());
            callEntity.setUSER_ID(id);
            callEntity.setUSER_NAME(contactEntity.getUSER_NAME());
            callEntity.setUSER_PROFILE_PATH(contactEntity.getUSER_PROFILE_PICTURE_PATH());
            callEntity.setUSER_CALL_TYPE(CallType.VOICE.ordinal());
            callEntity.setUSER_CALL_TIME("Today," + simpleDateFormat.format(Calendar.getInstance().getTime()));
            DatabaseClient.getInstance(ReceiveCallActivity.this).getAppDatabase().callDao().insert(callEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A call ended before its contact was read leaves no screen to fill or ring.
            if (isDestroyed()) return;
            // An empty path means no picture was set. The bundled placeholder is then picked by
            // theme: 0 gives the light image and any other value the dark one. Otherwise the
            // stored path is loaded.
            if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals(""))
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    Glide.with(ReceiveCallActivity.this).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivProfileImageRound);

                } else {
                    Glide.with(ReceiveCallActivity.this).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivProfileImageRound);

                }
            else
                Glide.with(ReceiveCallActivity.this).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).into(ivProfileImageRound);

            // The name view is given the contact's phone number, not its name.
            tvCallerName.setText(contactEntity.getUSER_PHONE_NUMBER());
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.getRingerMode();
            // Ringing starts only after the contact is shown, and vibration starts right after.
            inRingMode();
            inVibrateMode();
        }
    }

    @Override
    protected void onDestroy() {
        // Each release is guarded so a failure is only logged, and super.onDestroy still runs
        // afterwards.
        try {
            if (ringtone != null)
                if (ringtone.isPlaying())
                    ringtone.stop();

            if (vibrator != null)
                vibrator.cancel();

            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void inRingMode() {
        try {
            // Uses the device's default ringtone; the first restart check is scheduled 3000 ms
            // after it starts.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
            handler.postDelayed(runnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inVibrateMode() {
        try {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) // Vibrator availability checking
            {
                // Wait 0 ms, vibrate 1000 ms, pause 1000 ms. The repeat index 0 loops from the
                // start, giving one second on and one second off until cancel.
                long pattern[] = {
                        0,
                        1000,
                        1000,
                };
                // API 26 and above take a VibrationEffect waveform; older versions use the array
                // form with the same repeat index.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                else
                    vibrator.vibrate(pattern, 0); //start Vibrator immediately
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Restarts the ringtone every 3 seconds if it has stopped playing
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (ringtone != null)
                if (!ringtone.isPlaying())
                    ringtone.play();
            // Reposts itself unconditionally, so the loop only stops when the handler's callbacks
            // are removed.
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Starts the accept handle and arrow animations. It then attaches listeners to the accept and
     * end-call handles; only their accept callbacks do anything.
     */
    private void dragLayoutSetup() {
        dragViewAcceptCall.startAnim(true);
        avAcceptCall.startAnim();

        //accept call
        dragViewAcceptCall.setOnDragStateListener(new CallDraggableViewLayout.DragStateListener() {
            @Override
            public void clicked(CallDraggableViewLayout draggableRelativeLayout, View v) {

            }

            @Override
            public void accept(CallDraggableViewLayout draggableRelativeLayout, View v) {
                // Swaps the ringing layout for the in-call one: the swipe hint, picture, call
                // buttons and call time are hidden, and the bottom bar, end-call control and
                // chronometer are shown.
                llSwipeUpTextContainer.setVisibility(View.GONE);
                profilePicContainer.setVisibility(View.GONE);
                rlBottomContainer.setVisibility(View.VISIBLE);
                rlEndCallContainer.setVisibility(View.VISIBLE);
                tvCallTime.setVisibility(View.GONE);
                llCallButtonsContainer.setVisibility(View.GONE);
                cmTime.setVisibility(View.VISIBLE);
                // A base of the current elapsed time makes the chronometer count from 00:00 at the
                // moment of acceptance.
                cmTime.setBase(SystemClock.elapsedRealtime());
                cmTime.start();
                // With no picture path, spView is shown instead of loading an image into the large
                // picture view.
                if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals(""))
                    spView.setVisibility(View.VISIBLE);
                else
                    Glide.with(ReceiveCallActivity.this).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).into(ivProfileImage);

                // Same silencing sequence as onDestroy, so ringing and vibration stop as soon as
                // the call is accepted.
                try {
                    if (ringtone != null)
                        if (ringtone.isPlaying())
                            ringtone.stop();

                    if (vibrator != null)
                        vibrator.cancel();

                    if (handler != null)
                        handler.removeCallbacksAndMessages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void draggmove(CallDraggableViewLayout draggableRelativeLayout, View v) {

            }

        });

        //end call
        dragViewEndCall.setOnDragStateListener(new CallDraggableViewLayout.DragStateListener() {
            @Override
            public void clicked(CallDraggableViewLayout draggableRelativeLayout, View v) {

            }

            @Override
            public void accept(CallDraggableViewLayout draggableRelativeLayout, View v) {
                MyApplication.reFreshCall = true;
                finish();
            }

            @Override
            public void draggmove(CallDraggableViewLayout draggableRelativeLayout, View v) {

            }

        });

    }

    private void inIt() {
        dragViewEndCall = findViewById(R.id.dragViewEndCall);
        dragViewAcceptCall = findViewById(R.id.dragViewAcceptCall);
        dragViewChat = findViewById(R.id.dragViewChat);
        avChat = findViewById(R.id.avChat);
        avAcceptCall = findViewById(R.id.avAcceptCall);
        avEndCall = findViewById(R.id.avEndCall);
        llCallButtonsContainer = findViewById(R.id.llCallButtonsContainer);
        llSwipeUpTextContainer = findViewById(R.id.llSwipeUpTextContainer);
        rlTopContainer = findViewById(R.id.rlTopContainer);
        rlEndCallContainer = findViewById(R.id.rlEndCallContainer);
        rlBottomContainer = findViewById(R.id.rlBottomContainer);
        tvCallTime = findViewById(R.id.tvCallTime);
        tvCallerName = findViewById(R.id.tvCallerName);
        cmTime = findViewById(R.id.cmTime);
        profilePicContainer = findViewById(R.id.profilePicContainer);
        ivProfileImageRound = findViewById(R.id.ivProfileImageRound);

        ivProfileImage = findViewById(R.id.ivProfileImage);
        ivEndCall = findViewById(R.id.ivEndCall);
        spView = findViewById(R.id.spView);
        intent = getIntent();
        // Expects an extras bundle holding the contact id under the resource key; Bundle.getInt
        // gives 0 when the key is absent.
        userId = intent.getExtras().getInt(getResources().getString(R.string.user_call_id));

        IntentFilter intentFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        registerReceiver(ringReceiver, intentFilter);
    }
}
