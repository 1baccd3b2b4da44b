/*
 * Loads one stored message by its id, shows its fields in the form, copies the form back into the
 * same entity on save and updates the row. getData must finish before saving, since ivSave writes
 * into messageEntity and the time picker starts from currentTime, both of which the load fills.
 * updateDatabase runs the update off the main thread and only then returns the id and finishes.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edits one text, image, video or sticker message (text or caption, video length, direction,
 * status, star, deleted flag and time), writes it back and returns its id under edit_result.
 */
public class ConversationEditActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etMessage, etVideoLength;
    RadioButton rbOutgoing, rbIncoming;
    RadioGroup rgStatus;
    Switch scStar, scEmptyMessage;
    TextView tvSetTime;
    MessageEntity messageEntity;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * The message time in epoch milliseconds; the load sets it and the time picker changes it, and
     * it is written to KEY_MESSAGE_DATE only on save.
     */
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_conversation_edit);
        etMessage = findViewById(R.id.etMessage);
        etVideoLength = findViewById(R.id.etVideoLength);
        rbOutgoing = findViewById(R.id.rbOutgoing);
        rbIncoming = findViewById(R.id.rbIncoming);
        rgStatus = findViewById(R.id.rgStatus);
        scStar = findViewById(R.id.scStar);
        scEmptyMessage = findViewById(R.id.scEmptyMessage);
        tvSetTime = findViewById(R.id.tvSetTime);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSave).setOnClickListener(this);
        findViewById(R.id.btnChangeTime).setOnClickListener(this);
        // The chat passes the message's USER_MSG_ID under message_position.
        new getData(getIntent().getExtras().getInt(getResources().getString(R.string.message_position))).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeTime:
                // The picker starts from the message's own time, so the date part is kept and only
                // hour and minute change.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // For a message at 10:42:37.500, picking 3:05 PM gives 15:05:00.000 on the
                        // same day; seconds and milliseconds are zeroed.
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        currentTime = calendar.getTimeInMillis();
                        tvSetTime.setText(formatTime(currentTime));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                // The two direction flags are always written as opposites, so a message is either
                // outgoing or incoming, never both.
                messageEntity.setKEY_TO_USER_ID(rbOutgoing.isChecked());
                messageEntity.setKEY_FROM_USER_ID(!rbOutgoing.isChecked());
                // A sticker's stored text is kept, since its text field is hidden and would
                // otherwise overwrite that text.
                if (messageEntity.getKEY_MESSAGE_TYPE() != MessageType.STICKER.ordinal()) {
                    messageEntity.setKEY_MESSAGE_TEXT(etMessage.getText().toString());
                }
                // The length is written only for a video, matching the field that getData shows
                // only for videos.
                if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
                    messageEntity.setKEY_VIDEO_LENGTH(etVideoLength.getText().toString());
                }
                // The status buttons are in MessageStatus order, so the index is the stored value.
                messageEntity.setKEY_MESSAGE_STATUS(rgStatus.indexOfChild(findViewById(rgStatus.getCheckedRadioButtonId())));
                messageEntity.setKEY_MESSAGE_STAR(scStar.isChecked());
                messageEntity.setKEY_EMPTY_MESSAGE(scEmptyMessage.isChecked());
                messageEntity.setKEY_MESSAGE_DATE(currentTime);
                new updateDatabase().execute();
                break;
        }
    }

    private String formatTime(long time) {
        boolean hour24 = sharePreferenceUtils.getBoolean(getResources().getString(R.string.time_formate), false);
        // time_formate true gives "15:05"; otherwise "h:mm a" is lowercased, so 15:05 shows as
        // "3:05 pm".
        return new SimpleDateFormat(hour24 ? "H:mm" : "h:mm a").format(time).toLowerCase();
    }

    class getData extends AsyncTask<Void, Void, Void> {
        int id;

        getData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Looks up the message by the id passed in; the result is only shown once
            // onPostExecute runs on the main thread.
            messageEntity = DatabaseClient.getInstance(ConversationEditActivity.this).getAppDatabase().messageDao().loadSingleUserMessage(id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            int type = messageEntity.getKEY_MESSAGE_TYPE();
            // A sticker has no text; only a video has a length.
            etMessage.setVisibility(type == MessageType.STICKER.ordinal() ? View.GONE : View.VISIBLE);
            etVideoLength.setVisibility(type == MessageType.VIDEO.ordinal() ? View.VISIBLE : View.GONE);
            etMessage.setText(messageEntity.getKEY_MESSAGE_TEXT());
            etVideoLength.setText(messageEntity.getKEY_VIDEO_LENGTH());
            // rbOutgoing is the reverse of KEY_FROM_USER_ID, the same rule that save applies in
            // the other direction.
            rbOutgoing.setChecked(!messageEntity.isKEY_FROM_USER_ID());
            rbIncoming.setChecked(messageEntity.isKEY_FROM_USER_ID());
            ((RadioButton) rgStatus.getChildAt(messageEntity.getKEY_MESSAGE_STATUS())).setChecked(true);
            scStar.setChecked(messageEntity.isKEY_MESSAGE_STAR());
            scEmptyMessage.setChecked(messageEntity.isKEY_EMPTY_MESSAGE());
            currentTime = messageEntity.getKEY_MESSAGE_DATE();
            tvSetTime.setText(formatTime(currentTime));
        }
    }

    class updateDatabase extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ConversationEditActivity.this).getAppDatabase().messageDao().update(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Returns the message's USER_MSG_ID, and only after the update has finished.
            setResult(RESULT_OK, new Intent().putExtra(getResources().getString(R.string.edit_result), messageEntity.getUSER_MSG_ID()));
            finish();
        }
    }
}
