package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnMessageClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.AlarmType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * -1 means no user has been chosen yet; loadDBDATA queries by this id.
     */
    int userId = -1;
    boolean isGroup = false;
    List<MessageEntity> messageList;
    ContactEntity currentContact;
    SharePreferenceUtils sharePreferenceUtils;
    Intent intent;
    List<AutoAddConversationEnitity> autoAddConversationEnitityList;
    // Number of minutes chosen for a delayed call
    private int i;
    OnMessageClick onMessageClick;
    RadioGroup rgCallReceive;
    RadioButton rbCallNow, rbCallAfter, rbCallAt;
    private Calendar setCalender;
    RelativeLayout rlReplyLeftBorder, rlReplyClose, rlNormal;
    TextView tvReplyName, tvReplyMessage;
    ImageView ivReplyTypeIcon, ivStickerImage;
    ImageView ivReplyImage;
    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    /**
     * -1 means no reply message type has been taken from a selection yet.
     */
    int replyMessageType = -1;
    boolean replyMessageFromSender;
    MessageAdapter messagesAdapter;
    RecyclerView rvConversation;


    private void receiveVoiceCall() {
        final Dialog dialog = new Dialog(ConversationActivity.this);
        dialog.setContentView(R.layout.dialog_call_receive);
        // The dialog can only be closed through its OK or Cancel buttons, not with back or an
        // outside tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rgCallReceive = dialog.findViewById(R.id.rgCallReceive);
        rbCallNow = dialog.findViewById(R.id.rbCallNow);
        rbCallAfter = dialog.findViewById(R.id.rbCallAfter);
        rbCallAt = dialog.findViewById(R.id.rbCallAt);
        final TextView tvCallAfter = dialog.findViewById(R.id.tvCallAfter);
        final TextView tvCallAt = dialog.findViewById(R.id.tvCallAt);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        final Calendar calendar = Calendar.getInstance();
        // HH is the 24-hour hour field, so times after noon show as 13..23.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        tvCallAt.setText(sdf.format(calendar.getTime()));

        rgCallReceive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the input row that belongs to the checked option stays visible; "now" needs
                // neither a delay nor a time.
                if (checkedId == R.id.rbCallNow) {
                    tvCallAfter.setVisibility(View.GONE);
                    tvCallAt.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbCallAfter) {
                    tvCallAfter.setVisibility(View.VISIBLE);
                    tvCallAt.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbCallAt) {
                    tvCallAfter.setVisibility(View.GONE);
                    tvCallAt.setVisibility(View.VISIBLE);
                }
            }
        });

        tvCallAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ConversationActivity.this);
                dialog.setContentView(R.layout.dialog_number_picker);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                NumberPicker picker1 = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
                TextView set = (TextView) dialog.findViewById(R.id.set);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

                picker1.setMaxValue(100);
                picker1.setMinValue(1);
                // The picker starts at the last chosen minute count; values outside 1..100 are
                // clamped by NumberPicker to its range.
                picker1.setValue(i);
                picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker pck, int i, int i1) {
                        // The lambda's own parameter shadows the field, so the field must be
                        // qualified with ConversationActivity.this; i1 is the new value.
                        ConversationActivity.this.i = i1;
                    }
                });
                set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field i is read here, so the label shows the last value the picker
                        // reported, not the picker's current state.
                        tvCallAfter.setText(i + " minutes");
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        tvCallAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // Seconds and milliseconds are zeroed so the label, which prints HH:mm:ss, starts
                // at a whole minute.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                tvCallAt.setText(sdf.format(c.getTime()));
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(ConversationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The chosen time is kept in setCalender, which the "call at" path reads
                        // when OK is pressed; c only seeds the picker's starting hour and minute.
                        setCalender.set(Calendar.HOUR_OF_DAY, selectedHour);
                        setCalender.set(Calendar.MINUTE, selectedMinute);
                        setCalender.set(Calendar.SECOND, 0);
                        setCalender.set(Calendar.MILLISECOND, 0);
                        tvCallAt.setText(sdf.format(setCalender.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);//Yes 24 hour time
                mTimePicker.show();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one of the three radio options drives the action; if none is checked, OK
                // only closes the dialog.
                if (rbCallNow.isChecked()) {
                    Intent intent = new Intent(ConversationActivity.this, ReceiveCallActivity.class);
                    // The intent extra key comes from a string resource, so the receiving activity
                    // must read it with the same resource.
                    intent.putExtra(getResources().getString(R.string.user_call_id), currentContact.getUSER_ID());
                    startActivity(intent);
                } else if (rbCallAfter.isChecked()) {
                    setAlarmAfter(currentContact);
                } else if (rbCallAt.isChecked()) {
                    setAlarmWithPerfectTime(currentContact);
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void setAlarmAfter(ContactEntity contactEntity) {
        // Minutes become milliseconds in int arithmetic; the picker caps i at 100, so the largest
        // value is 100 * 60 * 1000 = 6,000,000, well inside int range. For example, 5 minutes
        // gives 300,000 ms.
        int mSec = i * 60 * 1000;
        // The alarm time is absolute wall-clock milliseconds, measured from the moment OK is
        // pressed, not from when the minutes were picked.
        long time = System.currentTimeMillis() + mSec;
        if (time != -1) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                // Storing the alarm and scheduling it run in an AsyncTask, so the database write
                // stays off the main thread; AFTER marks it as a relative-delay alarm.
                new setAlarmInDataBase(alarmManager, contactEntity, time, AlarmType.AFTER).execute();
            }
        }
    }

    private void setAlarmWithPerfectTime(ContactEntity contactEntity) {
        // Only hour, minute and zeroed seconds are written into setCalender by the time picker, so
        // the date part is whatever setCalender already held.
        long time = setCalender.getTimeInMillis();
        if (time != -1) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                // AT marks an alarm at a chosen clock time, as opposed to the AFTER delay.
                new setAlarmInDataBase(alarmManager, contactEntity, time, AlarmType.AT).execute();
            }
        }
    }


    private void checkMessageType() {
        // Only the first multi-selected message is used as the reply target, so the selection must
        // hold at least one message before this runs.
        MessageEntity messageEntity = messagesAdapter.multiSelected.get(0);
        replyMessageType = messageEntity.getKEY_MESSAGE_TYPE();
        // The type icon is cleared first so that an icon from an earlier reply does not remain
        // when the new type sets none.
        ivReplyTypeIcon.setImageResource(0);
        if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            // A message with KEY_TO_USER_ID set is shown as the user's own, labelled "You";
            // otherwise the sender's name comes from the message in groups and from the contact in
            // one-to-one chats.
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    // In groups the per-sender colour is applied here, but the border block at the
                    // end of this method sets the name colour again, so that later colour is the
                    // one that remains.
                    tvReplyName.setTextColor(messageEntity.getKEY_RECEIVE_MESSAGE_COLOR());
                    replyName = messageEntity.getKEY_RECEIVE_NAME();
                } else {
                    tvReplyName.setText(currentContact.getUSER_NAME());
                    replyName = currentContact.getUSER_NAME();
                }
                replyMessageFromSender = false;
            }
            tvReplyMessage.setText(messageEntity.getKEY_MESSAGE_TEXT());
            ivReplyImage.setVisibility(View.GONE);
            ivReplyTypeIcon.setVisibility(View.GONE);
            rlReplyClose.setVisibility(View.VISIBLE);
            rlNormal.setVisibility(View.VISIBLE);
            ivStickerImage.setVisibility(View.GONE);
            replyMessage = messageEntity.getKEY_MESSAGE_TEXT();
        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    tvReplyName.setTextColor(messageEntity.getKEY_RECEIVE_MESSAGE_COLOR());
                    replyName = messageEntity.getKEY_RECEIVE_NAME();
                } else {
                    tvReplyName.setText(currentContact.getUSER_NAME());
                    replyName = currentContact.getUSER_NAME();
                }
                replyMessageFromSender = false;
            }
            // Images are described by the fixed text "Photo" and previewed by decoding the file
            // path straight into a bitmap.
            tvReplyMessage.setText("Photo");
            ivReplyTypeIcon.setVisibility(View.GONE);
            rlReplyClose.setVisibility(View.VISIBLE);
            replyMessage = "Photo";
            replyImagePath = messageEntity.getKEY_IMAGE_VIDEO_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.VISIBLE);
            rlNormal.setVisibility(View.VISIBLE);
            ivStickerImage.setVisibility(View.GONE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_camera_white);
            ivReplyImage.setImageBitmap(BitmapFactory.decodeFile(replyImagePath));
        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    tvReplyName.setTextColor(messageEntity.getKEY_RECEIVE_MESSAGE_COLOR());
                    replyName = messageEntity.getKEY_RECEIVE_NAME();
                } else {
                    tvReplyName.setText(currentContact.getUSER_NAME());
                    replyName = currentContact.getUSER_NAME();
                }
                replyMessageFromSender = false;
            }
            ivReplyTypeIcon.setVisibility(View.GONE);
            rlReplyClose.setVisibility(View.VISIBLE);
            replyMessage = "Video (" + messageEntity.getKEY_VIDEO_LENGTH() + ")";
            tvReplyMessage.setText(replyMessage);
            replyImagePath = messageEntity.getKEY_IMAGE_VIDEO_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.VISIBLE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
            rlNormal.setVisibility(View.VISIBLE);
            ivStickerImage.setVisibility(View.GONE);
            // Disk caching is off so a file replaced at the same path is reloaded rather than
            // taken from Glide's cache.
            Glide.with(this).load(replyImagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivReplyImage);
        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    tvReplyName.setTextColor(messageEntity.getKEY_RECEIVE_MESSAGE_COLOR());
                    replyName = messageEntity.getKEY_RECEIVE_NAME();
                } else {
                    tvReplyName.setText(currentContact.getUSER_NAME());
                    replyName = currentContact.getUSER_NAME();
                }
                replyMessageFromSender = false;
            }
            ivReplyTypeIcon.setVisibility(View.GONE);
            rlReplyClose.setVisibility(View.VISIBLE);
            replyMessage = "Video (" + messageEntity.getKEY_VIDEO_LENGTH() + ")";
            tvReplyMessage.setText(replyMessage);
            replyImagePath = messageEntity.getKEY_STICKER_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.VISIBLE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
            // Stickers hide the normal reply row and show the separate sticker view instead.
            rlNormal.setVisibility(View.GONE);
            ivStickerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(replyImagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivStickerImage);
        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    tvReplyName.setTextColor(messageEntity.getKEY_RECEIVE_MESSAGE_COLOR());
                    replyName = messageEntity.getKEY_RECEIVE_NAME();
                } else {
                    tvReplyName.setText(currentContact.getUSER_NAME());
                    replyName = currentContact.getUSER_NAME();
                }
                replyMessageFromSender = false;
            }
            ivReplyTypeIcon.setVisibility(View.GONE);
            rlReplyClose.setVisibility(View.VISIBLE);
            replyMessage = "Voice Message (" + messageEntity.getKEY_AUDIO_DURATION() + ")";
            tvReplyMessage.setText(replyMessage);
            replyImagePath = messageEntity.getKEY_IMAGE_VIDEO_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            // Audio replies show only the recording icon and no thumbnail.
            ivReplyImage.setVisibility(View.GONE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_recording);
        }

        // The border and name colour follow who sent the message, green for the user's own and
        // purple for others, and they override the colours set above.
        if (messageEntity.isKEY_TO_USER_ID()) {
            rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(this, R.color.green_reply_border));
            tvReplyName.setTextColor(ContextCompat.getColor(this, R.color.green_reply_border));
        } else {
            rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_reply_border));
            tvReplyName.setTextColor(ContextCompat.getColor(this, R.color.purple_reply_border));
        }
    }


    private void adapterSetup() {
        loadDBDATA();
    }


    private void loadDBDATA() {
        // All database reads and the unread-count reset run on a background thread; the views are
        // only touched in onPostExecute on the main thread.
        class GetTasks extends AsyncTask<Void, Void, List<MessageEntity>> {
            @Override
            protected List<MessageEntity> doInBackground(Void... voids) {
                messageList = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .contactsDao().findAllContactWithMessage(userId);
                currentContact = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .contactsDao().loadSingle(userId);

                // isGroup is set here, before onPostExecute, so toolbarValuesSetup and reply
                // building see the right value.
                isGroup = currentContact.isGROUP_CHECK();
                Log.e("GROUP_CHECK", "" + isGroup);

                // Opening the conversation marks it read: the unread count is set to zero and the
                // contact row is written back.
                currentContact.setUSER_UNREAD_COUNT(0);
                currentContact.setREAD_MESSAGE(true);
                DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .contactsDao()
                        .update(currentContact);

                // The list of auto-add conversation entries for this user is loaded along with the
                // messages for later use by the activity.
                autoAddConversationEnitityList = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .autoAddConversationDao().getAllById(userId);

                return messageList;
            }

            @Override
            protected void onPostExecute(List<MessageEntity> categoryEntities) {
                super.onPostExecute(categoryEntities);
                messagesAdapter = new MessageAdapter(ConversationActivity.this, categoryEntities, onMessageClick);
                LinearLayoutManager llmUpcmng = new LinearLayoutManager(ConversationActivity.this, LinearLayoutManager.VERTICAL, false);
                rvConversation.setLayoutManager(llmUpcmng);
                rvConversation.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                rvConversation.setAdapter(messagesAdapter);
                // This scrolls to the last message; with an empty list the target position is -1.
                rvConversation.getLayoutManager().smoothScrollToPosition(rvConversation, null, messageList.size() - 1);
                final Handler handler = new Handler();
                // The half-second delay lets the list lay out before the first-time guide is
                // shown; the preference defaults to true, so the guide shows until the flag is
                // stored as false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.firstTimeChat), true)) {
                            showTapTargetView();
                        }
                    }
                }, 500);
                // The toolbar is filled only after loading, because it depends on currentContact
                // and isGroup from the background task.
                toolbarValuesSetup();
            }
        }

        GetTasks gt = new GetTasks();
        gt.execute();

    }

    CircleImageView civProfilePic;
    TextView tvName, tvOnlineStatus;
    ImageView ivWallpaper;

    private void toolbarValuesSetup() {
        // An empty picture path selects a bundled default avatar, with theme 0 meaning the light
        // variant and any other value the dark one.
        if (currentContact.getUSER_PROFILE_PICTURE_PATH().equals("")) {
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                Glide.with(this).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
            } else {
                Glide.with(this).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
            }
        } else {
            Glide.with(this).load(currentContact.getUSER_PROFILE_PICTURE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
        }
        tvName.setText(currentContact.getUSER_NAME());
        if (isGroup) {
            // Groups show a fixed hint in place of a last-seen status.
            tvOnlineStatus.setText("Tap here for group info.");
        } else {
            tvOnlineStatus.setText(currentContact.getUSER_LAST_SEEN_STATUS_TEXT());
        }

        // An empty stored wallpaper path falls back to the theme's default background; otherwise
        // the stored path is decoded as a file.
        if (sharePreferenceUtils.getString(getResources().getString(R.string.user_wallpaper), "").equals("")) {
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                ivWallpaper.setImageResource(R.drawable.bg_conversation);
            } else {
                ivWallpaper.setImageResource(R.drawable.bg_conversation_dark);
            }
        } else {
            ivWallpaper.setImageBitmap(BitmapFactory.decodeFile(sharePreferenceUtils.getString(getResources().getString(R.string.user_wallpaper), "")));
        }
    }


}
