/*
 * Runs a chat screen for the contact whose id arrives in the launching intent. loadDBDATA reads
 * that contact's rows, its record and its automatic reply queue on a background thread, then
 * builds MessageAdapter over the returned list. Each new message or divider is assembled as a
 * MessageEntity and inserted by an AsyncTask off the main thread; its onPostExecute then appends
 * the entity to messageList on the main thread. The reply bar's visibility and the reply fields
 * filled by checkMessageType are read by the save tasks while they build entities. In real mode,
 * saving a message can start FindReceiveMessage, which inserts the next queued automatic reply.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rw.keyboardlistener.KeyboardUtils;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.SelectContactForChatAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnMessageClick;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.receiver.CallReceiveBroadcastReceiver;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.AlarmType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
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
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts a chat screen; picked media goes through onActivityResult, which turns request codes into
 * save tasks, and the chosen side (ME as sender, FROM as receiver) decides who the message is
 * stored under. Background tasks save a new sent or received item (video, image, audio or text)
 * to the message database and then refresh the conversation view.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows messageList through messagesAdapter. loadDBDATA gives it a new vertical
     * LinearLayoutManager and a new adapter on every load, so anything set on the old adapter is
     * gone after a reload.
     */
    RecyclerView rvConversation;

    /**
     * Rows of this conversation. loadDBDATA replaces the whole list with a freshly queried one and
     * builds the adapter from that same list object. The save tasks then append to it and tell the
     * adapter which position changed, instead of reloading from the database.
     */
    List<MessageEntity> messageList;

    RelativeLayout rlScrollToBottom;
    RelativeLayout rlReplyContainer;
    RelativeLayout rlReplyClose;
    RelativeLayout rlReplyLeftBorder;
    RelativeLayout rlMessageContainer;
    /**
     * Body of the reply preview, used for text, photo, video and audio replies. checkMessageType
     * hides it for a sticker reply, where ivStickerImage shows the sticker in its place.
     */
    RelativeLayout rlNormal;
    TextView tvReplyName, tvReplyMessage;
    ImageView ivReplyImage;
    ImageView ivReplyTypeIcon;
    RelativeLayout rlProfilePicContainer;
    RelativeLayout rlNameInnerContainer;
    /**
     * Selection toolbar with the reply, forward and delete buttons. It shows while rows are
     * selected in the adapter, and sends, deletes, forwards, the edit back button and the back key
     * hide it again.
     */
    RelativeLayout rlEditToolBar;
    /**
     * Overlay holding the image, video and sticker choices. The attach button shows it, each
     * choice hides it before starting its picker, and onBackPressed closes it before handling
     * anything else.
     */
    RelativeLayout rlMediaChooserOverlay;
    RelativeLayout rlChooseImage;
    RelativeLayout rlChooseVideo;
    RelativeLayout rlChooseSticker;
    RelativeLayout rootView;
    ImageView btAttach;
    ImageView btMedia;
    CircleImageView civProfilePic;
    ImageView emojiButton;
    /**
     * Built in inIt from rootView and bound to richMediaEditText. emojiButton toggles it and swaps
     * its own icon to match the popup's next state.
     */
    EmojiPopup emojiPopup;
    ImageView ibDelete;
    ImageView ibEditBack;
    ImageView ibForward;
    ImageView ibReply;
    ImageView ivBack;
    ImageView ivMore;
    /**
     * Send button that stores the typed text as received. In a group it first asks which member
     * sent it; the text watcher hides it while real mode is on.
     */
    ImageView ivSendIncoming;
    /**
     * Send button that stores the typed text as the user's own message through SaveMessage with
     * Constant.SENDER.
     */
    ImageView ivSendOutGoing;
    ImageView ivStickerImage;
    ImageView ivVideoCall;
    ImageView ivVideoRecord;
    ImageView ivVoiceCall;
    ImageView ivWallpaper;
    /**
     * Opens the audio message dialog through onClick. The text watcher shows it only while the
     * input field is empty, so it and typed text never share the bar.
     */
    ImageView recordView;
    /**
     * Message input. SaveMessage and SaveMessageReceive read its text while building the entity
     * and clear it after the insert; clearing fires the text watcher, which resets the send and
     * record buttons.
     */
    EditText richMediaEditText;
    /**
     * Shows messagesAdapter.totalItems(), the number of selected rows, refreshed whenever the
     * adapter reports a selection change or a long press.
     */
    TextView tvMarkCount;
    TextView tvName;
    TextView tvOnlineStatus;
    /**
     * Audio file path written into each audio entity built here, by SaveAudio, SaveAudioReceive
     * and setDataAudio.
     */
    private String audioFilePath;
    // The length, status and type entered in the audio dialog, kept while the group member picker
    // is open
    String audioLength;
    int audioStatus, audioType;
    private File fileMain;
    private MediaRecorder mediaRecorder;
    private MediaProjection sMediaProjection;

    /**
     * Media paths kept between the FROM choice in onActivityResult and the later tap in the group
     * member picker, since the picker's callback runs after onActivityResult has returned. Each is
     * overwritten by the next pick of its kind and starts empty.
     */
    String selectImagePath = "";
    String selectVideoPath = "";
    String selectStickerPath = "";
    /**
     * Reply preview values set by checkMessageType from the first selected message. The save tasks
     * copy them into a new entity only while the reply bar is visible; closing the bar hides it
     * but leaves these values as they were.
     */
    String replyImagePath = "";
    String replyName = "";
    String replyMessage = "";
    /**
     * Message type of the message being replied to, or -1 before any reply is chosen. Most save
     * tasks store it as KEY_REPLY_MESSAGE_TYPE whether or not the reply bar is visible.
     */
    int replyMessageType = -1;
    /**
     * -1 until a contact is loaded (loadDBDATA queries by this id); it is passed to the profile,
     * automatic reply and recording screens.
     */
    int userId = -1;
    /**
     * False until the background part of loadDBDATA copies GROUP_CHECK from the contact. While
     * true, received items go through the group member picker, the status line shows a fixed group
     * hint, and the call, video call and edit contact actions are skipped.
     */
    boolean isGroup = false;
    /**
     * Launching intent; inIt reads the contact id from its extras, and a missing extra leaves
     * userId at -1.
     */
    Intent intent;
    /**
     * Members of the current group as last loaded by getAllContact; the picker adapter is built
     * from this list, so an empty list shows the no-user text.
     */
    List<GroupUserEnitity> groupUserEnitityList = new ArrayList<>();
    private int mDensity;
    private MediaProjectionManager mProjectionManager;
    private ImageReader mImageReader;
    private int mWidth;
    private int mHeight;
    private VirtualDisplay mVirtualDisplay;
    private Display mDisplay;
    private int mRotation;
    /**
     * Member picker dialog most recently opened. Each opening replaces the reference, and the
     * receive tasks dismiss whichever dialog it points to after a successful insert.
     */
    Dialog contactSelectDialog;
    RecyclerView rvReceiverList;
    SelectContactForChatAdapter selectContactForChatAdapter;
    private final String SCREENCAP_NAME = "screencap";
    // Number of minutes chosen for a delayed call
    private int callAfterMinutes = 10;
    /**
     * Target time for a call at a set time. The time picker changes only hour, minute, second and
     * millisecond, so the date part stays the day this activity was created: picking 14:30 gives
     * 14:30:00.000 on that day.
     */
    private Calendar setCalender = Calendar.getInstance();
    /**
     * Delivery status stored on most new rows, read in inIt from preferences with 3 as the
     * default. Audio rows store the status chosen in their own dialog instead, and automatic audio
     * replies the entry's DELIVERY_STATUS.
     */
    int messageStatus;
    /**
     * Automatic reply queue for userId. loadDBDATA fills it, getAutoReplyData refreshes it after
     * the automatic reply screen returns, and FindReceiveMessage moves the SEND_MESSAGE marker
     * along these objects and writes them back. The save tasks skip FindReceiveMessage when it is
     * empty.
     */
    List<AutoAddConversationEnitity> autoAddConversationEnitityList = new ArrayList<>();

    /**
     * Callbacks MessageAdapter invokes for row interaction: divider edits, opening the media or
     * audio editor, selection changes, long presses and the encryption notice.
     */
    OnMessageClick onMessageClick = new OnMessageClick() {
        @Override
        public void onDividerClick(MessageEntity messageEntity, int position) {
            // Date dividers reopen a date picker; text dividers reopen the label dialog filled
            // with the current label. A row of any other type does nothing here.
            if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.DATE_DIVIDER.ordinal()) {
                Calendar mcurrentDate = Calendar.getInstance();
                // The picker opens at today's date, not at the date the divider already holds.
                DatePickerDialog mDatePicker = new DatePickerDialog(ConversationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        // set(year, month, day) keeps the current time of day, so the stored value
                        // is the chosen date at the moment of picking. The month is zero based, as
                        // the picker passes it.
                        mcurrentDate.set(selectedyear, selectedmonth, selectedday);
                        Date selectedDate = mcurrentDate.getTime();
                        SimpleDateFormat mSDF = new SimpleDateFormat("MMMM dd,yyyy");
                        messageEntity.setKEY_DATE_DIVIDER(mcurrentDate.getTimeInMillis());
                        // SingleMessage writes the changed entity and redraws its row, looking the
                        // index up again by id.
                        new SingleMessage(messageEntity, position).execute();
                    }
                }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();
            } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT_DIVIDER.ordinal()) {
                // Same layout as the menu's add text divider dialog, here prefilled with the
                // divider's current label.
                final Dialog dialog = new Dialog(ConversationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_divider);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Clearing these two flags lets the dialog's EditText take focus and bring up the
                // soft keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                // Dialog width is the screen width divided by 1.2 and cast to int: a 1080 px wide
                // display gives a 900 px dialog, a 720 px one gives 600 px.
                layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                layoutParams.dimAmount = 0.7f;
                // Assigning flags replaces every flag copied from the window, leaving
                // FLAG_DIM_BEHIND, which is what makes dimAmount 0.7 darken the screen behind the
                // dialog.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.getWindow().setAttributes(layoutParams);
                // Outside taps and the back key are both ignored, so only Save or Cancel can close
                // this dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                dialog.show();

                final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                final TextView tvSave = dialog.findViewById(R.id.tvSave);
                final EditText etRename = dialog.findViewById(R.id.etAddText);

                // The field starts with the stored label, so Save with no changes writes the same
                // text back.
                etRename.setText(messageEntity.getKEY_TEXT_DIVIDER());

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty label is refused with a toast and the dialog stays open;
                        // whitespace alone is not empty and is accepted.
                        if (etRename.getText().toString().isEmpty()) {
                            Toast.makeText(ConversationActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                        } else {
                            // Changes the entity object the adapter handed over, before
                            // SingleMessage stores it and swaps it into the list.
                            messageEntity.setKEY_TEXT_DIVIDER(etRename.getText().toString());
                            new SingleMessage(messageEntity, position).execute();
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

        }

        @Override
        public void onMessageImageVideoClick(MessageEntity messageEntity, int position) {
            Intent intent = new Intent(ConversationActivity.this, ConversationEditActivity.class);
            // The editor receives the row's USER_MSG_ID. On RESULT_OK it returns an id under
            // edit_result, which onActivityResult passes to UpdateSingleMessage under request code
            // 401.
            intent.putExtra(getResources().getString(R.string.message_position), messageEntity.getUSER_MSG_ID());
            startActivityForResult(intent, 401);
            tvMarkCount.setText("" + messagesAdapter.totalItems());

        }

        @Override
        public void OnSelectedClicked() {

            // Toolbar visibility follows the number of selected rows: zero hides it, one or more
            // shows it.
            if (messagesAdapter.totalItems() == 0) {
                rlEditToolBar.setVisibility(View.GONE);
            } else {
                rlEditToolBar.setVisibility(View.VISIBLE);
            }
            tvMarkCount.setText("" + messagesAdapter.totalItems());
            // Reply works on one message, since checkMessageType reads only the first selected
            // entry, so the reply button hides once two or more rows are selected and returns at
            // one.
            if (messagesAdapter.totalItems() > 1) {
                ibReply.setVisibility(View.GONE);

            } else {
                ibReply.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMessageImageVideoLongClick(MessageEntity messageEntity, int position) {
            // A long press enters selection mode by showing the toolbar with the current count.
            rlEditToolBar.setVisibility(View.VISIBLE);
            tvMarkCount.setText("" + messagesAdapter.totalItems());

        }

        @Override
        public void onAudioClick(MessageEntity messageEntity, int position) {
            Intent intent = new Intent(ConversationActivity.this, AudioEditActivity.class);
            intent.putExtra(getResources().getString(R.string.message_position), messageEntity.getUSER_MSG_ID());
            // Audio edits share request code 401 with the image and video editor, so both return
            // through the same UpdateSingleMessage path.
            startActivityForResult(intent, 401);
        }

        @Override
        public void OnEncryptionClick(MessageEntity messageEntity, int position) {
            encryptionDialog(messageEntity);
        }
    };
    MessageAdapter messagesAdapter;


    /**
     * Called by SelectContactForChatAdapter when a member is tapped in the who-sent-it dialog;
     * messageType is the one getAllContact was started with, and the tapped member becomes the
     * sender of the saved row.
     */
    OnSelectGroupContact onSelectGroupContact = new OnSelectGroupContact() {

        @Override
        public void onClick(GroupUserEnitity groupUserEnitity, int position, MessageType messageType,
                            String oldThumbnail) {
            // Sends the pending item as received from the chosen group member. Image, video and
            // sticker use the paths kept in the select*Path fields. Audio uses the values kept from
            // its dialog. A message type not listed here is ignored.
            if (messageType == MessageType.TEXT) {
                new SaveMessageReceive(Constant.RECEIVER, groupUserEnitity).execute();
            } else if (messageType == MessageType.IMAGE) {
                new SaveImageReceive(Constant.RECEIVER, selectImagePath, groupUserEnitity).execute();
            } else if (messageType == MessageType.VIDEO) {
                new SaveVideoReceive(Constant.RECEIVER, selectVideoPath, groupUserEnitity).execute();
            } else if (messageType == MessageType.STICKER) {
                new SaveStickerReceive(Constant.RECEIVER, selectStickerPath, groupUserEnitity).execute();

            } else if (messageType == MessageType.AUDIO) {
                // The saved row's duration comes from audioLength kept by the audio dialog, not
                // from this 0L argument.
                new SaveAudioReceive(Constant.RECEIVER, 0L, groupUserEnitity).execute();

            }
        }
    };
    /**
     * True when the message being replied to is one of the user's own, that is, its KEY_TO_USER_ID
     * is set; copied into new rows as KEY_REPLY_MESSAGE_FROM_SENDER.
     */
    boolean replyMessageFromSender;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aaa");
    TextView tvNoUser;
    /**
     * Radio controls of the receive call dialog, assigned each time receiveVoiceCall builds it so
     * the OK listener can ask which option is checked.
     */
    RadioGroup rgCallReceive;
    RadioButton rbCallNow;
    RadioButton rbCallAfter;
    RadioButton rbCallAt;
    /**
     * Created first in onCreate, because the theme and inIt's read of messageStatus both need it
     * before any view exists.
     */
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Contact row for userId, loaded in the background by loadDBDATA and reloaded by
     * updateUserData after an edit. The call, video, edit, alarm and group picker paths read its
     * USER_ID and rely on that load having completed.
     */
    ContactEntity currentContact;
    /**
     * Requested together under RECORD_AUDIO_CAMERA_STORAGE. The result handler depends on this
     * order and count of three. Video recording needs all three of these permissions granted
     * together.
     */
    private static final String[] RECORDING_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Order matters here: the theme is applied before setContentView so the layout inflates with
     * it, inIt must find the views and read userId before clickListener wires them, and
     * adapterSetup starts the background load that needs userId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_conversation);
        inIt();
        clickListener();
        adapterSetup();

        // When the soft keyboard closes, the emoji button goes back to its emoji icon; the
        // keyboard opening changes nothing.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                if (!isVisible) {
                    emojiButton.setImageResource(R.drawable.ic_sticker_emoji);

                }
            }
        });

    }


    /**
     * Persists an edited divider and redraws its row. The position given by the adapter is
     * replaced by the index whose id matches the entity; if no id matches, the adapter's position
     * is the one redrawn.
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

            // The database update runs on the background thread before the list entry is swapped,
            // so the stored row and the list hold the same entity.
            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().update(messageEntity);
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
            // Only the one row is redrawn; the rest of the list keeps its views.
            messagesAdapter.notifyItemChanged(position);
        }
    }

    long recordTimeS;

    /**
     * Shows the hint only when the row at adapter position 0 is laid out and is a divider row;
     * otherwise it returns and the first-time flag stays as it is.
     */
    private void showTapTargetView() {
        final RecyclerView.ViewHolder vhDivider = rvConversation.findViewHolderForAdapterPosition(0);
        if (!(vhDivider instanceof MessageAdapter.DividerViewHolder)) return;

        TapTarget backButton = TapTarget.forView(((MessageAdapter.DividerViewHolder) vhDivider).tvDivider, getResources().getString(R.string.tap_here_to_edit))

                .tintTarget(false);

        // A sequence with a single target; of its listener methods only the finish callback does
        // anything.
        new TapTargetSequence(this)
                .targets(backButton)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // The first-time flag is cleared only when the sequence finishes. A cancel
                        // leaves it true, so the next loadDBDATA tries the hint again.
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
        // EasyPermissions is handed the result for its own callbacks first; the block below then
        // handles the recording request directly.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Only the recording request code is handled. When all three results are 0, which is
        // PackageManager.PERMISSION_GRANTED, the recorder opens at once without the confirmation
        // dialog that the record button shows when permissions are already held.
        if (requestCode == cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant.RECORD_AUDIO_CAMERA_STORAGE) {

            // an interrupted request delivers empty result arrays
            if (grantResults.length >= 3
                    && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {

                // Same rule as the record button: at least two rows are needed before recording
                // starts; with one or none a toast explains.
                if (messageList.size() > 1) {

                    Intent intent = new Intent(this, VideoRecordActivity.class);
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
        // Read again on each resume, so a hint changed in another screen shows on return; 'Type a
        // message' is the fallback when nothing is stored.
        richMediaEditText.setHint(sharePreferenceUtils.getString(getResources().getString(R.string.editor_type_message), "Type a message"));
    }

    /**
     * Deletes the rows selected at tap time and, when the DAO reports a change, removes them from
     * the displayed list and leaves selection mode. A zero result shows a toast and keeps the
     * selection.
     */
    private class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {

        ArrayList<MessageEntity> list;
        long check;

        public DeleteAsyncTask(ArrayList<MessageEntity> list) {
            this.list = list;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The database call runs on the background thread; check holds the DAO's return value
            // (the count of affected rows) for onPostExecute to read. Zero means nothing matched.
            check = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao()
                    .deleteAll(list);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (check > 0) {
                // removeAll matches entries through MessageEntity.equals, so only entries equal to
                // the deleted rows leave the displayed list. The list changes without an adapter
                // notify call here.
                messageList.removeAll(list);
                messagesAdapter.clearMultiSelected();
                rlEditToolBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles the views clickListener registers with this activity, switching on the tapped view's
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar area acts as back and goes through onBackPressed, so an open media
            // overlay or selection closes before the screen does.
            case R.id.rlProfilePicContainer:
                onBackPressed();
                break;

            case R.id.ivVoiceCall:

                // Calls are offered only for single contacts, and currentContact must already be
                // loaded to supply its USER_ID.
                if (!isGroup) {
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra(getResources().getString(R.string.user_call_id), currentContact.getUSER_ID());
                    startActivity(intent);
                }
                break;

            case R.id.recordView:
                addAudioMessage();
                break;

            case R.id.ivVideoCall:
                if (!isGroup) {
                    startActivity(
                            new Intent(this, VideoLibraryActivity.class)
                                    .putExtra(getResources().getString(R.string.contact_video_id), currentContact.getUSER_ID()));
                }
                break;

            case R.id.emojiButton:
                // The icon is chosen before toggling: if the popup is showing, the tap closes it
                // and the emoji icon returns; otherwise the popup is about to open and the
                // keyboard icon marks the way back.
                if (emojiPopup.isShowing()) {
                    emojiButton.setImageResource(R.drawable.ic_sticker_emoji);
                } else {
                    emojiButton.setImageResource(R.drawable.ic_keyboard);
                }
                emojiPopup.toggle();
                break;
            case R.id.rlNameInnerContainer:
                // Uses userId read from the intent in inIt rather than currentContact, so it does
                // not depend on the background load.
                startActivity(new Intent(this, ProfileViewActivity.class)
                        .putExtra(getResources().getString(R.string.contact_id), userId));
                break;
            case 2131362215:
                // The menu is inflated on every tap, so its checked and visible states are taken
                // fresh from preferences and isGroup each time.
                final PopupMenu popupMenu3 = new PopupMenu(this, view);
                popupMenu3.inflate(R.menu.conversation_menu);

                MenuItem item1 = popupMenu3.getMenu().findItem(R.id.automaticReply);

                // The real mode item mirrors the stored preference, which counts as false when
                // unset.
                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                    popupMenu3.getMenu().findItem(R.id.real_mode).setChecked(true);
                } else {
                    popupMenu3.getMenu().findItem(R.id.real_mode).setChecked(false);
                }

                // Groups lose the receive call and edit contact items; their click handlers also
                // check isGroup.
                if (isGroup) {
                    popupMenu3.getMenu().findItem(R.id.receiveCall).setVisible(false);
                    popupMenu3.getMenu().findItem(R.id.editContact).setVisible(false);
                }

                // Tints the whole automatic reply title with colorPrimary; the span runs from
                // index 0 to the title's length.
                String title1 = item1.getTitle().toString();
                if (title1 != null) {
                    SpannableString s = new SpannableString(title1);
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    item1.setTitle(s);
                }

                popupMenu3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item1) {
                        switch (item1.getItemId()) {
                            // Adds a date divider: the picker starts at today, and the chosen day
                            // at the current time of day becomes the new row's KEY_DATE_DIVIDER.
                            case R.id.add_date_divider:
                                Calendar calendar = Calendar.getInstance();
                                DatePickerDialog datePickerDialog = new DatePickerDialog(
                                        ConversationActivity.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                                Calendar calendar = Calendar.getInstance();
                                                // Same construction as the divider edit: the date
                                                // picked, at the current time of day, in
                                                // milliseconds.
                                                calendar.set(year, month, day);
                                                Date date = calendar.getTime();

                                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
                                                new SaveDateDivider(calendar.getTimeInMillis()).execute();
                                            }
                                        },
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH),
                                        calendar.get(Calendar.DAY_OF_MONTH)
                                );
                                datePickerDialog.show();
                                break;

                            case R.id.add_text_divider:

                                // Same dialog as the text divider edit, here starting empty. Save
                                // inserts a new text divider at the end of the list; an empty
                                // label is refused as before.
                                final Dialog dialog = new Dialog(ConversationActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_add_divider);
                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                Window dialogWindow = dialog.getWindow();
                                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);
                                dialogWindow.setGravity(Gravity.CENTER);

                                ///Set Dialog Width///
                                WindowManager.LayoutParams windowManager = new WindowManager.LayoutParams();
                                windowManager.copyFrom(dialog.getWindow().getAttributes());
                                windowManager.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                                windowManager.dimAmount = 0.7f;
                                windowManager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                dialog.getWindow().setAttributes(windowManager);

                                ///Set Cancel Touch On Outside///
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();

                                final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                                final TextView tvSave = dialog.findViewById(R.id.tvSave);
                                final EditText etRename = dialog.findViewById(R.id.etAddText);
                                etRename.setText("");

                                tvSave.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (etRename.getText().toString().isEmpty()) {
                                            Toast.makeText(ConversationActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The label goes to SaveTextDivider, which appends the
                                            // row and notifies the adapter at its new index.
                                            new SaveTextDivider(etRename.getText().toString()).execute();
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
                                break;

                            case R.id.set_unread_count:
                                // Asks for an unread count that is then stored on the contact.
                                setUnReadCountDialog();
                                break;

                            case R.id.share_this_screen:
                                // Captures the screen to a JPEG file and opens its preview.
                                takeSS();
                                break;
                            case R.id.automaticReply:
                                // Request code 6. On RESULT_OK the queue is reloaded, and if real
                                // mode is off the user is asked to turn it on.
                                startActivityForResult(
                                        new Intent(ConversationActivity.this, AutoAddConversationActivity.class)
                                                .putExtra(getResources().getString(R.string.auto_conversation_userId), userId)
                                                .putExtra(getResources().getString(R.string.auto_conversation_group), isGroup),
                                        6);
                                break;

                            case R.id.settings:
                                startActivity(new Intent(ConversationActivity.this, SettingsActivity.class));
                                break;

                            case R.id.whatsCheatEditor:
                                startActivity(new Intent(ConversationActivity.this, ConversationScreenEditorActivity.class));
                                break;

                            case R.id.deleteAllConversation:

                                // Confirming runs DeleteAllMessage, which reloads the screen only
                                // when at least one row was removed.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ConversationActivity.this);
                                alertDialog.setMessage("Do you want to delete all conversation?");
                                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new DeleteAllMessage().execute();
                                    }
                                });
                                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                AlertDialog alert = alertDialog.create();

                                // A theme value of 0 picks the light dialog background and any
                                // other value the dark one; the same check is repeated for each
                                // dialog in this activity.
                                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                                } else {
                                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                                }
                                alert.show();

                                break;
                            case R.id.resetDefaultWallpaper:

                                AlertDialog.Builder resetWallpaper = new AlertDialog.Builder(ConversationActivity.this);
                                resetWallpaper.setMessage("Are you sure you want to reset to default wallpaper?");
                                resetWallpaper.setPositiveButton("RESET", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // An empty wallpaper preference means the default image,
                                        // which is how toolbarValuesSetup reads it on the next
                                        // load.
                                        sharePreferenceUtils.putString(getResources().getString(R.string.user_wallpaper), "");
                                        if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                                            ivWallpaper.setImageResource(R.drawable.bg_conversation);
                                        } else {
                                            ivWallpaper.setImageResource(R.drawable.bg_conversation_dark);
                                        }
                                    }
                                });
                                resetWallpaper.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                AlertDialog alertDialog1 = resetWallpaper.create();
                                alertDialog1.show();
                                break;
                            case R.id.receiveCall:
                                if (!isGroup) {
                                    receiveVoiceCall();
                                }
                                break;

                            case R.id.editContact:
                                if (!isGroup) {
                                    // Opens the contact editor in edit mode for this contact.
                                    // Request code 10001 on RESULT_OK reloads the contact and
                                    // refreshes the toolbar through updateUserData.
                                    Intent intent = new Intent(ConversationActivity.this, CreateUserActivity.class);
                                    intent.putExtra(getResources().getString(R.string.from_new_user), false);
                                    intent.putExtra(getResources().getString(R.string.edit_contact_id), currentContact.getUSER_ID());
                                    startActivityForResult(intent, 10001);
                                }
                                break;

                            case R.id.real_mode:
                                // Flips the stored flag and the checkbox together. The send
                                // buttons follow on the next text change, since the text watcher
                                // reads this flag each time it runs.
                                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), false);
                                    item1.setChecked(false);
                                } else {
                                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), true);
                                    item1.setChecked(true);
                                }
                                break;

                        }
                        // Returning true marks every menu click as handled, including items with
                        // no case here.
                        return true;
                    }
                });
                popupMenu3.show();

                break;

            case R.id.rlReplyClose:
                // Hiding the bar is what ends a reply: checkReplyOrNot turns false, while the
                // reply fields keep their old values until the next checkMessageType.
                rlReplyContainer.setVisibility(View.GONE);
                break;
            case R.id.ivAttach:
                // Shows the media chooser; each choice below hides it again before starting its
                // picker.
                rlMediaChooserOverlay.setVisibility(View.VISIBLE);
                break;
            case R.id.rlChooseImage:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                // Image pick, request 100. onActivityResult sends the result to CropActivity,
                // which comes back as request 200.
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 100);
                break;
            case R.id.rlChooseVideo:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                // Video pick, request 101, goes straight to the ME or FROM choice with no cropping
                // step.
                Intent intent1 = new Intent();
                intent1.setType("video/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent1, "Select Video"), 101);
                break;
            case R.id.rlChooseSticker:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                // Sticker pick, request 102, is cropped like an image and comes back as request
                // 201.
                Intent intent3 = new Intent();
                intent3.setType("image/*");
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent3, "Select Picture"), 102);
                break;

            case R.id.ivEditBack:
                rlEditToolBar.setVisibility(View.GONE);
                // Leaves selection mode without acting on the selected rows.
                messagesAdapter.clearMultiSelected();
                break;

            case R.id.ivReply:
                rlReplyContainer.setVisibility(View.VISIBLE);
                // Shows the reply bar and fills it from the first selected message; the reply
                // button is visible only with a single selection.
                checkMessageType();
                break;
            case R.id.ivDelete:
                // The selection is captured when the button is tapped, so the confirmed delete
                // works on the rows selected at that moment.
                final ArrayList<MessageEntity> list = messagesAdapter.returnSelectedList();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ConversationActivity.this);
                alertDialog.setTitle("Do you want to delete?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new DeleteAsyncTask(list).execute();
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                AlertDialog alert = alertDialog.create();
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                alert.show();
                break;
            case R.id.ivForward:
                Intent forwardIntent = new Intent(ConversationActivity.this, ContactForwardListActivity.class);
                Bundle bundle = new Bundle();
                // The selected entities travel as one Serializable extra. Request 7 on RESULT_OK
                // hides the toolbar and reloads the whole list.
                bundle.putSerializable(getResources().getString(R.string.forward_list), messagesAdapter.returnSelectedList());
                forwardIntent.putExtras(bundle);
                startActivityForResult(forwardIntent, 7);
                break;
            case R.id.ivVideoRecord:
                // With all three permissions held and at least two rows, the user confirms before
                // VideoRecordActivity opens; without them the permissions are requested and
                // onRequestPermissionsResult continues the flow.
                if (EasyPermissions.hasPermissions(ConversationActivity.this, RECORDING_PERMISSIONS)) {
                    if (messageList.size() > 1) {
                        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ConversationActivity.this);
                        alertDialog1.setMessage("Are you sure to record all chats?");
                        alertDialog1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(ConversationActivity.this, VideoRecordActivity.class);
                                intent.putExtra(getResources().getString(R.string.user_record_id), userId);
                                startActivity(intent);
                            }
                        });
                        alertDialog1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        AlertDialog alert1 = alertDialog1.create();

                        if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                            alert1.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                        } else {
                            alert1.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                        }
                        alert1.show();
                    } else {
                        Toast.makeText(this, "You have no conversation to record", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The rationale text is empty; the outcome arrives in
                    // onRequestPermissionsResult under RECORD_AUDIO_CAMERA_STORAGE.
                    EasyPermissions.requestPermissions(
                            ConversationActivity.this,
                            "",
                            cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant.RECORD_AUDIO_CAMERA_STORAGE,
                            RECORDING_PERMISSIONS);
                }
                break;

            case R.id.ivCamera:
                // Camera flow: request 301 returns a photo path, CameraResultActivity is then
                // opened and returns as request 302, and the ME or FROM choice saves the photo.
                Intent cameraIntent = new Intent(ConversationActivity.this, CameraActivity.class);
                cameraIntent.putExtra(getResources().getString(R.string.camera_from_chat), true);
                startActivityForResult(cameraIntent, 301);
                break;
        }
    }

    //region OtherMethods

    private void addAudioMessage()
    {
        // Builds the audio message dialog: direction, audio or music, delivered or seen, and a
        // length typed as text. On OK the choices lead to SaveAudio as sender, SaveAudio as
        // receiver, or the group member picker followed by SaveAudioReceive.
        final Dialog dialog = new Dialog(ConversationActivity.this);
        dialog.getWindow().requestFeature(-1);
        dialog.setContentView(R.layout.dialog_add_audio_conversation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Same sizing as the other dialogs: the screen width divided by 1.2, with a 0.7 dim
        // behind.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        RadioButton rbIncoming = dialog.findViewById(R.id.rbIncoming);
        RadioButton rbOutgoing = dialog.findViewById(R.id.rbOutgoing);

        RadioButton rbMusic = dialog.findViewById(R.id.rbMusic);
        RadioButton rbAudio = dialog.findViewById(R.id.rbAudio);

        RadioButton rbDelivered = dialog.findViewById(R.id.rbDelivered);
        RadioButton rbSeen = dialog.findViewById(R.id.rbSeen);

        EditText etAudioLength = dialog.findViewById(R.id.etAudioLength);

        Switch starredSwitch = dialog.findViewById(R.id.swStarred);
        Switch deletedSwitch = dialog.findViewById(R.id.swDeleted);

        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvCancel= dialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Each pair of radio buttons is kept exclusive by hand: a tap checks the tapped button and
        // unchecks its partner, whatever the layout's grouping.
        rbIncoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbIncoming.setChecked(true);
                rbOutgoing.setChecked(false);
            }
        });

        rbOutgoing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbIncoming.setChecked(false);
                rbOutgoing.setChecked(true);
            }
        });

        rbMusic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbMusic.setChecked(true);
                rbAudio.setChecked(false);
            }
        });

        rbAudio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbMusic.setChecked(false);
                rbAudio.setChecked(true);
            }
        });

        rbDelivered.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbDelivered.setChecked(true);
                rbSeen.setChecked(false);
            }
        });

        rbSeen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbDelivered.setChecked(false);
                rbSeen.setChecked(true);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The length is stored as typed, without parsing, so '00:42' appears exactly so in
                // the row; an empty field shows a toast and keeps the dialog open.
                if (!etAudioLength.getText().toString().isEmpty())
                {
                    // Outgoing saves at once as SENDER. The status ordinal is Delivered when that
                    // button is checked and Seen otherwise; the type ordinal is Audio when checked
                    // and Music otherwise. With neither direction checked, OK does nothing and the
                    // dialog stays.
                    if (rbOutgoing.isChecked())
                    {
                        dialog.dismiss();
                        new SaveAudio(Constant.SENDER,etAudioLength.getText().toString(),
                                (rbDelivered.isChecked() ? AudioMessageStatus.Delivered : AudioMessageStatus.Seen).ordinal(),
                                (rbAudio.isChecked() ? AudioMessageType.Audio : AudioMessageType.Music).ordinal()).execute();
                    }
                    else if (rbIncoming.isChecked())
                    {
                        dialog.dismiss();
                        // Incoming audio in a group needs a sender, so the values go into fields
                        // and the member picker opens; a single chat saves at once.
                        if (isGroup)
                        {
                            // In a group, ask which member the incoming audio comes from
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                            wlp.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            wlp.dimAmount = 0.7f;
                            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(wlp);

                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            contactSelectDialog.show();

                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);

                            ivCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    contactSelectDialog.dismiss();
                                }
                            });

                            // Stored in fields because the picker's callback runs after this
                            // listener returns; onSelectGroupContact then passes them on through
                            // SaveAudioReceive.
                            audioLength = etAudioLength.getText().toString();
                            audioStatus = (rbDelivered.isChecked() ? AudioMessageStatus.Delivered : AudioMessageStatus.Seen).ordinal();
                            audioType = (rbAudio.isChecked() ? AudioMessageType.Audio : AudioMessageType.Music).ordinal();
                            new getAllContact(contactSelectDialog,rvReceiverList, MessageType.AUDIO).execute();
                        }
                        else
                        {
                            // Single chats save at once as RECEIVER, with the same status and type
                            // rules as the outgoing branch.
                            new SaveAudio(Constant.RECEIVER,etAudioLength.getText().toString(),
                                    (rbDelivered.isChecked() ? AudioMessageStatus.Delivered : AudioMessageStatus.Seen).ordinal(),
                                    (rbAudio.isChecked() ? AudioMessageType.Audio : AudioMessageType.Music).ordinal()).execute();
                        }
                    }
                }
                else
                {
                    Toast.makeText(ConversationActivity.this, "Enter Audio Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    //endregion

    private void setUnReadCountDialog() {
        // Asks for an unread count and stores it on the current contact through updateContact,
        // which closes the dialog once the update is written. Outside taps are ignored, while the
        // back key can still close it.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unread_count);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        windowParams.dimAmount = 0.7f;
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(windowParams);

        EditText etUnReadCount = dialog.findViewById(R.id.etUnReadCount);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field, and text that is not a valid int, such as a value too big for
                // int, makes parseInt throw; that shows a toast and leaves the dialog open.
                int count;
                try {
                    count = Integer.parseInt(etUnReadCount.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(ConversationActivity.this, "Please enter unread count", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any int parses, so a negative entry such as -3 is passed on and stored as given.
                new updateContact(dialog, count).execute();
            }
        });
        dialog.show();
    }

    /**
     * Each branch requires RESULT_OK, so a cancelled picker, crop, camera or editor screen falls
     * through all of them and nothing happens. The picker, crop and camera screens chain through
     * request codes 100, 101, 102, 200, 201, 301 and 302 before a save task runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Video result. The file path is resolved from the returned Uri only when ME or FROM is
        // tapped, using the data captured by the listener.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String videoPath = Util.getPathFromUri(ConversationActivity.this, data.getData());
                    new SaveVideo(Constant.SENDER, videoPath).execute();
                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String videoPath = Util.getPathFromUri(ConversationActivity.this, data.getData());
                    // Kept for onSelectGroupContact, which needs the path after a member is
                    // picked.
                    selectVideoPath = videoPath;
                    if (isGroup) {
                        // In a group the user picks which member sent the video; the picker's
                        // callback saves it through SaveVideoReceive.
                        contactSelectDialog = new Dialog(ConversationActivity.this);
                        contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                        contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        Window window = contactSelectDialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                        windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                        windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                        windowParams.dimAmount = 0.7f;
                        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        contactSelectDialog.getWindow().setAttributes(windowParams);
                        contactSelectDialog.setCanceledOnTouchOutside(false);
                        contactSelectDialog.setCancelable(false);
                        contactSelectDialog.show();
                        ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                        rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                        tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                contactSelectDialog.dismiss();
                            }
                        });
                        new getAllContact(contactSelectDialog, rvReceiverList, MessageType.VIDEO).execute();
                    } else {
                        // Single chats save the video straight away as received.
                        new SaveVideo(Constant.RECEIVER, videoPath).execute();
                    }
                }
            });
            AlertDialog dialog = builder.create();

            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 100 && resultCode == RESULT_OK) {

            Intent in1 = new Intent(this, CropActivity.class);
            // The picked image goes to CropActivity as a file path resolved from the Uri; the
            // cropped result returns as request 200.
            in1.putExtra(getResources().getString(R.string.crop_image_path), Util.getPathFromUri(this, data.getData()));
            startActivityForResult(in1, 200);

        } else if (requestCode == 200 && resultCode == RESULT_OK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The cropped file's path comes back under crop_image_path_save; an empty path
                    // shows a toast and saves nothing.
                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        // ME saves the cropped image as the user's own message.
                        new SaveImage(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    selectImagePath = imagepath;
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same split as for video: groups pick a member first, single chats save
                        // at once as received.
                        if (isGroup) {
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                            windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            windowParams.dimAmount = 0.7f;
                            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(windowParams);
                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            contactSelectDialog.show();
                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    contactSelectDialog.dismiss();

                                }
                            });
                            new getAllContact(contactSelectDialog, rvReceiverList, MessageType.IMAGE).execute();
                        } else {
                            new SaveImage(Constant.RECEIVER, imagepath).execute();
                        }

                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 102 && resultCode == RESULT_OK) {

            Intent in = new Intent(this, CropActivity.class);
            // Stickers are cropped like images but return as request 201 and are saved through the
            // sticker tasks, which store the path as a sticker path.
            in.putExtra(getResources().getString(R.string.crop_image_path), Util.getPathFromUri(this, data.getData()));
            startActivityForResult(in, 201);

        } else if (requestCode == 201 && resultCode == RESULT_OK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        // ME saves the cropped sticker as the user's own message.
                        new SaveSticker(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    selectStickerPath = imagepath;
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isGroup) {
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                            windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            windowParams.dimAmount = 0.7f;
                            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(windowParams);
                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            contactSelectDialog.show();
                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    contactSelectDialog.dismiss();

                                }
                            });
                            new getAllContact(contactSelectDialog, rvReceiverList, MessageType.STICKER).execute();
                        } else {
                            new SaveSticker(Constant.RECEIVER, imagepath).execute();
                        }

                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            // The camera returns its file path, which the preview screen receives and hands back
            // as request 302.
            String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path));
            Intent intent = new Intent(this, CameraResultActivity.class);
            intent.putExtra(getResources().getString(R.string.camera_image_path), imagepath);
            intent.putExtra(getResources().getString(R.string.camera_from_chat), true);
            startActivityForResult(intent, 302);
        } else if (requestCode == 302 && resultCode == RESULT_OK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // After the preview the final path comes back under camera_image_path_final;
                    // an empty path shows a toast.
                    String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path_final));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveImage(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The FROM choice in the camera flow saves directly as received, without a
                    // member picker, even in a group.
                    String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path_final));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveImage(Constant.RECEIVER, imagepath).execute();
                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            // The editor returns the edited row's USER_MSG_ID, which UpdateSingleMessage reloads
            // into its place in the list.
            int id = data.getExtras().getInt(getResources().getString(R.string.edit_result));
            new UpdateSingleMessage(id).execute();
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            new updateUserData().execute();
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // Reloads the queue that the automatic reply screen may have changed, then offers to
            // turn real mode on when it is off.
            new getAutoReplyData().execute();

            if (!sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.prompt_enable_real_mode));
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at tap time, in case the flag changed while the dialog was
                        // open.
                        if (!sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                            sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), true);
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                        == 0) {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                dialog.show();
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // After forwarding, selection mode ends and loadDBDATA rebuilds the list and the
            // adapter.
            rlEditToolBar.setVisibility(View.GONE);
            loadDBDATA();
        }

    }

    /**
     * Hides the record button before capture so it is not in the picture, saves the bitmap as a
     * JPEG named with the current date and time under the app's package directory, opens
     * SSPreviewActivity with that file's path, then shows the button again.
     */
    private void takeSS() {
        ivVideoRecord.setVisibility(View.GONE);
        Bitmap b = Util.takeScreenShot(this);
        File saveFile;
        StorageUtills imhoFile = new StorageUtills(this);
        saveFile = imhoFile.storeToPackageDirectory(getResources().getString(R.string.app_name), Util.getCurrentDataAndTimeWithFormat() + ".jpg");
        try {
            StorageUtills helperObject = new StorageUtills(this);
            helperObject.saveBitmapJPG(b, saveFile);
            Intent intent = new Intent(this, SSPreviewActivity.class);
            intent.putExtra(getResources().getString(R.string.ss_save_path), saveFile.getAbsolutePath());
            startActivity(intent);
            ivVideoRecord.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers three ways to receive a call from the current contact: now, after a number of
     * minutes, or at a chosen time. The call-at label starts at the current time in HH:mm:ss.
     */
    private void receiveVoiceCall() {
        final Dialog dialog = new Dialog(ConversationActivity.this);
        dialog.setContentView(R.layout.dialog_call_receive);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Kept in fields so the OK listener can ask which option is checked.
        rgCallReceive = dialog.findViewById(R.id.rgCallReceive);
        rbCallNow = dialog.findViewById(R.id.rbCallNow);
        rbCallAfter = dialog.findViewById(R.id.rbCallAfter);
        rbCallAt = dialog.findViewById(R.id.rbCallAt);
        final TextView tvCallAfter = dialog.findViewById(R.id.tvCallAfter);
        final TextView tvCallAt = dialog.findViewById(R.id.tvCallAt);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Shows the current time until a time is picked.
        tvCallAt.setText(sdf.format(calendar.getTime()));

        rgCallReceive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the chosen option's extra field is shown; 'now' shows neither field.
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
                // Minute picker dialog, limited to 1 to 100 minutes by the lines below.
                final Dialog dialog = new Dialog(ConversationActivity.this);
                dialog.setContentView(R.layout.dialog_number_picker);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                NumberPicker picker1 = dialog.findViewById(R.id.numberPicker1);
                TextView set = dialog.findViewById(R.id.set);
                TextView cancel = dialog.findViewById(R.id.cancel);

                picker1.setMaxValue(100);
                picker1.setMinValue(1);
                // Starts at the last chosen value, 10 at first, so reopening keeps the previous
                // choice.
                picker1.setValue(callAfterMinutes);
                picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker pck, int i, int i1) {
                        // i1 is the new value.
                        callAfterMinutes = i1;
                    }
                });
                set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read here, so the label shows the last value the picker
                        // reported, not the picker's current state.
                        tvCallAfter.setText(callAfterMinutes + " minutes");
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
                // The label first shows the current time with seconds zeroed, and the picker opens
                // at the current hour and minute.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                tvCallAt.setText(sdf.format(c.getTime()));
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(ConversationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Only the time fields of setCalender change, so setAlarmWithPerfectTime
                        // reads the chosen time on that calendar's own date.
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
                // 'Now' opens ReceiveCallActivity at once; 'after' and 'at' schedule an alarm
                // through setAlarmInDataBase. With no option checked, OK only closes the dialog.
                if (rbCallNow.isChecked()) {
                    Intent intent = new Intent(ConversationActivity.this, ReceiveCallActivity.class);
                    intent.putExtra(getResources().getString(R.string.user_call_id), currentContact.getUSER_ID());
                    startActivity(intent);
                } else if (rbCallAfter.isChecked()) {
                    setAlarmAfter(currentContact);
                } else if (rbCallAt.isChecked()) {
                    setAlarmWithPerfectTime(currentContact);
                }
                // The dialog closes after whichever option ran.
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
        // Minutes become milliseconds in int arithmetic; the picker caps them at 100, so the largest
        // value is 100 * 60 * 1000 = 6,000,000, well inside int range. For example, 5 minutes
        // gives 300,000 ms.
        int mSec = callAfterMinutes * 60 * 1000;
        // Wall-clock time plus the delay in ms: 10 minutes from a start time T gives T + 600,000.
        long time = System.currentTimeMillis() + mSec;
        if (time != -1) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // getSystemService can return null; then nothing is stored or scheduled.
            if (alarmManager != null) {
                new setAlarmInDataBase(alarmManager, contactEntity, time, AlarmType.AFTER).execute();
            }
        }
    }

    /**
     * Schedules a call at the time held by setCalender, recorded as AlarmType.AT.
     */
    private void setAlarmWithPerfectTime(ContactEntity contactEntity) {
        // The time set in the time picker, or the moment setCalender was created if no time was
        // ever picked.
        long time = setCalender.getTimeInMillis();
        if (time != -1) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            if (alarmManager != null) {
                new setAlarmInDataBase(alarmManager, contactEntity, time, AlarmType.AT).execute();
            }
        }
    }

    /**
     * Fills the reply bar and the reply fields from the first selected row. Text, image, video,
     * sticker and audio each set the name, preview text and icon; for a divider no branch matches,
     * and only replyMessageType, the cleared icon and the border colors change.
     */
    private void checkMessageType() {
        MessageEntity messageEntity = messagesAdapter.multiSelected.get(0);
        replyMessageType = messageEntity.getKEY_MESSAGE_TYPE();
        // Clearing the icon first keeps an earlier type's icon from lingering.
        ivReplyTypeIcon.setImageResource(0);
        if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            // KEY_TO_USER_ID is set on rows saved as SENDER, so those are labelled 'You'.
            if (messageEntity.isKEY_TO_USER_ID()) {
                tvReplyName.setText("You");
                replyName = "You";
                replyMessageFromSender = true;
            } else {
                // In a group the sender's stored name is used; in a single chat the contact's
                // name.
                if (isGroup) {
                    tvReplyName.setText(messageEntity.getKEY_RECEIVE_NAME());
                    // This color lasts only to the end of the method, where the border color
                    // replaces it.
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
            // With KEY_VIDEO_LENGTH '00:15', as SaveVideo stores it, the preview reads 'Video
            // (00:15)'.
            replyMessage = "Video (" + messageEntity.getKEY_VIDEO_LENGTH() + ")";
            tvReplyMessage.setText(replyMessage);
            replyImagePath = messageEntity.getKEY_IMAGE_VIDEO_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.VISIBLE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
            rlNormal.setVisibility(View.VISIBLE);
            ivStickerImage.setVisibility(View.GONE);
            // DiskCacheStrategy.NONE makes Glide read the file again instead of using a
            // disk-cached copy.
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
            replyMessage = "Sticker";
            tvReplyMessage.setText(replyMessage);
            // Stickers keep their file in KEY_STICKER_PATH, not in the image and video path.
            replyImagePath = messageEntity.getKEY_STICKER_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.VISIBLE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_sticker_icon);
            // Sticker replies hide the normal preview body and show the sticker image in its
            // place.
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
            // A stored duration of '00:42' gives 'Voice Message (00:42)'.
            replyMessage = "Voice Message (" + messageEntity.getKEY_AUDIO_DURATION() + ")";
            tvReplyMessage.setText(replyMessage);
            // For audio the preview path is read from the image and video field, which the audio
            // rows built here leave empty.
            replyImagePath = messageEntity.getKEY_IMAGE_VIDEO_PATH();
            Log.e("REPLY_PATH", replyImagePath);
            ivReplyTypeIcon.setVisibility(View.VISIBLE);
            ivReplyImage.setVisibility(View.GONE);
            ivReplyTypeIcon.setImageResource(R.drawable.ic_recording);
        }

        // Border and name color: green for the user's own messages, purple for received ones.
        if (messageEntity.isKEY_TO_USER_ID()) {
            rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(this, R.color.green_reply_border));
            tvReplyName.setTextColor(ContextCompat.getColor(this, R.color.green_reply_border));
        } else {
            rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_reply_border));
            tvReplyName.setTextColor(ContextCompat.getColor(this, R.color.purple_reply_border));
        }
    }

    /**
     * Only starts the load; the adapter itself is created in loadDBDATA's onPostExecute.
     */
    private void adapterSetup() {
        loadDBDATA();
    }

    /**
     * Loads everything shown for userId in one background task, then on the main thread builds a
     * new adapter over the returned list, scrolls toward the last row, schedules the first-time
     * hint and fills the toolbar. It runs at start, after forwarding and after a delete all.
     */
    private void loadDBDATA() {
        class GetTasks extends AsyncTask<Void, Void, List<MessageEntity>> {
            @Override
            protected List<MessageEntity> doInBackground(Void... voids) {
                messageList = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .contactsDao().findAllContactWithMessage(userId);
                currentContact = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .contactsDao().loadSingle(userId);

                // isGroup is set here on the background thread and read by click handlers after
                // the load.
                isGroup = currentContact.isGROUP_CHECK();
                Log.e("GROUP_CHECK", "" + isGroup);

                // Opening the chat resets the contact's unread count to 0 and marks it read in the
                // database.
                currentContact.setUSER_UNREAD_COUNT(0);
                currentContact.setREAD_MESSAGE(true);
                DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .contactsDao()
                        .update(currentContact);

                // The automatic reply queue is loaded in the same pass, so real mode can use it
                // from the first message.
                autoAddConversationEnitityList = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase()
                        .autoAddConversationDao().getAllById(userId);

                return messageList;
            }

            @Override
            protected void onPostExecute(List<MessageEntity> categoryEntities) {
                super.onPostExecute(categoryEntities);
                // A new adapter is created on every load, over the list just returned.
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
                // Scrolls toward the last row of the freshly loaded list.
                rvConversation.getLayoutManager().smoothScrollToPosition(rvConversation, null, messageList.size() - 1);
                final Handler handler = new Handler();
                // findViewHolderForAdapterPosition finds only laid-out rows, so the hint check
                // waits 500 ms after the adapter is attached.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.firstTimeChat), true)) {
                            showTapTargetView();
                        }
                    }
                }, 500);
                // Needs currentContact, which the background step has already loaded.
                toolbarValuesSetup();
            }
        }

        GetTasks gt = new GetTasks();
        gt.execute();

    }

    private void toolbarValuesSetup() {
        // An empty picture path selects the theme's default avatar; any other value is loaded by
        // Glide as a path without disk caching.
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
        // Groups show a fixed hint instead of a last seen text.
        if (isGroup) {
            tvOnlineStatus.setText("Tap here for group info.");
        } else {
            tvOnlineStatus.setText(currentContact.getUSER_LAST_SEEN_STATUS_TEXT());
        }

        // An empty wallpaper preference uses the theme's default background; otherwise the stored
        // file is decoded into a bitmap.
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

    /**
     * Stores a new encryption notice on a row, then reloads that row from the database by
     * USER_MSG_ID to redraw it.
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
            // The reload starts after the write has finished, so the redrawn row shows the stored
            // text.
            new UpdateSingleMessage(messageEntity.getUSER_MSG_ID()).execute();
        }
    }

    /**
     * Edits the encryption notice shown on a row. Original stores the default notice text from
     * resources, Change stores the typed text when it is not empty, and Cancel leaves the row as
     * it was.
     */
    private void encryptionDialog(MessageEntity messageEntity) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        layoutParams.dimAmount = 0.7f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);
        // The field starts with the row's current notice text.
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

    /**
     * Wires the input field and both send buttons, then routes the remaining controls to onClick.
     */
    private void clickListener() {
        richMediaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Button states follow the field and real mode. Empty: record shows, and real mode
                // shows only the outgoing send, otherwise only the incoming one. With text: record
                // hides, outgoing shows, and incoming shows unless real mode is on. Typing 'hi' in
                // real mode leaves only the outgoing send.
                if (TextUtils.isEmpty(editable)) {
                    recordView.setVisibility(View.VISIBLE);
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

                // In a group the sender must be picked first, and the picker's callback saves
                // through SaveMessageReceive; single chats save at once as received.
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
                    rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                    tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            contactSelectDialog.dismiss();
                        }
                    });
                    new getAllContact(
                            contactSelectDialog,
                            rvReceiverList,
                            MessageType.TEXT).execute();
                } else {
                    new SaveMessage(Constant.RECEIVER).execute();
                }
            }
        });
        // These views are all handled by this activity's onClick switch.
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

    /**
     * Finds the views, reads messageStatus from preferences and userId from the launching intent,
     * and builds the emoji popup. sharePreferenceUtils must exist before this runs.
     */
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
        // 3 is used when no status has been stored.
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
        // -1 when the extra is absent; getExtras() must return a Bundle here, so the activity
        // needs at least one extra to start.
        userId = intent.getExtras().getInt(getResources().getString(R.string.contact_id), -1);

        civProfilePic = findViewById(R.id.civProfilePic);
        tvName = findViewById(R.id.tvName);
        tvOnlineStatus = findViewById(R.id.tvOnlineStatus);
        tvOnlineStatus.setHorizontallyScrolling(true);
        tvOnlineStatus.setSelected(true);
        ivVideoCall = findViewById(R.id.ivVideoCall);
        ivVoiceCall = findViewById(R.id.ivVoiceCall);
        ivMore = findViewById(R.id.ivMore);

        // The popup attaches to rootView and types into richMediaEditText.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(richMediaEditText);
    }

    /**
     * Hands out increasing message ids from one preference counter shared by every conversation: a
     * stored 41 returns 42 and stores 42, and with nothing stored the first call returns 1.
     */
    private int addMessageId() {
        int messageId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_message_key), 0);
        messageId++;
        sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_message_key), messageId);
        return messageId;
    }

    /**
     * A visible reply bar is the only signal that the next row is a reply; GONE and INVISIBLE both
     * count as no reply.
     */
    private boolean checkReplyOrNot() {
        if (rlReplyContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, each padded to two digits: 125,000 ms gives
     * 02:05. Minutes do not wrap into hours, so 3,725,000 ms gives 62:05.
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toMinutes(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Builds a received audio row from an automatic reply entry. Group entries carry the member's
     * name and color; the duration comes from the entry's VIDEO_DURATION, the audio type from
     * AUDIO_TYPE and the status from DELIVERY_STATUS. Of the reply data only the flag and type are
     * set.
     */
    private MessageEntity setDataAudio(AutoAddConversationEnitity autoAddConversationEnitity) {
        MessageEntity receiveMessageDM = new MessageEntity();
        Calendar calendar = Calendar.getInstance();
        receiveMessageDM.setKEY_FROM_USER_ID(true);
        receiveMessageDM.setKEY_TO_USER_ID(false);
        receiveMessageDM.setUSER_MSG_ID(addMessageId());
        if (autoAddConversationEnitity.isGROUP_MESSAGE()) {
            receiveMessageDM.setKEY_RECEIVE_NAME(autoAddConversationEnitity.getGROUP_MEMBER_NAME());
            receiveMessageDM.setKEY_RECEIVE_MESSAGE_COLOR(autoAddConversationEnitity.getGROUP_MEMBER_COLOR());
        } else {
            receiveMessageDM.setKEY_RECEIVE_NAME("");
        }
        // KEY_MSG_ID ties the row to this conversation, the same userId that loadDBDATA queries.
        receiveMessageDM.setKEY_MSG_ID(userId);
        receiveMessageDM.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
        receiveMessageDM.setKEY_MESSAGE_TYPE(MessageType.AUDIO.ordinal());
        receiveMessageDM.setKEY_MESSAGE_TEXT("");
        receiveMessageDM.setKEY_IMAGE_VIDEO_PATH("");
        receiveMessageDM.setKEY_STICKER_PATH("");
        receiveMessageDM.setKEY_EXTRA_MESSAGE_TEXT("");
        receiveMessageDM.setKEY_AUDIO_PATH(audioFilePath);
        receiveMessageDM.setKEY_AUDIO_DURATION(autoAddConversationEnitity.getVIDEO_DURATION());
        // Rows that are not date dividers store -1 here; SaveDateDivider stores the picked date
        // instead.
        receiveMessageDM.setKEY_DATE_DIVIDER(-1L);
        receiveMessageDM.setKEY_TEXT_DIVIDER("");
        receiveMessageDM.setKEY_MESSAGE_STAR(false);
        receiveMessageDM.setKEY_AUDIO_TYPE(autoAddConversationEnitity.getAUDIO_TYPE());
        receiveMessageDM.setKEY_MESSAGE_STATUS(autoAddConversationEnitity.getDELIVERY_STATUS());
        receiveMessageDM.setKEY_EMPTY_MESSAGE(false);
        receiveMessageDM.setKEY_REPLY_MESSAGE(checkReplyOrNot());
        receiveMessageDM.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
        receiveMessageDM.setKEY_USER_FIRST_MESSAGE(false);
        // New rows start with the default encryption notice text from resources, which
        // encryptionDialog can change later.
        receiveMessageDM.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
        return receiveMessageDM;
    }

    /**
     * Builds a received sticker from an automatic reply entry; the entry's IMAGE_VIDEO_PATH
     * becomes the sticker path. As in setDataAudio, only the reply flag and type are copied.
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

    /**
     * Answers false for any permission asked about, so this activity never reports that a
     * rationale should be shown.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale( String permission) {
        return false;
    }

    /**
     * Builds a received video from an automatic reply entry: IMAGE_VIDEO_PATH is the file and
     * VIDEO_DURATION the shown length. Reply name, text and path are copied while the reply bar is
     * visible and blanked otherwise.
     */
    private MessageEntity setDataVideo(AutoAddConversationEnitity enitity) {

        Calendar calDate = Calendar.getInstance();
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setKEY_FROM_USER_ID(true);
        messageEntity.setKEY_TO_USER_ID(false);
        messageEntity.setUSER_MSG_ID(addMessageId());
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
        messageEntity.setKEY_DATE_DIVIDER(-1);
        messageEntity.setKEY_TEXT_DIVIDER("");
        messageEntity.setKEY_VIDEO_LENGTH(enitity.getVIDEO_DURATION());

        messageEntity.setKEY_AUDIO_TYPE(-1);
        messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
        messageEntity.setKEY_MESSAGE_STAR(false);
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
     * Received image from an automatic reply entry, built like setDataVideo but with an empty
     * length.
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
     * Received text from an automatic reply entry, with the entry's MESSAGE_TEXT as the body.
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
     * Back closes the media overlay first, then leaves selection mode, and only then leaves the
     * screen.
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
     * Reloads only the automatic reply queue for userId; nothing on screen changes.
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
     * Reloads the contact after it was edited and refreshes the toolbar's picture, name, status
     * and wallpaper.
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
        MessageEntity savedEntity;
        int user;
        String path;
        long check;


        public SaveSticker(int user, String path) {
            this.user = user;
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            MessageEntity MessageEntity;
            Calendar calDate = Calendar.getInstance();

            MessageEntity = new MessageEntity();

            // Constant.SENDER stores the row with FROM false and TO true, the user's own side; any
            // other value stores a received row with FROM true and TO false. The other save tasks
            // use the same mapping.
            if (user == Constant.SENDER) {
                Log.e("CHECK_USER", "SENDER");
                MessageEntity.setKEY_FROM_USER_ID(false);
                MessageEntity.setKEY_TO_USER_ID(true);
            } else {
                Log.e("CHECK_USER", "RECEIVER");
                MessageEntity.setKEY_FROM_USER_ID(true);
                MessageEntity.setKEY_TO_USER_ID(false);
            }
            // Message ids come from the shared preference counter, here called off the main
            // thread.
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
            // The insert's return value is kept in check; onPostExecute shows a toast when it is 0
            // or less.
            MessageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .messageDao()
                    .insert(MessageEntity));


            // onPostExecute adds it to the message list on the main thread
            savedEntity = MessageEntity;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            // Any reply or selection in progress ends once the row is saved.
            messagesAdapter.clearMultiSelected();

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // In real mode, and only with a non-empty queue, the next automatic reply follows the
            // user's message.
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {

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
        MessageEntity savedEntity;
        /**
         * Constant.SENDER for the ME choice, Constant.RECEIVER for FROM.
         */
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
            // The cropped or camera file path becomes the row's image path.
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


            // onPostExecute adds it to the message list on the main thread
            savedEntity = entity;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {

                if (autoAddConversationEnitityList.size() != 0) {

                    new FindReceiveMessage().execute();

                }
            }

        }
    }

    /**
     * Saves an audio row received from the chosen group member, using the length, status and type
     * kept from the audio dialog.
     */
    private class SaveAudioReceive extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;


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
            // The member's name and color are stored on the row; checkMessageType reads them back
            // when this row is replied to.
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
            // The length text kept from the dialog before the picker opened.
            messageEntity.setKEY_AUDIO_DURATION(audioLength);
            messageEntity.setKEY_DATE_DIVIDER(-1);
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_AUDIO_TYPE(audioType);
            // Audio stores the status chosen in its dialog, not the activity's messageStatus that
            // the other message types use.
            messageEntity.setKEY_MESSAGE_STATUS(audioStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());
            messageEntity.setKEY_REPLY_MESSAGE_TYPE(replyMessageType);
            messageEntity.setKEY_USER_FIRST_MESSAGE(false);

            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));

            // The row id returned by the insert becomes the entity's id
            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            // onPostExecute appends it to the activity's shared list on the UI thread, just before
            // the adapter is notified.
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);

            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            // The picker closes only after a successful insert; on failure it stays open behind
            // the toast.
            if (check > 0){
                contactSelectDialog.dismiss();
            }else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inserts a date divider row holding the picked date. Neither FROM nor TO is set, so the row
     * belongs to neither side, and checkMessageType shows no name for it.
     */
    private class SaveDateDivider extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;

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
            // KEY_DATE_DIVIDER holds the picked date in ms, while KEY_MESSAGE_DATE is the moment
            // of saving.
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
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The new divider is appended at the end of messageList.
            messageList.add(savedEntity);

            messagesAdapter.clearMultiSelected();

            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <=0){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a picked video as sent or received; the ME choice and single chats land here.
     */
    class SaveVideo extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;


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
            // Each video saved here gets the fixed length '00:15', which the reply preview later
            // shows.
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
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);

            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0L){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                if (autoAddConversationEnitityList.size() != 0) {
                    new FindReceiveMessage().execute();
                }
            }
        }
    }

    /**
     * Inserts a free-text separator row with the given label.
     */
    private class SaveTextDivider extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;

        String label;
        long check;

        public SaveTextDivider(String label) {
            this.label = label;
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
            // The typed label; text dividers carry the reply flag but no other reply data.
            messageEntity.setKEY_TEXT_DIVIDER(label);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(checkReplyOrNot());

            messageEntity.setKEY_USER_FIRST_MESSAGE(false);

            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().
                    getString(R.string.encryption_message_tap_for_more_info));

            messageEntity.setId(check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity));
            Log.e("LOG_CHECK_SIZE_BEFORE", "" + messageList.size());
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);

            // Once appended, the new row's index is size - 1.
            messagesAdapter.notifyItemInserted(messageList.size() - 1);
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0L){
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves a sticker received from the chosen group member, with that member's name and color.
     */
    private class SaveStickerReceive extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;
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
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);

            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check > 0L){
                contactSelectDialog.dismiss();
            }else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the chosen unread count on the contact and marks it unread, then closes the dialog
     * and sets MyApplication.reFreshData.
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

            // Both values go into one update, the reverse of what loadDBDATA writes when the chat
            // opens.
            currentContact.setREAD_MESSAGE(false);
            currentContact.setUSER_UNREAD_COUNT(count);
            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().contactsDao().update(currentContact);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // The flag is raised only after the update has been written.
            MyApplication.reFreshData = true;
        }
    }

    /**
     * Saves an audio row with the length, status and type from the audio dialog; user picks the
     * side.
     */
    private class SaveAudio extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;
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
            entity.setKEY_MSG_ID(userId);
            entity.setKEY_MESSAGE_DATE(calendar.getTimeInMillis());
            entity.setKEY_MESSAGE_TYPE(MessageType.AUDIO.ordinal());
            entity.setKEY_MESSAGE_TEXT("");
            entity.setKEY_IMAGE_VIDEO_PATH("");
            entity.setKEY_STICKER_PATH("");
            entity.setKEY_EXTRA_MESSAGE_TEXT("");
            // The shared audio path field becomes the row's audio path.
            entity.setKEY_AUDIO_PATH(audioFilePath);
            entity.setKEY_AUDIO_DURATION(duration);
            entity.setKEY_DATE_DIVIDER(-1L);
            entity.setKEY_TEXT_DIVIDER("");

            entity.setKEY_MESSAGE_STAR(false);
            entity.setKEY_AUDIO_TYPE(audioType);
            entity.setKEY_MESSAGE_STATUS(delivery_status);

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

            // onPostExecute appends the entity on the UI thread before it notifies the adapter, so
            // the list already holds the new item when the insert is announced.
            savedEntity = entity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            // in real mode, look for an automatic reply to this message
            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)
                    && autoAddConversationEnitityList.size() != 0) {
                FindReceiveMessage findReceiveMessage = new FindReceiveMessage();
                findReceiveMessage.execute();
            }
        }
    }

    /**
     * Saves an image received from the chosen group member; onSelectGroupContact passes
     * selectImagePath as path.
     */
    private class SaveImageReceive extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;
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

            savedEntity = entity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Saves a video received from the chosen group member; like SaveVideo it stores the length
     * '00:15'.
     */
    private class SaveVideoReceive extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;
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
            savedEntity = entity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            messagesAdapter.notifyItemInserted(messageList.size());
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the typed text as received from the chosen group member, clears the input, and closes
     * the picker when the insert succeeds.
     */
    private class SaveMessageReceive extends AsyncTask<Void, Void, Void> {
        MessageEntity savedEntity;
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
            // The body is the input field's current text, read on the background thread.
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
            savedEntity = entity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            messageList.add(savedEntity);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            messagesAdapter.clearMultiSelected();
            // Clearing the field fires the text watcher, which restores the record button.
            richMediaEditText.setText("");
            messagesAdapter.notifyItemInserted(messageList.size() - 1);
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            if (check > 0) {
                contactSelectDialog.dismiss();
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Sends the next queued auto-reply and advances the queue marker to the following entry.
    private class FindReceiveMessage extends AsyncTask<Void, Void, Void> {
        AutoAddConversationEnitity adcEntity;
        long check = 0;
        boolean find;
        MessageEntity messageEntity = new MessageEntity();

        @Override
        protected Void doInBackground(Void... voids) {
            // Finds the first entry whose SEND_MESSAGE marker is set. When no entry is marked, k
            // ends at the list size, find becomes false and nothing is sent.
            int k = 0;
            for (; k < autoAddConversationEnitityList.size(); k++) {

                if (autoAddConversationEnitityList.get(k).isSEND_MESSAGE()) {
                    break;
                }
            }
            if (autoAddConversationEnitityList.size() != k) {
                find = true;
                adcEntity = autoAddConversationEnitityList.get(k);
                // Builds the received row from the entry according to its stored type.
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
                // The reply row is inserted here and its id comes back from the insert.
                check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(messageEntity);
                messageEntity.setId(check);
                // After the last entry the marker wraps to the first one when the repeat setting
                // is on, its default; with it off no entry stays marked, so later searches find
                // nothing. With three entries and the marker on index 2, index 0 is marked next
                // when repeating.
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
                    // Otherwise only the entry after the one just sent is marked: sending index 0
                    // marks index 1 and clears the rest.
                    for (int j = 0; j < autoAddConversationEnitityList.size(); j++) {
                        if (j == k + 1) {
                            autoAddConversationEnitityList.get(j).setSEND_MESSAGE(true);
                        } else {
                            autoAddConversationEnitityList.get(j).setSEND_MESSAGE(false);
                        }
                    }
                }
                // The whole list is written back so the marker position survives reloads.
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
                messageList.add(messageEntity);
                // Single chats show 'typing...' before a text reply and 'online' before other
                // kinds; groups keep their hint text.
                if (!isGroup) {

                    if (adcEntity.getMESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
                        tvOnlineStatus.setText("typing...");
                    } else {
                        tvOnlineStatus.setText("online");
                    }
                }
                // After 2 s the list scrolls down, selection clears, and a single chat's status
                // returns to 'online'.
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
     * Saves the typed text on the chosen side for single chats and the user's own messages, and in
     * real mode may trigger the next automatic reply.
     */
    private class SaveMessage extends AsyncTask<Void, Void, Void> {
        int user;
        long check;
        MessageEntity savedEntity;

        public SaveMessage(int user) {
            this.user = user;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Calendar calendar = Calendar.getInstance();
            MessageEntity messageEntity = new MessageEntity();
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
            // The text is read from the input field here, on the background thread.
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
            // The list is changed in onPostExecute on the main thread, where the adapter reads it.
            savedEntity = messageEntity;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            rlReplyContainer.setVisibility(View.GONE);
            rlEditToolBar.setVisibility(View.GONE);
            // Clearing the field fires the text watcher, which brings back the record button.
            richMediaEditText.setText("");
            messageList.add(savedEntity);
            messagesAdapter.notifyItemInserted(messageList.size() - 1);
            rvConversation.smoothScrollToPosition(rvConversation.getBottom());
            messagesAdapter.clearMultiSelected();
            if (check <= 0) {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

            if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                if (autoAddConversationEnitityList.size() != 0) {

                    new FindReceiveMessage().execute();
                }
            }


        }
    }

    /**
     * Reloads one row by USER_MSG_ID after an edit, swaps it into the list entry with the same id,
     * then redraws that position.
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
            // The row is looked up by USER_MSG_ID in the background.
            messageEntity=DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao().loadSingleUserMessage(id);
            for(index=0;index<messageList.size();index++)
            {
                // Entries are matched on USER_MSG_ID, and the first match is replaced.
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

    /**
     * Deletes this contact's rows returned by findAllContactWithMessageWithoutFirstMessage with
     * false, removes them from messageList, and on success rebuilds the screen through loadDBDATA.
     */
    private class DeleteAllMessage extends AsyncTask<Void, Void, Void> {

        List<MessageEntity> messageEntityList = new ArrayList<>();
        int check;

        @Override
        protected Void doInBackground(Void... voids) {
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
            // removeAll matches entries through MessageEntity.equals, so only list entries equal
            // to the fetched rows are removed.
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
            // On success the whole screen reloads, replacing messageList and the adapter.
            if (check > 0) {
                loadDBDATA();

            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the members of the current group and shows them in the picker dialog; tapping one
     * calls onSelectGroupContact with the given messageType.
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
            // Members are looked up by the current contact's USER_ID, so currentContact must be
            // loaded.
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
            // An empty group hides the list and shows the no-user text instead.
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
     * Stores a scheduled call in the receive table, then registers the alarm that delivers it to
     * CallReceiveBroadcastReceiver.
     */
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
            // Alarm ids come from their own preference counter: a stored 7 gives id 8 and stores
            // 8.
            int id = sharePreferenceUtils.getInt(getResources().getString(R.string.alarm_id), 0);
            id = id + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.alarm_id), id);
            receiveEntity.setALARM_ID(id);
            receiveEntity.setUSER_ID(contactEntity.getUSER_ID());
            receiveEntity.setUSER_NAME(contactEntity.getUSER_NAME());
            // Casting the current time in ms to int keeps only its low 32 bits, so the request
            // code may be negative.
            receiveEntity.setALARM_REQUEST_CODE((int) System.currentTimeMillis());
            receiveEntity.setRECEIVE_TIME(currentTimeInMillis);
            // AFTER comes from setAlarmAfter and AT from setAlarmWithPerfectTime.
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
            // The receiver gets the contact's USER_ID and the alarm id, matching the row just
            // stored.
            Intent intent = new Intent(ConversationActivity.this, CallReceiveBroadcastReceiver.class);
            intent.putExtra(getResources().getString(R.string.user_call_id), contactEntity.getUSER_ID());
            intent.putExtra(getResources().getString(R.string.alarm_id), receiveEntity.getALARM_ID());
            // RTC_WAKEUP fires at the wall-clock time even while the device sleeps. Extras do not
            // make PendingIntents distinct, so the request code stored on the row is what keeps
            // each alarm's PendingIntent apart.
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTimeInMillis, PendingIntent.getBroadcast(ConversationActivity.this, receiveEntity.getALARM_REQUEST_CODE(), intent, 0));
            Log.e("ALARM_SET", "YES");
        }
    }
}
