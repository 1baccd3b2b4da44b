package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.rw.keyboardlistener.KeyboardUtils;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.SelectContactForChatAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnMessageClick;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTarget;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTargetSequence;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rvConversation;

    List<MessageEntity> messageList;

    RelativeLayout rlScrollToBottom;
    RelativeLayout rlReplyContainer;
    RelativeLayout rlReplyClose;
    RelativeLayout rlReplyLeftBorder;
    RelativeLayout rlMessageContainer;
    RelativeLayout rlNormal;
    TextView tvReplyName, tvReplyMessage;
    ImageView ivReplyImage;
    ImageView ivReplyTypeIcon;
    RelativeLayout rlProfilePicContainer;
    RelativeLayout rlNameInnerContainer;
    RelativeLayout rlEditToolBar;
    RelativeLayout rlMediaChooserOverlay;
    RelativeLayout rlChooseImage;
    RelativeLayout rlChooseVideo;
    RelativeLayout rlChooseSticker;
    RelativeLayout rootView;
    ImageView btAttach;
    ImageView btMedia;
    CircleImageView civProfilePic;
    ImageView emojiButton;
    EmojiPopup emojiPopup;
    ImageView ibDelete;
    ImageView ibEditBack;
    ImageView ibForward;
    ImageView ibReply;
    ImageView ivBack;
    ImageView ivMore;
    ImageView ivSendIncoming;
    ImageView ivSendOutGoing;
    ImageView ivStickerImage;
    ImageView ivVideoCall;
    ImageView ivVideoRecord;
    ImageView ivVoiceCall;
    ImageView ivWallpaper;
    ImageView recordView;
    EditText richMediaEditText;
    TextView tvMarkCount;
    TextView tvName;
    TextView tvOnlineStatus;
    private String audioFilePath;
    private File fileMain;
    private MediaRecorder mediaRecorder;
    private MediaProjection sMediaProjection;

    String selectImagePath = "";
    String selectVideoPath = "";
    String selectStickerPath = "";
    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    /**
     * -1 marks that no reply target or user has been set.
     */
    int replyMessageType = -1;
    int userId = -1;
    boolean isGroup = false;
    Intent intent;
    List<GroupUserEnitity> groupUserEnitityList = new ArrayList<>();
    private int mDensity;
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    private int mWidth;
    private int mHeight;
    private VirtualDisplay mVirtualDisplay;
    private Display mDisplay;
    private int mRotation;
    Dialog contactSelectDialog;
    RecyclerView rvReceiverList;
    SelectContactForChatAdapter selectContactForChatAdapter;
    private final String SCREENCAP_NAME = "screencap";
    private int i = 10;
    private Calendar setCalender = Calendar.getInstance();
    int messageStatus;
    List<AutoAddConversationEnitity> autoAddConversationEnitityList = new ArrayList<>();

    OnMessageClick onMessageClick = new OnMessageClick() {
        @Override
        public void onDividerClick(MessageEntity messageEntity, int position) {
            // Divider messages come in two kinds. A date divider opens a date picker, and a text
            // divider opens a text dialog. Any other message type does nothing here.
            if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.DATE_DIVIDER.ordinal()) {
                Calendar mcurrentDate = Calendar.getInstance();
                // The picker starts on today's date. The chosen day is stored as epoch
                // milliseconds, and the time of day is taken from the moment of picking.
                DatePickerDialog mDatePicker = new DatePickerDialog(ConversationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        mcurrentDate.set(selectedyear, selectedmonth, selectedday);
                        Date selectedDate = mcurrentDate.getTime();
                        SimpleDateFormat mSDF = new SimpleDateFormat("MMMM dd,yyyy");
                        messageEntity.setKEY_DATE_DIVIDER(mcurrentDate.getTimeInMillis());
                        new SingleMessage(messageEntity, position).execute();
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT_DIVIDER.ordinal()) {
                final Dialog dialog = new Dialog(ConversationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_divider);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                // The dialog takes the device screen width divided by 1.2, for example 1080 px
                // gives 900 px. This uses the system display metrics, not the activity window.
                layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                layoutParams.dimAmount = 0.7f;
                // Assigning the flags replaces every flag copied from the window. This also drops
                // the two focus flags cleared above, so the EditText can raise the keyboard.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.getWindow().setAttributes(layoutParams);
                // The dialog closes only through Save or Cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

                final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                final TextView tvSave = dialog.findViewById(R.id.tvSave);
                final EditText etRename = dialog.findViewById(R.id.etAddText);

                etRename.setText(messageEntity.getKEY_TEXT_DIVIDER());

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty text is rejected and the dialog stays open. Whitespace-only
                        // text is accepted.
                        if (etRename.getText().toString().isEmpty()) {
                            Toast.makeText(ConversationActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                        } else {
                            messageEntity.setKEY_TEXT_DIVIDER(etRename.getText().toString());
                            new SingleMessage(messageEntity, position).execute();
                            dialog.dismiss();
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel dismisses the dialog and also finishes the whole activity.
                        dialog.dismiss();
                        finish();
                    }
                });
            }

        }

        @Override
        public void onMessageImageVideoClick(MessageEntity messageEntity, int position) {
            Intent intent = new Intent(ConversationActivity.this, ConversationEditActivity.class);
            // The editor receives the message's user message id, not its list position, under the
            // message_position key. Result code 401 is shared with the audio editor.
            intent.putExtra(getResources().getString(R.string.message_position), messageEntity.getUSER_MSG_ID());
            startActivityForResult(intent, 401);
            tvMarkCount.setText("" + messagesAdapter.totalItems());

        }

        @Override
        public void OnSelectedClicked() {

            // The edit toolbar is shown only while at least one message is selected.
            if (messagesAdapter.totalItems() == 0) {
                rlEditToolBar.setVisibility(View.GONE);
            } else {
                rlEditToolBar.setVisibility(View.VISIBLE);
            }
            tvMarkCount.setText("" + messagesAdapter.totalItems());
            // Reply is offered only when exactly one message is selected. It is hidden for two or
            // more.
            if (messagesAdapter.totalItems() > 1) {
                ibReply.setVisibility(View.GONE);

            } else {
                ibReply.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMessageImageVideoLongClick(MessageEntity messageEntity, int position) {
            rlEditToolBar.setVisibility(View.VISIBLE);
            tvMarkCount.setText("" + messagesAdapter.totalItems());

        }

        @Override
        public void onAudioClick(MessageEntity messageEntity, int position) {
            Intent intent = new Intent(ConversationActivity.this, AudioEditActivity.class);
            intent.putExtra(getResources().getString(R.string.message_position), messageEntity.getUSER_MSG_ID());
            startActivityForResult(intent, 401);
        }

        @Override
        public void OnEncryptionClick(MessageEntity messageEntity, int position) {
            encryptionDialog(messageEntity);
        }
    };
    MessageAdapter messagesAdapter;


    OnSelectGroupContact onSelectGroupContact = new OnSelectGroupContact() {

        @Override
        public void onClick(GroupUserEnitity groupUserEnitity, int position, MessageType messageType,
                            String oldThumbnail) {
            // Sends the pending item as received from the chosen group member. Image, video and
            // sticker use the paths kept in the select*Path fields. Audio passes a length of 0. A
            // message type not listed here is ignored.
            if (messageType == MessageType.TEXT) {
                new SaveMessageReceive(Constant.RECEIVER, groupUserEnitity).execute();
            } else if (messageType == MessageType.IMAGE) {
                new SaveImageReceive(Constant.RECEIVER, selectImagePath, groupUserEnitity).execute();
            } else if (messageType == MessageType.VIDEO) {
                new SaveVideoReceive(Constant.RECEIVER, selectVideoPath, groupUserEnitity).execute();
            } else if (messageType == MessageType.STICKER) {
                new SaveStickerReceive(Constant.RECEIVER, selectStickerPath, groupUserEnitity).execute();

            } else if (messageType == MessageType.AUDIO) {
                new SaveAudioReceive(Constant.RECEIVER, 0L, groupUserEnitity).execute();

            }
        }
    };
    boolean replyMessageFromSender;
    /**
     * 12-hour time with an AM/PM marker, for message timestamps.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aaa");
    TextView tvNoUser;
    RadioGroup rgCallReceive;
    RadioButton rbCallNow;
    RadioButton rbCallAfter;
    RadioButton rbCallAt;
    SharePreferenceUtils sharePreferenceUtils;
    ContactEntity currentContact;
    /**
     * Requested together under RECORD_AUDIO_CAMERA_STORAGE. The result handler depends on this
     * order and count of three.
     */
    private static final String[] RECORDING_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme must be applied before setContentView, or the inflated views keep the default
        // theme. Index 0 is used when no theme is stored.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_conversation);
        // inIt binds the views, so it must run before the listeners and the adapter that use them.
        inIt();
        clickListener();
        adapterSetup();

        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                // When the keyboard hides, the emoji button goes back to its sticker/emoji icon.
                if (!isVisible) {
                    emojiButton.setImageResource(R.drawable.ic_sticker_emoji);

                }
            }
        });

    }


    /**
     * Saves an edited divider message, then swaps it into the in-memory list by id. The adapter
     * refresh is posted from onPostExecute, on the main thread.
     */
    private class SingleMessage extends AsyncTask<Void, Void, Void> {
        MessageEntity messageEntity;
        int position;

        public SingleMessage(MessageEntity messageEntity, int position) {
            this.messageEntity = messageEntity;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().update(messageEntity);
            // Matches by id rather than trusting the position passed in, so the refreshed row is
            // the one now holding this message. If no id matches, the position passed in is kept.
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).getId() == messageEntity.getId()) {
                    messageList.set(i, messageEntity);
                    position = i;
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes only the one row whose divider date or text changed.
            messagesAdapter.notifyItemChanged(position);
        }
    }

    long recordTimeS;

    /**
     * Requires the row at adapter position 0 to be laid out and to be a divider row. Otherwise the
     * cast or the field access fails.
     */
    private void showTapTargetView() {
        final RecyclerView.ViewHolder vhDivider = rvConversation.findViewHolderForAdapterPosition(0);

        TapTarget backButton = TapTarget.forView(((MessageAdapter.DividerViewHolder) vhDivider).tvDivider, getResources().getString(R.string.tap_here_to_edit))

                .tintTarget(false);

        new TapTargetSequence(this)
                .targets(backButton)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // The hint is marked as shown only when the sequence finishes. A cancelled
                        // sequence leaves the first-time flag set.
                        sharePreferenceUtils.putBoolean(getResources().getString(R.string.firstTimeChat), false);
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {

                    }
                }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // This request asks for the three RECORDING_PERMISSIONS in order. Recording starts only
        // when all three are granted, since 0 is PackageManager.PERMISSION_GRANTED.
        if (requestCode == cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant.RECORD_AUDIO_CAMERA_STORAGE) {

            // an interrupted request delivers empty result arrays
            if (grantResults.length >= 3
                    && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {

                // Needs more than one message, so a list holding a single item still counts as
                // nothing to record.
                if (messageList.size() > 1) {

                    Intent intent = new Intent(this, VideoRecordActivity.class);
                    // The recorder is given the user id, not the message list.
                    intent.putExtra(getResources().getString(R.string.user_record_id), userId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "You have no conversation to record", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hint is read again on every resume, so a hint changed in settings shows up when
        // returning. The default is "Type a message".
        richMediaEditText.setHint(sharePreferenceUtils.getString(getResources().getString(R.string.editor_type_message), "Type a message"));
    }
}
