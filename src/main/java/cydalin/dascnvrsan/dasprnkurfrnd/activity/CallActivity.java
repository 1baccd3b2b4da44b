/*
 * Shows a simulated outgoing voice call to a stored contact and logs it as a sent call. onCreate
 * applies the saved theme, binds the views and reads the contact id and call-log flag from the
 * intent extras, then starts getData. Its background step loads the contact and inserts a call
 * record. Its UI step fills in the name and picture, then after three seconds swaps the time label
 * for a running chronometer. The end-call button finishes the activity, and onDestroy stops the
 * chronometer.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallActivity extends AppCompatActivity implements View.OnClickListener {
    EmojiTextView tvCallerName;
    TextView tvCallTime;
    ImageView ivProfileImage, ivEndCall;
    Chronometer chronometer;
    /**
     * Formats 12-hour time with an AM/PM marker, so 14:05 becomes "02:05 PM"; used only for the
     * call record's time text.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    Intent intent;
    CountDownTimer countDownTimer;
    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * Id of the contact to call, read in inIt; getInt yields 0 when the extra is absent.
     */
    int userid;
    ContactEntity contactEntity;
    /**
     * Defaults to false when the extra is absent.
     */
    boolean fromCallLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(CallActivity.this, getResources().getString(R.string.preference_name));
        // The theme has to be set before setContentView so the inflated layout picks it up; the
        // same preference later chooses the placeholder picture.
        Util.setTheme(CallActivity.this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_call);
        inIt();
        clickListener();
        // Runs after inIt because onPostExecute writes into the bound views and reads userid.
        new getData().execute();
    }

    private void clickListener() {
        ivEndCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEndCall:
                finish();
                break;
        }
    }

    private void inIt() {
        tvCallerName = findViewById(R.id.tvCallerName);
        tvCallTime = findViewById(R.id.tvCallTime);
        ivProfileImage = findViewById(R.id.ivProfileImage);
        ivEndCall = findViewById(R.id.ivEndCall);
        chronometer = findViewById(R.id.chronometer);
        intent = getIntent();
        // The extra keys come from string resources, so callers must put their values under the
        // same resource strings.
        userid = intent.getExtras().getInt(getResources().getString(R.string.user_call_id));
        fromCallLog = intent.getExtras().getBoolean(getResources().getString(R.string.from_call_log), false);
    }

    class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // The result is dereferenced right away, so userid must match a stored contact.
            contactEntity = DatabaseClient.getInstance(CallActivity.this).getAppDatabase().contactsDao().loadSingle(userid);
            CallEntity callEntity = new CallEntity();
            // Status and type are stored as enum ordinals, so reordering the CallStatus or
            // CallType constants changes the meaning of rows already saved.
            callEntity.setUSER_CALL_STATUS(CallStatus.SEND.ordinal());
            callEntity.setUSER_ID(userid);
            callEntity.setUSER_NAME(contactEntity.getUSER_NAME());
            callEntity.setUSER_PROFILE_PATH(contactEntity.getUSER_PROFILE_PICTURE_PATH());
            callEntity.setUSER_CALL_TYPE(CallType.VOICE.ordinal());
            // Stored as display text with a fixed prefix and no space, e.g. "Today,02:05 PM",
            // whatever the actual date.
            callEntity.setUSER_CALL_TIME("Today," + simpleDateFormat.format(Calendar.getInstance().getTime()));
            DatabaseClient.getInstance(CallActivity.this).getAppDatabase().callDao().insert(callEntity);
            return null;
        }

        @SuppressLint("CheckResult")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Raises a shared flag after the insert so that other screens can tell the call list
            // has changed. The call is logged even when the screen was closed first; then nothing
            // is left to show.
            MyApplication.reFreshCall = true;
            if (isDestroyed()) return;
            tvCallerName.setText(contactEntity.getUSER_NAME());

            // An empty path means no picture. Theme value 0 picks the light placeholder and any
            // other value the dark one, with disk caching off for these bundled drawables.
            if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    Glide.with(CallActivity.this).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivProfileImage);
                } else {
                    Glide.with(CallActivity.this).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivProfileImage);
                }
            } else {
                Glide.with(CallActivity.this).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).into(ivProfileImage);
            }

            // The timer runs 3000 ms with 1000 ms ticks, and onTick does nothing, so only the
            // finish matters: after three seconds the chronometer replaces the time label.
            countDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    tvCallTime.setVisibility(View.GONE);
                    chronometer.setVisibility(View.VISIBLE);
                    // Setting the base to the current elapsedRealtime, the clock Chronometer
                    // counts from, makes the display start at 00:00.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                }
            };
            countDownTimer.start();


        }
    }

    @Override
    protected void onDestroy() {
        // chronometer is bound in inIt, so it is non-null here even when the countdown never
        // finished.
        chronometer.stop();
        super.onDestroy();
    }
}
