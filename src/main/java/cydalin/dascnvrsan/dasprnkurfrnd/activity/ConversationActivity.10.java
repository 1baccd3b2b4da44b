package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.SelectContactForChatAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.CallReceiveBroadcastReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.AlarmType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {


    ContactEntity currentContact;
    TextView tvOnlineStatus;
    EditText richMediaEditText;
    MessageAdapter messagesAdapter;
    SharePreferenceUtils sharePreferenceUtils;
    boolean replyMessageFromSender;
    int replyMessageType = -1;
    String replyName = "";
    String replyMessage = "";
    RecyclerView rvReceiverList;
    String replyImagePath = "";
    TextView tvNoUser;
    private int i;
    int messageStatus;
    Intent intent;
    RecyclerView rvConversation;
    List<MessageEntity> messageList;


    RelativeLayout rlReplyContainer;
    RelativeLayout rlEditToolBar;
    SelectContactForChatAdapter selectContactForChatAdapter;

    int userId = -1;
    boolean isGroup = false;

    List<AutoAddConversationEnitity> autoAddConversationEnitityList;
    List<GroupUserEnitity> groupUserEnitityList = new ArrayList<>();
    OnSelectGroupContact onSelectGroupContact;




    // Sends the next queued auto-reply and advances the queue marker to the following entry.
    private class FindReceiveMessage extends AsyncTask<Void, Void, Void> {
        AutoAddConversationEnitity adcEntity;
        long check = 0;
        boolean find;
        MessageEntity messageEntity = new MessageEntity();

        @Override
        protected Void doInBackground(Void... voids) {
            int k = 0;
            // The queue marker is the first entry with SEND_MESSAGE set; if no entry has it, k
            // ends at size() and nothing is sent.
            for (; k < autoAddConversationEnitityList.size(); k++) {

                if (autoAddConversationEnitityList.get(k).isSEND_MESSAGE()) {
                    break;
                }
            }
            if (autoAddConversationEnitityList.size() != k) {
                find = true;
                adcEntity = autoAddConversationEnitityList.get(k);
                // An entry whose type matches none of these branches inserts the blank
                // MessageEntity built when the task was created.
                if (adcEntity.getMESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
                    messageEntity = setDataMessage(adcEntity);
                } else if (adcEntity.getMESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {

                    messageEntity = setDataImage(adcEntity);

                } else if (adcEntity.getMESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
                    messageEntity = setDataVideo(adcEntity);
                } else if (adcEntity.getMESSAGE_TYPE() == MessageType.STICKER.ordinal()) {

                    messageEntity = setDataSticker(adcEntity);

                } else if (adcEntity.getMESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {

                    messageEntity = setDataAudio(adcEntity);

                }
                // Room returns the new row id, or -1 when the insert fails; onPostExecute shows an
                // error for any value of zero or less.
                check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity);
                messageEntity.setId(check);
                // After the last entry the marker wraps to entry 0 only when the repeat preference
                // is on (default true); otherwise every flag is cleared and later calls find
                // nothing. Example: with three entries and k = 2, entry 0 becomes the marker
                // again.
                if (k == autoAddConversationEnitityList.size() - 1) {
                    for (int j = 0; j < autoAddConversationEnitityList.size(); j++) {
                        if (j == 0) {

                            AutoAddConversationEnitity enitity = autoAddConversationEnitityList.get(j);
                            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.auto_reply_repeat_text), true)) {
                                enitity.setSEND_MESSAGE(true);
                            } else {
                                enitity.setSEND_MESSAGE(false);
                            }
                        } else {
                            autoAddConversationEnitityList.get(j).setSEND_MESSAGE(false);
                        }
                    }
                } else {
                    // Otherwise only entry k + 1 keeps the flag, so exactly one entry is marked.
                    // Example: with k = 0, entry 1 becomes the next reply.
                    for (int j = 0; j < autoAddConversationEnitityList.size(); j++) {
                        if (j == k + 1) {
                            autoAddConversationEnitityList.get(j).setSEND_MESSAGE(true);
                        } else {
                            autoAddConversationEnitityList.get(j).setSEND_MESSAGE(false);
                        }
                    }
                }
                // The whole list is written back, so the marker survives the activity being
                // recreated.
                DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().autoAddConversationDao().update(autoAddConversationEnitityList);
            } else {
                find = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (find) {
                // The list is changed here on the main thread, but the adapter is not notified
                // here; the view refreshes through the delayed scroll and clearMultiSelected.
                messageList.add(messageEntity);
                // Only one-to-one chats show the typing or online status.
                if (!isGroup) {

                    if (adcEntity.getMESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
                        tvOnlineStatus.setText("typing...");
                    } else {
                        tvOnlineStatus.setText("online");
                    }
                }
                // After 2 seconds the status goes back to "online" and the view scrolls to the new
                // reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvConversation.smoothScrollToPosition(rvConversation.getBottom());
                        messagesAdapter.clearMultiSelected();
                        if (!isGroup) {

                            tvOnlineStatus.setText("online");
                        }
                    }
                }, 2000);

                if (check <= 0) {
                    Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


    /**
     * Saves the text in the edit box as a new message from the given side, then may start an
     * auto-reply.
     */
    private class SaveMessage extends AsyncTask<Void, Void, Void> {
        int user;
        long check;

        public SaveMessage(int user) {
            this.user = user;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();
            // For Constant.SENDER the from flag is false and the to flag is true; any other value
            // gives the reverse.
            if (user == Constant.SENDER) {
                messageEntity.setKEY_FROM_USER_ID(false);
                messageEntity.setKEY_TO_USER_ID(true);
            } else {
                messageEntity.setKEY_FROM_USER_ID(true);
                messageEntity.setKEY_TO_USER_ID(false);
            }
            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.TEXT.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT(richMediaEditText.getText().toString());
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(-1L);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_VIDEO_LENGTH("");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            // The reply fields are filled only when a reply is pending; otherwise they are cleared
            // to empty strings.
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
            messageEntity.setKEY_USER_FIRST_MESSAGE(false);
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            if (checkReplyOrNot()) {
                messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH(replyImagePath);
                messageEntity.setKEY_REPLY_MESSAGE_NAME(replyName);
                messageEntity.setKEY_REPLY_MESSAGE_TEXT(replyMessage);
                messageEntity.setKEY_REPLY_MESSAGE_FROM_SENDER(replyMessageFromSender);
            } else {
                messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
                messageEntity.setKEY_REPLY_MESSAGE_NAME("");
                messageEntity.setKEY_REPLY_MESSAGE_TEXT("");
            }
            check = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .messageDao()
                    .insert(messageEntity);
            messageEntity.setId(check);
            // This list is changed on the worker thread, while the adapter may read it on the main
            // thread.
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            richMediaEditText.setText("");
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            messagesAdapter.clearMultiSelected();
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // Auto-replies run only when real mode is on (default off) and at least one entry is
            // queued.
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                if (autoAddConversationEnitityList.size() != 0) {

                    new FindReceiveMessage().execute();
                }
            }


        }
    }

    /**
     * Reloads one message by USER_MSG_ID and replaces its entry in messageList.
     */
    class UpdateSingleMessage extends AsyncTask<Void, Void, Void>
    {
        int id;
        MessageEntity messageEntity;
        int index=0;
        public UpdateSingleMessage(int id) {
            this.id=id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            messageEntity=DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().loadSingleUserMessage(id);
            // If no entry matches, index ends at messageList.size(), which is out of range for
            // notifyItemChanged.
            for(index=0;index<messageList.size();index++)
            {
                // Comparing with == works on ids only while they are primitives; boxed values
                // would be compared by reference.
                if(messageList.get(index).getUSER_MSG_ID()==messageEntity.getUSER_MSG_ID())
                {
                    messageList.set(index,messageEntity);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messagesAdapter.notifyItemChanged(index);
        }
    }


    private class DeleteAllMessage extends AsyncTask<Void, Void, Void> {

        List<MessageEntity> messageEntityList = new ArrayList<>();
        int check;

        @Override
        protected Void doInBackground(Void... voids) {
            // Loads the messages of this user other than the first one, so the first message is
            // kept.
            messageEntityList = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .contactsDao()
                    .findAllContactWithMessageWithoutFirstMessage(userId, false);
            check = DatabaseClient
                    .getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .messageDao()
                    .deleteAll(messageEntityList);
            // removeAll relies on MessageEntity.equals to match the loaded rows with the ones in
            // the list.
            messageList.removeAll(messageEntityList);
            for (int i = 0; i < messageList.size(); i++) {
                Log.e("ITEM_VALUE_1", messageList.get(i).getKEY_MESSAGE_TEXT());
            }
            for (int i = 0; i < messageEntityList.size(); i++) {
                Log.e("ITEM_VALUE_2", messageEntityList.get(i).getKEY_MESSAGE_TEXT());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // deleteAll returns the number of rows removed; zero is treated as an error.
            if (check > 0) {
                loadDBDATA();

            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Saves new encryption text on the message, then reloads that row so the list shows the stored
     * copy.
     */
    private class updateEncryptionText extends AsyncTask<Void, Void, Void> {
        String text;
        MessageEntity messageEntity;

        public updateEncryptionText(String text, MessageEntity messageEntity) {
            this.text = text;
            this.messageEntity = messageEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(text);
            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().update(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new UpdateSingleMessage(messageEntity.getUSER_MSG_ID()).execute();

        }
    }

    /**
     * Loads the group members that share the current contact's USER_ID into the receiver picker.
     */
    private class getAllContact extends AsyncTask<Void, Void, Void> {

        Dialog dialog;
        RecyclerView rvReceiverList;
        MessageType messageType;

        public getAllContact(Dialog dialog, RecyclerView rvReceiverList, MessageType messageType) {
            this.dialog = dialog;
            this.rvReceiverList = rvReceiverList;
            this.messageType = messageType;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            groupUserEnitityList = DatabaseClient
                    .getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .groupDao()
                    .getAllGroupUserBySameId(currentContact.getUSER_ID());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            selectContactForChatAdapter = new SelectContactForChatAdapter(ConversationActivity.this, groupUserEnitityList, onSelectGroupContact, messageType);
            rvReceiverList.setLayoutManager(new LinearLayoutManager(ConversationActivity.this, RecyclerView.VERTICAL, false));
            rvReceiverList.setAdapter(selectContactForChatAdapter);
            // When the group has no members, the "no user" text replaces the list.
            if (groupUserEnitityList.size() != 0) {
                rvReceiverList.setVisibility(View.VISIBLE);
                tvNoUser.setVisibility(View.GONE);
            } else {
                rvReceiverList.setVisibility(View.GONE);
                tvNoUser.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Writes the message and replaces the list entry with the same id; if no entry matches, the
     * index passed to the constructor is refreshed instead.
     */
    private class SingleMessage extends AsyncTask<Void, Void, Void> {
        MessageEntity messageEntity;
        int i;

        public SingleMessage(MessageEntity messageEntity, int i) {
            this.messageEntity = messageEntity;
            this.i = i;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .messageDao()
                    .update(messageEntity);
            for (int j = 0; j < messageList.size(); j++) {
                if (messageList.get(j).getId() == messageEntity.getId()) {
                    messageList.set(j, messageEntity);
                    i = j;
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messagesAdapter.notifyItemChanged(i);
        }
    }


    private class setAlarmInDataBase extends AsyncTask<Void, Void, Void> {
        ContactEntity contactEntity;
        long currentTimeInMillis;
        AlarmManager alarmManager;
        AlarmType alarmType;
        ReceiveEntity receiveEntity;

        public setAlarmInDataBase(AlarmManager alarmManager, ContactEntity contactEntity, long currentTimeInMillis, AlarmType alarmType) {
            this.contactEntity = contactEntity;
            this.alarmManager = alarmManager;
            this.currentTimeInMillis = currentTimeInMillis;
            this.alarmType = alarmType;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            receiveEntity = new ReceiveEntity();
            // Alarm ids come from a counter in shared preferences that is raised by one on every
            // call, starting at 1.
            int id = sharePreferenceUtils.getInt(getResources().getString(R.string.alarm_id), 0);
            id = id + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.alarm_id), id);
            receiveEntity.setALARM_ID(id);
            receiveEntity.setUSER_ID(contactEntity.getUSER_ID());
            receiveEntity.setUSER_NAME(contactEntity.getUSER_NAME());
            // The request code is the current time cut to int, so alarms set in different
            // milliseconds get different PendingIntents rather than replacing one another.
            receiveEntity.setALARM_REQUEST_CODE((int) System.currentTimeMillis());
            receiveEntity.setRECEIVE_TIME(currentTimeInMillis);
            receiveEntity.setALARM_TYPE(alarmType.ordinal());
            DatabaseClient
                    .getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .receiveDao()
                    .insert(receiveEntity);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent(ConversationActivity.this, CallReceiveBroadcastReceiver.class);
            intent.putExtra(getResources().getString(R.string.user_call_id), contactEntity.getUSER_ID());
            intent.putExtra(getResources().getString(R.string.alarm_id), receiveEntity.getALARM_ID());
            // The alarm is set only after the row is inserted, so the receiver gets both the user
            // id and the alarm id of the saved entry. RTC_WAKEUP wakes the device at the given
            // wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTimeInMillis, PendingIntent.getBroadcast(ConversationActivity.this, receiveEntity.getALARM_REQUEST_CODE(), intent, 0));
            Log.e("ALARM_SET", "YES");
        }
    }


}
