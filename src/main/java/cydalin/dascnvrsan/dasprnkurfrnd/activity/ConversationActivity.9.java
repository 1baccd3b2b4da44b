package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import java.util.Calendar;
import java.util.List;

/*
 * Background tasks that save a new sent or received item (video, image,
 * audio or text) to the message database and then refresh the conversation
 * view.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rvConversation;

    List<MessageEntity> messageList;
    MessageAdapter messagesAdapter;

    RelativeLayout rlReplyContainer;
    RelativeLayout rlEditToolBar;
    EditText richMediaEditText;

    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    int replyMessageType = -1;

    int userId = -1;
    private String audioFilePath;

    boolean replyMessageFromSender;

    Dialog contactSelectDialog;
    SharePreferenceUtils sharePreferenceUtils;

    int messageStatus;

    List<AutoAddConversationEnitity> autoAddConversationEnitityList;

    /**
     * Saves one audio message for the current conversation. The caller supplies the side (sender
     * or receiver), the duration text, the delivery status and the audio type.
     */
    private class SaveAudio extends AsyncTask<Void, Void, Void> {
        int user;
        String duration;
        int delivery_status;
        int audioType;
        long check;

        public SaveAudio(int user, String duration, int delivery_status, int audioType) {
            this.user = user;
            this.duration = duration;
            this.delivery_status = delivery_status;
            this.audioType = audioType;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity entity = new MessageEntity();
            // Only Constant.SENDER marks the item as outgoing (from false, to true). Any other
            // value of user is stored as received.
            if (this.user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                entity.setKEY_FROM_USER_ID(false);
                entity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                entity.setKEY_FROM_USER_ID(true);
                entity.setKEY_TO_USER_ID(false);
            }
            entity.setUSER_MSG_ID(addMessageId());
            entity.setKEY_RECEIVE_NAME("");
            // KEY_MSG_ID ties the message to the open conversation through userId, which stays -1
            // until it is assigned.
            entity.setKEY_MSG_ID(userId);
            // The timestamp is taken when the background work runs, in milliseconds since the
            // epoch, not when the task was created.
            entity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            // The type is stored as the MessageType ordinal, so reordering or inserting enum
            // constants changes how rows that are already saved are read back.
            entity.setKEY_MESSAGE_TYPE(MessageType.AUDIO.ordinal());
            entity.setKEY_MESSAGE_TEXT("");
            entity.setKEY_IMAGE_VIDEO_PATH("");
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            // audioFilePath is the activity's field, read when the task runs rather than when it
            // is created, so it must be set before execute and left unchanged until the task
            // finishes.
            entity.setKEY_AUDIO_PATH(audioFilePath);
            entity.setKEY_AUDIO_DURATION(duration);
            // Every item saved by these tasks gets -1 as the date divider and empty divider text.
            entity.setKEY_DATE_DIVIDER(-1L);
            entity.setKEY_TEXT_DIVIDER("");

            entity.setKEY_MESSAGE_STAR(false);
            // Only the audio task stores a real audio type. The image, video and text tasks store
            // -1.
            entity.setKEY_AUDIO_TYPE(audioType);
            entity.setKEY_MESSAGE_STATUS(delivery_status);

            entity.setKEY_EMPTY_MESSAGE(false);
            // The reply flag and the reply type are written even when this is not a reply, so
            // replyMessageType is stored with whatever value it holds, -1 by default.
            entity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            entity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);

            entity.setKEY_USER_FIRST_MESSAGE(false);
            // Every saved message carries the same encryption notice string, taken from the
            // current resources when the task runs.
            entity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            // The reply fields are copied only when checkReplyOrNot() is true. Otherwise the image
            // path, name and text are set to empty strings, but the from-sender flag keeps its
            // default.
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
            // The insert returns the new row id, which is written back onto the entity so later
            // updates from the list reach the same row. It is also kept in check so onPostExecute,
            // on the UI thread, can tell whether the save worked.
            check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(entity);
            entity.setId(check);

            // The entity is appended here, on the background thread, before onPostExecute notifies
            // the adapter. The list therefore already holds the new item when the insert is
            // announced.
            messageList.add(entity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After a save, the reply preview and the edit toolbar are hidden and any
            // multi-selection is cleared. The reply field values themselves are not reset here.
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            // The audio task only shows a toast on failure. Unlike the image, video and text
            // tasks, it never dismisses contactSelectDialog.
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // in real mode, look for an automatic reply to this message
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)
                    && autoAddConversationEnitityList.size() != 0) {
                // Only the audio task starts this lookup. It runs only when the real mode
                // preference is on and the auto-add list holds at least one entry, so that list
                // must be non-null by the time an audio save completes.
                FindReceiveMessage findReceiveMessage = new FindReceiveMessage();
                findReceiveMessage.execute();
            }
        }
    }

    /**
     * Saves an image message. The group user supplies the displayed name and color, so it must not
     * be null or doInBackground fails before the insert.
     */
    private class SaveImageReceive extends AsyncTask<Void, Void, Void> {
        String path;
        int user;
        long check;
        GroupUserEnitity groupUserEnitity;

        public SaveImageReceive(int user, String path, GroupUserEnitity groupUserEnitity) {
            this.user = user;
            this.path = path;
            this.groupUserEnitity = groupUserEnitity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity entity = new MessageEntity();
            if (this.user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                entity.setKEY_FROM_USER_ID(false);
                entity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                entity.setKEY_FROM_USER_ID(true);
                entity.setKEY_TO_USER_ID(false);
            }
            entity.setUSER_MSG_ID(addMessageId());
            // The name and color are copied from the group user into the message row, so later
            // changes to that user do not change messages already saved.
            entity.setKEY_RECEIVE_NAME(groupUserEnitity.getGROUP_USER_NAME());
            entity.setKEY_RECEIVE_MESSAGE_COLOR(groupUserEnitity.getGROUP_USER_COLOR());
            entity.setKEY_MSG_ID(userId);
            entity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            entity.setKEY_MESSAGE_TYPE(MessageType.IMAGE.ordinal());
            entity.setKEY_MESSAGE_TEXT("");
            entity.setKEY_IMAGE_VIDEO_PATH(path);
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            entity.setKEY_AUDIO_PATH("");
            entity.setKEY_AUDIO_DURATION("");
            entity.setKEY_DATE_DIVIDER(-1L);
            entity.setKEY_TEXT_DIVIDER("");
            entity.setKEY_VIDEO_LENGTH("");
            entity.setKEY_AUDIO_TYPE(-1);
            entity.setKEY_MESSAGE_STAR(false);
            // The status comes from the activity's messageStatus when the task runs, not from a
            // constructor argument as in the audio task.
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
            check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(entity);
            entity.setId(check);

            messageList.add(entity);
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
            // The picker dialog closes only after a successful insert. On failure it stays open
            // and a toast is shown instead.
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Saves a video message. It follows the image task, except that the type is VIDEO and a fixed
     * length is stored.
     */
    private class SaveVideoReceive extends AsyncTask<Void, Void, Void> {
        String path;
        int user;
        long check;
        GroupUserEnitity groupUserEnitity;

        public SaveVideoReceive(int user, String path, GroupUserEnitity groupUserEnitity) {
            this.user = user;
            this.groupUserEnitity = groupUserEnitity;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity entity = new MessageEntity();
            if (this.user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                entity.setKEY_FROM_USER_ID(false);
                entity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                entity.setKEY_FROM_USER_ID(true);
                entity.setKEY_TO_USER_ID(false);
            }
            entity.setUSER_MSG_ID(addMessageId());
            Log.e("IMAGE_PATH", path);
            entity.setKEY_RECEIVE_NAME(groupUserEnitity.getGROUP_USER_NAME());
            entity.setKEY_RECEIVE_MESSAGE_COLOR(groupUserEnitity.getGROUP_USER_COLOR());
            entity.setKEY_MSG_ID(userId);
            entity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            entity.setKEY_MESSAGE_TYPE(MessageType.VIDEO.ordinal());
            entity.setKEY_MESSAGE_TEXT("");
            entity.setKEY_IMAGE_VIDEO_PATH(path);
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            entity.setKEY_AUDIO_PATH("");
            entity.setKEY_AUDIO_DURATION("");
            entity.setKEY_DATE_DIVIDER(-1L);
            entity.setKEY_TEXT_DIVIDER("");
            // Every saved video gets the same length text, whatever file the path points to.
            entity.setKEY_VIDEO_LENGTH("00:15");
            entity.setKEY_AUDIO_TYPE(-1);
            entity.setKEY_MESSAGE_STATUS(messageStatus);
            entity.setKEY_MESSAGE_STAR(false);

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

            check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(entity);
            entity.setId(check);
            messageList.add(entity);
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
            // As with images, the dialog is dismissed only when the insert returned a positive row
            // id.
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a text message whose body is whatever richMediaEditText holds when the background work
     * runs.
     */
    private class SaveMessageReceive extends AsyncTask<Void, Void, Void> {
        int user;
        long check;
        GroupUserEnitity groupUserEnitity;

        public SaveMessageReceive(int user, GroupUserEnitity groupUserEnitity) {
            this.user = user;
            this.groupUserEnitity = groupUserEnitity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity entity = new MessageEntity();
            if (this.user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                entity.setKEY_FROM_USER_ID(false);
                entity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                entity.setKEY_FROM_USER_ID(true);
                entity.setKEY_TO_USER_ID(false);
            }
            entity.setUSER_MSG_ID(addMessageId());
            entity.setKEY_RECEIVE_NAME(groupUserEnitity.getGROUP_USER_NAME());
            entity.setKEY_RECEIVE_MESSAGE_COLOR(groupUserEnitity.getGROUP_USER_COLOR());
            entity.setKEY_MSG_ID(userId);
            entity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            entity.setKEY_MESSAGE_TYPE(MessageType.TEXT.ordinal());
            // The field is read here, before onPostExecute clears it. Clearing it any earlier
            // would save an empty message.
            entity.setKEY_MESSAGE_TEXT(richMediaEditText.getText().toString());
            entity.setKEY_IMAGE_VIDEO_PATH("");
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            entity.setKEY_AUDIO_PATH("");
            entity.setKEY_AUDIO_DURATION("");
            entity.setKEY_DATE_DIVIDER(-1L);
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

            check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(entity);
            entity.setId(check);
            messageList.add(entity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            // The input is cleared only after the text has been captured and stored.
            richMediaEditText.setText("");
            // The new item sits at the last index of messageList, which is size() - 1 after the
            // append.
            messagesAdapter.notifyItemInserted(messageList.size() - 1);
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            // The dialog is dismissed only on success. On failure it stays open and a toast is
            // shown.
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
