package cydalin.dascnvrsan.dasprnkurfrnd.activity;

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
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import java.util.Calendar;
import java.util.List;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {


    int userId=-1;
    MessageAdapter messagesAdapter;
    List<MessageEntity> messageList;
    RecyclerView rvConversation;
    int messageStatus;
    List<AutoAddConversationEnitity> autoAddConversationEnitityList;

    RelativeLayout rlMediaChooserOverlay;
    RelativeLayout rlReplyContainer;
    RelativeLayout rlEditToolBar;

    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    int replyMessageType = -1;
    ContactEntity currentContact;
    boolean replyMessageFromSender;
    SharePreferenceUtils sharePreferenceUtils;




    @Override
    public boolean shouldShowRequestPermissionRationale( String permission) {
        return false;
    }


    /**
     * Builds an incoming video message from an auto-reply entry. It is stamped with the current
     * time, the current status and any pending reply context, and it is not saved here.
     */
    private MessageEntity setDataVideo(AutoAddConversationEnitity enitity) {

        Calendar calDate = Calendar.getInstance();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setKEY_FROM_USER_ID(true);
        messageEntity.setKEY_TO_USER_ID(false);
        messageEntity.setUSER_MSG_ID(addMessageId());
        // In group chats the member's name and colour are shown; otherwise the name is an empty
        // string and the colour stays at the entity's default.
        if (enitity.isGROUP_MESSAGE()) {
            messageEntity.setKEY_RECEIVE_NAME(enitity.getGROUP_MEMBER_NAME());
            messageEntity.setKEY_RECEIVE_MESSAGE_COLOR(enitity.getGROUP_MEMBER_COLOR());
        } else {
            messageEntity.setKEY_RECEIVE_NAME("");
        }
        messageEntity.setKEY_MSG_ID(userId);
        messageEntity.setKEY_MESSAGE_DATE(calDate.getTimeInMillis());
        messageEntity.setKEY_MESSAGE_TYPE(MessageType.VIDEO.ordinal());
        messageEntity.setKEY_MESSAGE_TEXT("");
        messageEntity.setKEY_IMAGE_VIDEO_PATH(enitity.getIMAGE_VIDEO_PATH());

        messageEntity.setKEY_STICKER_PATH("");
        messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
        messageEntity.setKEY_AUDIO_PATH("");
        messageEntity.setKEY_AUDIO_DURATION("");
        // -1 and the empty strings mark fields that this message type does not use.
        messageEntity.setKEY_DATE_DIVIDER(-1);
        messageEntity.setKEY_TEXT_DIVIDER("");
        messageEntity.setKEY_VIDEO_LENGTH(enitity.getVIDEO_DURATION());

        messageEntity.setKEY_AUDIO_TYPE(-1);
        messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
        messageEntity.setKEY_MESSAGE_STAR(false);
        messageEntity.setKEY_EMPTY_MESSAGE(false);
        // checkReplyOrNot() is called once for the flag and again for the branch below; both calls
        // read the same reply fields, so the flag and the copied reply data agree as long as
        // nothing changes those fields in between.
        messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
        // replyMessageType is stored even when the message is not a reply, in which case it keeps
        // its starting value of -1.
        messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
        messageEntity.setKEY_USER_FIRST_MESSAGE(false);
        messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
        if (checkReplyOrNot()) {
            messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH(replyImagePath);
            messageEntity.setKEY_REPLY_MESSAGE_NAME(replyName);
            messageEntity.setKEY_REPLY_MESSAGE_TEXT(replyMessage);
            // KEY_REPLY_MESSAGE_FROM_SENDER is set only in the reply branch; the else branch
            // leaves it at the entity's default.
            messageEntity.setKEY_REPLY_MESSAGE_FROM_SENDER(replyMessageFromSender);

        } else {
            messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
            messageEntity.setKEY_REPLY_MESSAGE_NAME("");
            messageEntity.setKEY_REPLY_MESSAGE_TEXT("");

        }
        return messageEntity;

    }

    /**
     * Same as setDataVideo but for an image: it takes the media path from the entry and leaves the
     * video length empty.
     */
    private MessageEntity setDataImage(AutoAddConversationEnitity enitity) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUSER_MSG_ID(addMessageId());
        Calendar calDate = Calendar.getInstance();
        messageEntity.setKEY_FROM_USER_ID(true);
        messageEntity.setKEY_TO_USER_ID(false);
        if (enitity.isGROUP_MESSAGE()) {
            messageEntity.setKEY_RECEIVE_NAME(enitity.getGROUP_MEMBER_NAME());
            messageEntity.setKEY_RECEIVE_MESSAGE_COLOR(enitity.getGROUP_MEMBER_COLOR());
        } else {
            messageEntity.setKEY_RECEIVE_NAME("");
        }
        messageEntity.setKEY_MSG_ID(userId);
        messageEntity.setKEY_MESSAGE_DATE(calDate.getTimeInMillis());
        messageEntity.setKEY_MESSAGE_TYPE(MessageType.IMAGE.ordinal());
        messageEntity.setKEY_MESSAGE_TEXT("");
        messageEntity.setKEY_IMAGE_VIDEO_PATH(enitity.getIMAGE_VIDEO_PATH());
        messageEntity.setKEY_STICKER_PATH("");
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
        return messageEntity;

    }

    /**
     * Same as the other builders but for a text message: the text comes from the entry and both
     * media paths are empty.
     */
    private MessageEntity setDataMessage(AutoAddConversationEnitity enitity) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setUSER_MSG_ID(addMessageId());
        Calendar calDate = Calendar.getInstance();
        messageEntity.setKEY_FROM_USER_ID(true);
        messageEntity.setKEY_TO_USER_ID(false);
        if (enitity.isGROUP_MESSAGE()) {
            messageEntity.setKEY_RECEIVE_NAME(enitity.getGROUP_MEMBER_NAME());
            messageEntity.setKEY_RECEIVE_MESSAGE_COLOR(enitity.getGROUP_MEMBER_COLOR());
        } else {
            messageEntity.setKEY_RECEIVE_NAME("");
        }
        messageEntity.setKEY_MSG_ID(userId);
        messageEntity.setKEY_MESSAGE_DATE(calDate.getTimeInMillis());
        messageEntity.setKEY_MESSAGE_TYPE(MessageType.TEXT.ordinal());
        messageEntity.setKEY_MESSAGE_TEXT(enitity.getMESSAGE_TEXT());
        messageEntity.setKEY_IMAGE_VIDEO_PATH("");
        messageEntity.setKEY_STICKER_PATH("");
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
        messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
        if (checkReplyOrNot()){
            messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH(replyImagePath);
            messageEntity.setKEY_REPLY_MESSAGE_NAME(replyName);
            messageEntity.setKEY_REPLY_MESSAGE_TEXT(replyMessage);
            messageEntity.setKEY_REPLY_MESSAGE_FROM_SENDER(replyMessageFromSender);

        }else {
            messageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
            messageEntity.setKEY_REPLY_MESSAGE_NAME("");
            messageEntity.setKEY_REPLY_MESSAGE_TEXT("");

        }
        return messageEntity;

    }


    /**
     * Back closes the topmost layer first: the media chooser, then the selection toolbar along
     * with its selection, and only then the activity.
     */
    @Override
    public void onBackPressed() {
        if (rlMediaChooserOverlay.getVisibility() == View.VISIBLE) {
            rlMediaChooserOverlay.setVisibility(View.GONE);
        } else if (rlEditToolBar.getVisibility() == View.VISIBLE) {
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Loads the auto-reply script for userId off the main thread. It has no onPostExecute, so
     * readers of the list must allow for it still being null.
     */
    private class getAutoReplyData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            autoAddConversationEnitityList = DatabaseClient
                    .getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .autoAddConversationDao()
                    .getAllById(userId);


            return null;
        }
    }

    /**
     * Reloads the current contact for userId and refreshes the toolbar on the main thread once the
     * contact is loaded.
     */
    private class updateUserData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            currentContact = DatabaseClient.getInstance(ConversationActivity.this)
                    .getAppDatabase()
                    .contactsDao()
                    .loadSingle(userId);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            toolbarValuesSetup();
        }
    }


    /**
     * Send a Sticker Message
     */
    class SaveSticker extends AsyncTask<Void, Void, Void> {
        int user;
        String path;
        long check;


        /**
         * user is compared against Constant.SENDER to choose which side the message appears on;
         * path is stored as the sticker path.
         */
        public SaveSticker(int user, String path) {
            this.user = user;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            MessageEntity MessageEntity;
            Calendar calDate = Calendar.getInstance();

            MessageEntity = new MessageEntity();

            // For Constant.SENDER the flags are set with from false and to true; every other
            // value, and every auto-reply builder above, uses the opposite pairing.
            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                MessageEntity.setKEY_FROM_USER_ID(false);
                MessageEntity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                MessageEntity.setKEY_FROM_USER_ID(true);
                MessageEntity.setKEY_TO_USER_ID(false);
            }
            MessageEntity.setUSER_MSG_ID(addMessageId());
            MessageEntity.setKEY_RECEIVE_NAME("");
            MessageEntity.setKEY_MSG_ID(ConversationActivity.this.userId);
            MessageEntity.setKEY_MESSAGE_DATE(calDate.getTimeInMillis());
            MessageEntity.setKEY_MESSAGE_TYPE(MessageType.STICKER.ordinal());
            MessageEntity.setKEY_MESSAGE_TEXT("");
            MessageEntity.setKEY_IMAGE_VIDEO_PATH("");
            MessageEntity.setKEY_STICKER_PATH(path);
            MessageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            MessageEntity.setKEY_AUDIO_PATH("");
            MessageEntity.setKEY_AUDIO_DURATION("");
            MessageEntity.setKEY_DATE_DIVIDER(-1);
            MessageEntity.setKEY_TEXT_DIVIDER("");
            MessageEntity.setKEY_VIDEO_LENGTH("");

            MessageEntity.setKEY_AUDIO_TYPE(-1);
            MessageEntity.setKEY_MESSAGE_STAR(false);
            MessageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            MessageEntity.setKEY_EMPTY_MESSAGE(false);
            MessageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            MessageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
            MessageEntity.setKEY_USER_FIRST_MESSAGE(false);
            MessageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            if (checkReplyOrNot()) {
                MessageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH(replyImagePath);
                MessageEntity.setKEY_REPLY_MESSAGE_NAME(replyName);
                MessageEntity.setKEY_REPLY_MESSAGE_TEXT(replyMessage);
                MessageEntity.setKEY_REPLY_MESSAGE_FROM_SENDER(replyMessageFromSender);

            } else {
                MessageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
                MessageEntity.setKEY_REPLY_MESSAGE_NAME("");
                MessageEntity.setKEY_REPLY_MESSAGE_TEXT("");

            }
            // The row id returned by the insert is kept in check as well as on the entity, so
            // onPostExecute can report a failed insert; a value of zero or less shows the ERROR
            // toast.
            MessageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(MessageEntity));


            // adding to the message list
            messageList.add(MessageEntity);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once a message is sent, the reply preview and the multi-select toolbar are hidden
            // and the selection is cleared, so the next message starts with neither.
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            // The adapter is told about position messageList.size(), which is one past the index
            // of the message just added at size()-1.
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // Auto replies are queued only while the real_mode_on preference is true, and it
            // defaults to false when unset.
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {

                // autoAddConversationEnitityList is filled only by getAutoReplyData; if that task
                // has not finished, this list is still null and size() throws.
                if (autoAddConversationEnitityList.size() != 0) {

                    new FindReceiveMessage().execute();

                }

            }


        }
    }

    /**
     * Insert a Image Message
     */

    class SaveImage extends AsyncTask<Void, Void, Void> {
        int user;
        long check;
        String path;


        public SaveImage(int user, String path) {
            this.user = user;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calDate = Calendar.getInstance();
            MessageEntity entity = new MessageEntity();

            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                entity.setKEY_FROM_USER_ID(false);
                entity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                entity.setKEY_FROM_USER_ID(true);
                entity.setKEY_TO_USER_ID(false);
            }
            entity.setUSER_MSG_ID(addMessageId());
            entity.setKEY_MSG_ID(userId);
            entity.setKEY_RECEIVE_NAME("");
            entity.setKEY_MESSAGE_DATE(calDate.getTimeInMillis());
            entity.setKEY_MESSAGE_TYPE(MessageType.IMAGE.ordinal());
            entity.setKEY_MESSAGE_TEXT("");
            entity.setKEY_IMAGE_VIDEO_PATH(path);
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            entity.setKEY_AUDIO_PATH("");
            entity.setKEY_AUDIO_DURATION("");
            entity.setKEY_DATE_DIVIDER(-1);
            entity.setKEY_TEXT_DIVIDER("");
            entity.setKEY_VIDEO_LENGTH("");
            entity.setKEY_AUDIO_TYPE(-1);
            entity.setKEY_MESSAGE_STAR(false);
            entity.setKEY_MESSAGE_STATUS(messageStatus);
            entity.setKEY_EMPTY_MESSAGE(false);
            entity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            entity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
            entity.setKEY_USER_FIRST_MESSAGE(false);
            entity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            if (checkReplyOrNot()) {
                entity.setKEY_REPLY_MESSAGE_IMAGE_PATH(replyImagePath);
                entity.setKEY_REPLY_MESSAGE_NAME(replyName);
                entity.setKEY_REPLY_MESSAGE_TEXT(replyMessage);
                entity.setKEY_REPLY_MESSAGE_FROM_SENDER(replyMessageFromSender);

            } else {
                entity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
                entity.setKEY_REPLY_MESSAGE_NAME("");
                entity.setKEY_REPLY_MESSAGE_TEXT("");

            }
            entity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(entity));


            // adding to the message list
            messageList.add(entity);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            // As with stickers, the position passed here is one past the new item's index.
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {

                // This list is null until getAutoReplyData has finished.
                if (autoAddConversationEnitityList.size() != 0) {

                    new FindReceiveMessage().execute();

                }
            }

        }
    }
}
