package cydalin.dascnvrsan.dasprnkurfrnd.activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    List<MessageEntity> messageList;
    RecyclerView rvConversation;
    MessageAdapter messagesAdapter;
    ContactEntity currentContact;
    SharePreferenceUtils sharePreferenceUtils;
    List<AutoAddConversationEnitity> autoAddConversationEnitityList;

    Dialog contactSelectDialog;

    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    int replyMessageType = -1;
    int userId = -1;

    private String audioFilePath;

    int messageStatus;
    RelativeLayout rlReplyContainer;
    RelativeLayout rlEditToolBar;
    boolean replyMessageFromSender;


    /**
     * Saves a recorded audio message attributed to a group member, using the activity's
     * audioFilePath. audioFilePath must already hold the recording when execute() is called.
     */
    private class SaveAudioReceive extends AsyncTask<Void, Void, Void> {


        int user;
        long check;
        long duration;
        GroupUserEnitity groupUserEnitity;

        public SaveAudioReceive(int user, long duration, GroupUserEnitity groupUserEnitity) {
            this.user = user;
            this.duration = duration;
            this.groupUserEnitity = groupUserEnitity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();
            // Constant.SENDER marks the message as outgoing. Any other value, including unexpected
            // ones, is stored as incoming.
            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                messageEntity.setKEY_FROM_USER_ID(false);
                messageEntity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                messageEntity.setKEY_FROM_USER_ID(true);
                messageEntity.setKEY_TO_USER_ID(false);
            }

            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_RECEIVE_NAME(groupUserEnitity.getGROUP_USER_NAME());
            messageEntity.setKEY_RECEIVE_MESSAGE_COLOR(groupUserEnitity.getGROUP_USER_COLOR());
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.AUDIO.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH(audioFilePath);
            // The duration is stored as display text, not as a number, so later sorting or
            // arithmetic on it needs the raw value from elsewhere.
            messageEntity.setKEY_AUDIO_DURATION(getHumanTimeText(duration));
            messageEntity.setKEY_DATE_DIVIDER(-1);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_AUDIO_TYPE(AudioMessageType.Audio.ordinal());
            // Audio always stores the Delivered status, ignoring the activity's messageStatus that
            // the other message types use.
            messageEntity.setKEY_MESSAGE_STATUS(AudioMessageStatus.Delivered.ordinal());
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
            messageEntity.setKEY_USER_FIRST_MESSAGE(false);

            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));

            // The row id returned by the insert becomes the entity's id
            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            // Appends to the activity's shared list from the background thread. onPostExecute runs
            // later on the UI thread, so the adapter sees the list change before it is notified.
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            // Notifies at index size(), one past the row just appended at size()-1, so the adapter
            // is told about a position that is not the new item's.
            messagesAdapter.notifyItemInserted(messageList.size());
            // getBottom() is the view's bottom edge in pixels, not an adapter position, so the
            // scroll target depends on layout height rather than on the number of messages.
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            // The dialog is dismissed only when the row was stored. On failure it stays open and a
            // toast is shown instead.
            if (check > 0){
                contactSelectDialog.dismiss();
            }else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inserts a date separator row that belongs to neither side, since both the from and to flags
     * are false. date is the timestamp shown in the divider, while KEY_MESSAGE_DATE is the insert
     * time.
     */
    private class SaveDateDivider extends AsyncTask<Void, Void, Void> {

        long date;
        long check;

        public SaveDateDivider(long date) {
            this.date = date;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();

            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_FROM_USER_ID(false);
            messageEntity.setKEY_TO_USER_ID(false);
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.DATE_DIVIDER.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(date);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_USER_FIRST_MESSAGE(false);
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));

            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // No notifyItemInserted here, so the divider appended to messageList is not announced
            // to the adapter.
            messagesAdapter.clearMultiSelected();

            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <=0){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves a video message from the local file path. The length is fixed at "00:15" regardless of
     * the file.
     */
    class SaveVideo extends AsyncTask<Void, Void, Void> {


        String path;
        int user;
        long check;

        public SaveVideo(int user, String path) {
            this.user = user;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();
            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                messageEntity.setKEY_FROM_USER_ID(false);
                messageEntity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                messageEntity.setKEY_FROM_USER_ID(true);
                messageEntity.setKEY_TO_USER_ID(false);
            }
            // Log.e rejects a null message, so a null path fails here before anything is inserted.
            Log.e("IMAGE_PATH", path);

            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.VIDEO.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH(path);
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(-1);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_VIDEO_LENGTH("00:15");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);

            messageEntity.setKEY_USER_FIRST_MESSAGE(false);

            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));
            // Reply details are copied only while a reply is active. Otherwise the text fields are
            // blanked, but KEY_REPLY_MESSAGE_FROM_SENDER is left at the entity's default.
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

            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0L){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // In real mode, sending a video starts the automatic reply lookup, but only when
            // auto-add entries exist. The list must be non-null here or size() throws.
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                if (autoAddConversationEnitityList.size() != 0) {
                    new FindReceiveMessage().execute();
                }
            }
        }
    }

    /**
     * Inserts a free-text separator row. date carries the label text, despite its name.
     */
    private class SaveTextDivider extends AsyncTask<Void, Void, Void> {

        String date;
        long check;

        public SaveTextDivider(String date) {
            this.date = date;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_FROM_USER_ID(false);
            messageEntity.setKEY_TO_USER_ID(false);
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(Calendar.getInstance().getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.TEXT_DIVIDER.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(-1);
            messageEntity.setKEY_TEXT_DIVIDER(date);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());

            messageEntity.setKEY_USER_FIRST_MESSAGE(false);

            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));

            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            // Logs the list size just before the append, for tracing divider placement.
            Log.e("LOG_CHECK_SIZE_BEFORE", "" + messageList.size());
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0L){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a sticker attributed to a group member. Unlike the other media tasks, it does not hide
     * the reply or edit bars afterwards.
     */
    private class SaveStickerReceive extends AsyncTask<Void, Void, Void> {
        String path;
        int user;
        long check;
        GroupUserEnitity groupUserEnitity;

        public SaveStickerReceive(int user, String path, GroupUserEnitity groupUserEnitity) {
            this.user = user;
            this.path = path;
            this.groupUserEnitity = groupUserEnitity;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();
            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                messageEntity.setKEY_FROM_USER_ID(false);
                messageEntity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                messageEntity.setKEY_FROM_USER_ID(true);
                messageEntity.setKEY_TO_USER_ID(false);
            }

            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_RECEIVE_NAME(groupUserEnitity.getGROUP_USER_NAME());
            messageEntity.setKEY_RECEIVE_MESSAGE_COLOR(groupUserEnitity.getGROUP_USER_COLOR());
            messageEntity.setKEY_MSG_ID(userId);
            messageEntity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.STICKER.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH(path);
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(-1);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_VIDEO_LENGTH("");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);

            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);

            messageEntity.setKEY_USER_FIRST_MESSAGE(false);
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));


            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            messageList.add(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0L){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the given messages from the database, then from the in-memory list.
     */
    private class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {


        ArrayList<MessageEntity> list;
        long check;

        public DeleteAsyncTask(ArrayList<MessageEntity> list) {
            this.list = list;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The DAO's count of affected rows is stored in check. Zero means nothing matched.
            check = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().deleteAll(list);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The list and selection are only touched when at least one row was deleted, so a
            // failed delete leaves the screen unchanged.
            if (check > 0L){
                // removeAll relies on MessageEntity equality. The list changes without an adapter
                // notify call here.
                messageList.removeAll(list);
                messagesAdapter.clearMultiSelected();
                rlEditToolBar.setVisibility(View.GONE);
            }else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Stores the given unread count on the current contact and clears its read flag, then closes
     * the dialog.
     */
    private class updateContact extends AsyncTask<Void, Void, Void> {

        int count;
        Dialog dialog;

        public updateContact(Dialog dialog, int count) {
            this.count = count;
            this.dialog = dialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Mutates the shared currentContact on the background thread before persisting it.
            currentContact.setREAD_MESSAGE(false);
            currentContact.setUSER_UNREAD_COUNT(count);
            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().contactsDao().update(currentContact);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dialog.dismiss();
            // Sets a global flag so other screens reload their data when they next check it.
            MyApplication.reFreshData = true;
        }
    }


}
