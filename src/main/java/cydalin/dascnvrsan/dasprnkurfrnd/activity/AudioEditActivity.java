/*
 * Edits one stored audio message. It loads the MessageEntity on a background task using the
 * position passed in the intent extras, then fills the radio buttons, switches, duration field and
 * time label from it. On save, the control states are copied back into the same entity, written
 * with messageDao().update off the UI thread, and the activity finishes with RESULT_OK. Each pair
 * of radio buttons is kept exclusive by hand in onClick. The time is shown in 12- or 24-hour form
 * depending on a stored preference.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AudioEditActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnChangeTime;
    EditText etAudioLength;
    Intent intent;
    ImageView ivBack;
    TextView ivSave;
    MessageEntity messageEntity;
    RadioButton rbAudio;
    RadioButton rbDelivered;
    RadioButton rbIncoming;
    RadioButton rbMusic;
    RadioButton rbOutgoing;
    RadioButton rbSeen;
    Switch scRemoveMessage;
    Switch scStar;
    SharePreferenceUtils sharePreferenceUtils;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aaa");
    /**
     * 12-hour pattern without a leading zero. After setCurrentTime lowercases it, 15:05 shows as
     * "3:05 pm".
     */
    SimpleDateFormat toadyTime = new SimpleDateFormat("h:mm a");
    SimpleDateFormat toadyTime24Hour = new SimpleDateFormat("H:mm");
    TextView tvSetTime;
    /**
     * Message timestamp in milliseconds. It is seeded from the loaded entity, changed by the time
     * picker and written back on save; it stays 0 until the load completes.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme index comes from the preference store, defaulting to 0, and is handed to
        // Util.setTheme before the layout is inflated.
        Util.setTheme(this, this.sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_audio_edit);
        // inIt must run first because clickListener and the getData call below both use the fields
        // it assigns, including intent.
        inIt();
        clickListener();
        // The message_position extra is used as the id for loadSingleUserMessage. The load is
        // asynchronous, so messageEntity is null until its onPostExecute runs.
        new getData(this.intent.getExtras().getInt(getResources().getString(R.string.message_position))).execute();
    }

    private void clickListener() {
        this.rbOutgoing.setOnClickListener(this);
        this.rbIncoming.setOnClickListener(this);
        this.rbAudio.setOnClickListener(this);
        this.rbMusic.setOnClickListener(this);
        this.btnChangeTime.setOnClickListener(this);
        this.rbDelivered.setOnClickListener(this);
        this.rbSeen.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
        this.ivSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeTime:
                final Calendar mcurrentTime = Calendar.getInstance();
                // The picker starts from the message's own timestamp, and the Calendar keeps that
                // date. Only the time of day changes: picking 14:05 on a message from 9:30 gives
                // the same day at 14:05:00.000.
                mcurrentTime.setTimeInMillis(this.currentTime);
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Seconds and millis are zeroed so only hour and minute are kept from the
                        // pick.
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                        mcurrentTime.set(Calendar.SECOND, 0);
                        mcurrentTime.set(Calendar.MILLISECOND, 0);
                        AudioEditActivity.this.currentTime = mcurrentTime.getTimeInMillis();
                        AudioEditActivity.this.tvSetTime.setText(AudioEditActivity.this.setCurrentTime(AudioEditActivity.this.currentTime));
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false).show();
                return;
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivSave:
                // Outgoing maps to to=true and from=false, incoming to the reverse. This matches
                // getData, which treats from=true as incoming.
                if (this.rbOutgoing.isChecked()) {
                    this.messageEntity.setKEY_TO_USER_ID(true);
                    this.messageEntity.setKEY_FROM_USER_ID(false);
                } else {
                    this.messageEntity.setKEY_TO_USER_ID(false);
                    this.messageEntity.setKEY_FROM_USER_ID(true);
                }
                // The duration is stored exactly as typed, with no parsing.
                this.messageEntity.setKEY_AUDIO_DURATION(this.etAudioLength.getText().toString());
                if (this.rbMusic.isChecked()) {
                    // Enum ordinals are what gets stored, so reordering AudioMessageType or
                    // AudioMessageStatus constants would change what saved rows mean.
                    this.messageEntity.setKEY_AUDIO_TYPE(AudioMessageType.Music.ordinal());
                } else {
                    this.messageEntity.setKEY_AUDIO_TYPE(AudioMessageType.Audio.ordinal());
                }
                if (this.rbDelivered.isChecked()) {
                    this.messageEntity.setKEY_MESSAGE_STATUS(AudioMessageStatus.Delivered.ordinal());
                } else {
                    this.messageEntity.setKEY_MESSAGE_STATUS(AudioMessageStatus.Seen.ordinal());
                }
                this.messageEntity.setKEY_EMPTY_MESSAGE(this.scRemoveMessage.isChecked());
                this.messageEntity.setKEY_MESSAGE_STAR(this.scStar.isChecked());
                this.messageEntity.setKEY_MESSAGE_DATE(this.currentTime);
                // Runs the write off the UI thread; the result is set and the activity closed in
                // onPostExecute.
                new updateDatabase().execute();
                return;
            case R.id.rbAudio:
                // Each radio click checks its own button and clears its partner, so exactly one of
                // each pair stays checked.
                this.rbMusic.setChecked(false);
                this.rbAudio.setChecked(true);
                return;
            case R.id.rbDeliveredAudio:
                Log.e("DELIVERED", "YES");
                this.rbDelivered.setChecked(true);
                this.rbSeen.setChecked(false);
                return;
            case R.id.rbIncoming:
                this.rbIncoming.setChecked(true);
                this.rbOutgoing.setChecked(false);
                return;
            case R.id.rbMusic:
                this.rbMusic.setChecked(true);
                this.rbAudio.setChecked(false);
                return;
            case R.id.rbOutgoing:
                this.rbIncoming.setChecked(false);
                this.rbOutgoing.setChecked(true);
                return;
            case R.id.rbSeenAudio:
                Log.e("DELIVERED", "SEEN");
                this.rbDelivered.setChecked(false);
                this.rbSeen.setChecked(true);
                return;
            default:
                return;
        }
    }

    private void inIt() {
        this.intent = getIntent();
        this.rbIncoming = findViewById(R.id.rbIncoming);
        this.rbOutgoing = findViewById(R.id.rbOutgoing);
        this.rbMusic = findViewById(R.id.rbMusic);
        this.rbAudio = findViewById(R.id.rbAudio);
        this.rbDelivered = findViewById(R.id.rbDeliveredAudio);
        this.rbSeen = findViewById(R.id.rbSeenAudio);
        this.etAudioLength = findViewById(R.id.etAudioLength);
        this.btnChangeTime = findViewById(R.id.btnChangeTime);
        this.tvSetTime = findViewById(R.id.tvSetTime);
        this.scStar = findViewById(R.id.scStar);
        this.scStar = findViewById(R.id.scStar);
        this.scRemoveMessage = findViewById(R.id.scEmptyMessage);
        this.ivBack = findViewById(R.id.ivBack);
        this.ivSave = findViewById(R.id.ivSave);
    }

    /**
     * When the time_formate preference is false or unset, the time uses "h:mm a"; when it is true,
     * "H:mm". 15:05 becomes "3:05 pm" or "15:05" after lowercasing.
     */
    private String setCurrentTime(long currentTime) {
        String formateTime;
        if (!this.sharePreferenceUtils.getBoolean(getResources().getString(R.string.time_formate), false)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currentTime);
            formateTime = this.toadyTime.format(currentTime);
        } else {
            formateTime = this.toadyTime24Hour.format(currentTime);
        }
        return formateTime.toLowerCase();
    }

    /**
     * Writes on a background thread, then finishes with RESULT_OK and the message id under
     * the edit_result key.
     */
    class updateDatabase extends AsyncTask<Void, Void, Void> {
        updateDatabase() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(AudioEditActivity.this).getAppDatabase().messageDao().update(AudioEditActivity.this.messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent();
            // Returns the edited message's USER_MSG_ID to the caller under the edit_result key.
            intent.putExtra(AudioEditActivity.this.getResources().getString(R.string.edit_result), AudioEditActivity.this.messageEntity.getUSER_MSG_ID());
            AudioEditActivity.this.setResult(RESULT_OK, intent);
            AudioEditActivity.this.finish();
        }
    }

    class getData extends AsyncTask<Void, Void, Void> {
        int id;

        public getData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Assigned on the background thread and read in onPostExecute on the UI thread once
            // the query has finished.
            AudioEditActivity.this.messageEntity = DatabaseClient.getInstance(AudioEditActivity.this).getAppDatabase().messageDao().loadSingleUserMessage(this.id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A true from flag marks the message as incoming.
            if (AudioEditActivity.this.messageEntity.isKEY_FROM_USER_ID()) {
                AudioEditActivity.this.rbIncoming.setChecked(true);
                AudioEditActivity.this.rbOutgoing.setChecked(false);
            } else {
                AudioEditActivity.this.rbIncoming.setChecked(false);
                AudioEditActivity.this.rbOutgoing.setChecked(true);
            }
            if (AudioEditActivity.this.messageEntity.getKEY_AUDIO_TYPE() == AudioMessageType.Audio.ordinal()) {
                AudioEditActivity.this.rbAudio.setChecked(true);
                AudioEditActivity.this.rbMusic.setChecked(false);
            } else {
                AudioEditActivity.this.rbAudio.setChecked(false);
                AudioEditActivity.this.rbMusic.setChecked(true);
            }
            // A status that matches neither Delivered nor Seen leaves both buttons in their layout
            // state.
            if (AudioEditActivity.this.messageEntity.getKEY_MESSAGE_STATUS() == AudioMessageStatus.Delivered.ordinal()) {
                AudioEditActivity.this.rbDelivered.setChecked(true);
                AudioEditActivity.this.rbSeen.setChecked(false);
            } else if (AudioEditActivity.this.messageEntity.getKEY_MESSAGE_STATUS() == AudioMessageStatus.Seen.ordinal()) {
                AudioEditActivity.this.rbDelivered.setChecked(false);
                AudioEditActivity.this.rbSeen.setChecked(true);
            }
            if (AudioEditActivity.this.messageEntity.isKEY_MESSAGE_STAR()) {
                AudioEditActivity.this.scStar.setChecked(true);
            } else {
                AudioEditActivity.this.scStar.setChecked(false);
            }
            if (AudioEditActivity.this.messageEntity.isKEY_EMPTY_MESSAGE()) {
                AudioEditActivity.this.scRemoveMessage.setChecked(true);
            } else {
                AudioEditActivity.this.scRemoveMessage.setChecked(false);
            }
            AudioEditActivity.this.etAudioLength.setText(AudioEditActivity.this.messageEntity.getKEY_AUDIO_DURATION());
            AudioEditActivity.this.tvSetTime.setText(AudioEditActivity.this.setCurrentTime(AudioEditActivity.this.messageEntity.getKEY_MESSAGE_DATE()));
            // Seeding currentTime here makes the time picker and a later save start from the
            // stored date rather than from 0.
            AudioEditActivity.this.currentTime = AudioEditActivity.this.messageEntity.getKEY_MESSAGE_DATE();
        }
    }
}
