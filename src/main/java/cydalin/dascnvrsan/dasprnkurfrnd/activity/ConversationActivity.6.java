package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private String audioFilePath;
    RecyclerView rvConversation, rvReceiverList;
    ImageView ibDelete, ibForward, ibReply, ivBack, ivWallpaper, emojiButton, ibEditBack;
    RelativeLayout rlReplyClose, rlEditToolBar, rlNameInnerContainer;
    RelativeLayout rlMessageContainer, rlProfilePicContainer, rlMediaChooserOverlay;
    RelativeLayout rlChooseImage, rlChooseVideo, rlChooseSticker;
    ImageView btAttach, btMedia, ivSendIncoming, ivSendOutGoing;
    EditText richMediaEditText;
    TextView tvNoUser, tvMarkCount, tvReplyName, tvReplyMessage, tvName, tvOnlineStatus;
    EmojiPopup emojiPopup;
    RelativeLayout rootView;
    ImageView ivReplyTypeIcon, ivReplyImage, ivStickerImage, recordView, ivVideoCall, ivVoiceCall, ivMore, ivVideoRecord;
    RelativeLayout rlReplyContainer, rlReplyLeftBorder;
    Intent intent;
    private int i;
    boolean isGroup = false;
    Dialog contactSelectDialog;
    SharePreferenceUtils sharePreferenceUtils;
    RelativeLayout rlNormal, rlScrollToBottom;
    int messageStatus;
    int replyMessageType = -1;
    int userId = -1;
    CircleImageView civProfilePic;

    /**
     * Stores edited encryption banner text for one message on a background thread, then refreshes
     * that single row once the write has finished.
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
            // The refresh starts in onPostExecute so it reads the row only after the update has
            // been written.
            new UpdateSingleMessage(messageEntity.getUSER_MSG_ID()).execute();
        }
    }


    /**
     * Shows a non-cancelable dialog for editing a message's encryption banner text. The choices
     * are reset to the default string, save non-empty text, or cancel with no change.
     */
    private void encryptionDialog(MessageEntity messageEntity) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        // Clearing these flags lets the dialog's EditText take focus and bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Width is 1/1.2 of the full display width, e.g. 1080 px gives 900 px, so the dialog keeps
        // a margin on each side.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        layoutParams.dimAmount = 0.7f;
        // This assignment replaces every flag copied above with FLAG_DIM_BEHIND alone, so the
        // dimAmount of 0.7 takes effect.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The views are looked up after show(), because the content view is inflated by then.
        dialog.show();
        EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);
        etChangeText.setText(messageEntity.getKEY_USER_ENCRYPTION_MESSAGE());

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new updateEncryptionText(getResources().getString(R.string.encryption_message_tap_for_more_info), messageEntity).execute();
                dialog.dismiss();
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is refused here; to go back to the default banner, the original
                // button is used instead.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(ConversationActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {
                    new updateEncryptionText(etChangeText.getText().toString(), messageEntity).execute();
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void clickListener() {
        richMediaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // With an empty field the record button is shown, and real mode decides which single
            // send button appears. Once text is typed, the record button hides and the outgoing
            // send is always shown; the incoming send is shown too unless real mode is on.
            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable)) {
                    recordView.setVisibility(View.VISIBLE);
                    // Real mode is read from preferences on every keystroke, so a change to the
                    // setting shows up on the next edit.
                    if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                        ivSendIncoming.setVisibility(View.GONE);
                        ivSendOutGoing.setVisibility(View.VISIBLE);
                    } else {
                        ivSendIncoming.setVisibility(View.VISIBLE);
                        ivSendOutGoing.setVisibility(View.GONE);
                    }
                } else {
                    recordView.setVisibility(View.GONE);
                    if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                        ivSendIncoming.setVisibility(View.GONE);
                    } else {
                        ivSendIncoming.setVisibility(View.VISIBLE);
                    }
                    ivSendOutGoing.setVisibility(View.VISIBLE);
                }
            }
        });
        ivSendOutGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SaveMessage(Constant.SENDER).execute();
            }
        });
        ivSendIncoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In a group, an incoming message needs a sender, so a contact picker is shown
                // first. One-to-one chats save straight away as received.
                if (isGroup) {
                    contactSelectDialog = new Dialog(ConversationActivity.this);
                    contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                    contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    Window window = contactSelectDialog.getWindow();
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                    layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                    layoutParams.dimAmount = 0.7f;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    contactSelectDialog.getWindow().setAttributes(layoutParams);
                    contactSelectDialog.setCanceledOnTouchOutside(false);
                    contactSelectDialog.setCancelable(false);
                    contactSelectDialog.show();

                    ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                    // These fields are reassigned to the views in the newly created dialog, so
                    // they always point at the latest picker.
                    rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                    tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            contactSelectDialog.dismiss();
                        }
                    });
                    // The contact list loads asynchronously into the dialog that was already
                    // shown; TEXT marks what kind of message the chosen sender will get.
                    new getAllContact(
                            contactSelectDialog,
                            rvReceiverList,
                            MessageType.TEXT).execute();
                } else {
                    new SaveMessage(Constant.RECEIVER).execute();
                }
            }
        });
        // All other controls go to this activity's onClick, so it must handle every id registered
        // here.
        rlProfilePicContainer.setOnClickListener(this);
        recordView.setOnClickListener(this);
        rlNameInnerContainer.setOnClickListener(this);
        btAttach.setOnClickListener(this);
        btMedia.setOnClickListener(this);
        ibEditBack.setOnClickListener(this);
        rlChooseImage.setOnClickListener(this);
        rlChooseVideo.setOnClickListener(this);
        rlChooseSticker.setOnClickListener(this);
        ibReply.setOnClickListener(this);
        ibForward.setOnClickListener(this);
        ibDelete.setOnClickListener(this);
        rlReplyClose.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        ivVideoCall.setOnClickListener(this);
        ivVoiceCall.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivVideoRecord.setOnClickListener(this);
    }

    private void inIt() {
        rootView = findViewById(R.id.rootView);
        rlEditToolBar = findViewById(R.id.rlEditToolBar);
        ibReply = findViewById(R.id.ivReply);
        ibForward = findViewById(R.id.ivForward);
        ibDelete = findViewById(R.id.ivDelete);
        rlReplyContainer = findViewById(R.id.rlReplyContainer);
        rlNameInnerContainer = findViewById(R.id.rlNameInnerContainer);
        rlScrollToBottom = findViewById(R.id.rlScrollToBottom);
        rlMessageContainer = findViewById(R.id.rlMessageContainer);
        ivBack = findViewById(R.id.ivBack);
        ivWallpaper = findViewById(R.id.ivWallpaper);
        emojiButton = findViewById(R.id.emojiButton);
        ivSendIncoming = findViewById(R.id.ivSendIncoming);
        ivSendOutGoing = findViewById(R.id.ivSendOutGoing);
        rvConversation = findViewById(R.id.rvConversation);
        rlReplyLeftBorder = findViewById(R.id.rlReplyLeftBorder);
        rlProfilePicContainer = findViewById(R.id.rlProfilePicContainer);
        rlMediaChooserOverlay = findViewById(R.id.rlMediaChooserOverlay);
        rlChooseImage = findViewById(R.id.rlChooseImage);
        rlChooseVideo = findViewById(R.id.rlChooseVideo);
        rlChooseSticker = findViewById(R.id.rlChooseSticker);
        richMediaEditText = findViewById(R.id.etMessage);
        btAttach = findViewById(R.id.ivAttach);
        btMedia = findViewById(R.id.ivCamera);
        ibEditBack = findViewById(R.id.ivEditBack);
        recordView = findViewById(R.id.recordView);
        ivVideoRecord = findViewById(R.id.ivVideoRecord);
        // The status setting falls back to 3 when none is saved; sticker messages use this value,
        // while audio takes its status from the auto-add entry.
        messageStatus = sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3);

        tvMarkCount = findViewById(R.id.tvMarkCount);
        tvReplyName = findViewById(R.id.tvReplyName);
        ivReplyTypeIcon = findViewById(R.id.ivReplyTypeIcon);
        tvReplyMessage = findViewById(R.id.tvReplyMessage);
        ivReplyImage = findViewById(R.id.ivReplyImage);
        rlReplyClose = findViewById(R.id.rlReplyClose);
        rlNormal = findViewById(R.id.rlNormal);
        ivStickerImage = findViewById(R.id.ivStickerImage);
        intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with extras. A
        // missing contact id gives -1.
        userId = intent.getExtras().getInt(getResources().getString(R.string.contact_id), -1);

        civProfilePic = findViewById(R.id.civProfilePic);
        tvName = findViewById(R.id.tvName);
        tvOnlineStatus = findViewById(R.id.tvOnlineStatus);
        tvOnlineStatus.setHorizontallyScrolling(true);
        tvOnlineStatus.setSelected(true);
        ivVideoCall = findViewById(R.id.ivVideoCall);
        ivVoiceCall = findViewById(R.id.ivVoiceCall);
        ivMore = findViewById(R.id.ivMore);

        // The emoji popup is tied to the root view and the message field, so both must be looked
        // up before this line.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(richMediaEditText);
    }

    /**
     * Message ids come from a counter kept in shared preferences, so each call both reads and
     * writes it. Ids only grow while the preference survives, and every built message consumes one
     * id even if it is never saved.
     */
    private int addMessageId() {
        int messageId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_message_key), 0);
        messageId++;
        sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_message_key), messageId);
        return messageId;
    }

    /**
     * A reply is assumed to be in progress exactly when the reply preview is on screen; builders
     * read this at build time, so the preview must still be visible when the message is built.
     */
    private boolean checkReplyOrNot() {
        if (rlReplyContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats a duration as minutes and leftover seconds, e.g. 125000 ms gives "02:05". Minutes
     * are not capped at 59, so 3725000 ms gives "62:05"; a value of 6000 minutes or more widens
     * past two digits.
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toMinutes(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }




    /**
     * Builds a received audio message from an auto-add entry. The audio file comes from the
     * audioFilePath field, not from the entry, so that field must be set before this call.
     */
    private MessageEntity setDataAudio(AutoAddConversationEnitity autoAddConversationEnitity) {
        MessageEntity receiveMessageDM = new MessageEntity();
        Calendar calendar = Calendar.getInstance();
        receiveMessageDM.setKEY_FROM_USER_ID(true);
        receiveMessageDM.setKEY_TO_USER_ID(false);
        // Calling addMessageId here advances the stored counter once for this message, so building
        // the entity has a side effect.
        receiveMessageDM.setUSER_MSG_ID(addMessageId());
        // For a group, the message carries the member's name and color; otherwise the receive name
        // is empty and no color is set.
        if (autoAddConversationEnitity.isGROUP_MESSAGE()) {
            receiveMessageDM.setKEY_RECEIVE_NAME(autoAddConversationEnitity.getGROUP_MEMBER_NAME());
            receiveMessageDM.setKEY_RECEIVE_MESSAGE_COLOR(autoAddConversationEnitity.getGROUP_MEMBER_COLOR());
        } else {
            receiveMessageDM.setKEY_RECEIVE_NAME("");
        }
        receiveMessageDM.setKEY_MSG_ID(userId);
        receiveMessageDM.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
        receiveMessageDM.setKEY_MESSAGE_TYPE(MessageType.AUDIO.ordinal());
        receiveMessageDM.setKEY_MESSAGE_TEXT("");
        receiveMessageDM.setKEY_IMAGE_VIDEO_PATH("");
        receiveMessageDM.setKEY_STICKER_PATH("");
        receiveMessageDM.setKEY_EXTRA_MESSAGE_TEXT("");
        receiveMessageDM.setKEY_AUDIO_PATH(audioFilePath);
        // The audio duration is taken from the entry's video duration field.
        receiveMessageDM.setKEY_AUDIO_DURATION(autoAddConversationEnitity.getVIDEO_DURATION());
        // A date divider of -1 and empty strings mark fields that do not apply to this message
        // type.
        receiveMessageDM.setKEY_DATE_DIVIDER(-1L);
        receiveMessageDM.setKEY_TEXT_DIVIDER("");
        receiveMessageDM.setKEY_MESSAGE_STAR(false);
        receiveMessageDM.setKEY_AUDIO_TYPE(autoAddConversationEnitity.getAUDIO_TYPE());
        receiveMessageDM.setKEY_MESSAGE_STATUS(autoAddConversationEnitity.getDELIVERY_STATUS());
        receiveMessageDM.setKEY_EMPTY_MESSAGE(false);
        // Reply state is read from the live UI, so the preview should be cleared only after this
        // builder runs.
        receiveMessageDM.setKEY_REPLY_MESSAGE(checkReplyOrNot());
        receiveMessageDM.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
        receiveMessageDM.setKEY_USER_FIRST_MESSAGE(false);
        receiveMessageDM.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
        return receiveMessageDM;
    }

    /**
     * Builds a received sticker message whose sticker path is the entry's image/video path. Unlike
     * audio, it uses the status from settings and sets the audio type to -1.
     */
    private MessageEntity setDataSticker(AutoAddConversationEnitity autoAddConversationEnitity) {
        Calendar calendar = Calendar.getInstance();
        MessageEntity messageEntityDM = new MessageEntity();
        messageEntityDM.setKEY_FROM_USER_ID(true);
        messageEntityDM.setKEY_TO_USER_ID(false);
        messageEntityDM.setUSER_MSG_ID(addMessageId());
        if (autoAddConversationEnitity.isGROUP_MESSAGE()) {
            messageEntityDM.setKEY_RECEIVE_NAME(autoAddConversationEnitity.getGROUP_MEMBER_NAME());
            messageEntityDM.setKEY_RECEIVE_MESSAGE_COLOR(autoAddConversationEnitity.getGROUP_MEMBER_COLOR());
        } else {
            messageEntityDM.setKEY_RECEIVE_NAME("");
        }
        messageEntityDM.setKEY_MSG_ID(userId);
        messageEntityDM.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
        messageEntityDM.setKEY_MESSAGE_TYPE(MessageType.STICKER.ordinal());
        messageEntityDM.setKEY_MESSAGE_TEXT("");
        messageEntityDM.setKEY_IMAGE_VIDEO_PATH("");
        messageEntityDM.setKEY_STICKER_PATH(autoAddConversationEnitity.getIMAGE_VIDEO_PATH());
        messageEntityDM.setKEY_EXTRA_MESSAGE_TEXT("");
        messageEntityDM.setKEY_AUDIO_PATH("");
        messageEntityDM.setKEY_AUDIO_DURATION("");
        messageEntityDM.setKEY_DATE_DIVIDER(-1L);
        messageEntityDM.setKEY_TEXT_DIVIDER("");
        messageEntityDM.setKEY_VIDEO_LENGTH("");
        messageEntityDM.setKEY_AUDIO_TYPE(-1);
        messageEntityDM.setKEY_MESSAGE_STAR(false);
        messageEntityDM.setKEY_MESSAGE_STATUS(messageStatus);
        messageEntityDM.setKEY_EMPTY_MESSAGE(false);
        messageEntityDM.setKEY_REPLY_MESSAGE(checkReplyOrNot());
        messageEntityDM.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
        messageEntityDM.setKEY_USER_FIRST_MESSAGE(false);
        messageEntityDM.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
        return messageEntityDM;
    }



}
