package cydalin.dascnvrsan.dasprnkurfrnd.activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MessageAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Video recording needs all three of these permissions granted together.
     */
    private static final String[] RECORDING_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
    ContactEntity currentContact;
    ImageView emojiButton;
    EmojiPopup emojiPopup;
    Intent intent;
    ImageView ivVideoCall;
    ImageView ivVideoRecord;
    ImageView ivVoiceCall;
    ImageView ivWallpaper;
    List<MessageEntity> messageList;
    MessageAdapter messagesAdapter;
    ImageView recordView;
    RelativeLayout rlChooseImage;
    RelativeLayout rlChooseSticker;
    RelativeLayout rlChooseVideo;
    RelativeLayout rlEditToolBar;
    RelativeLayout rlMediaChooserOverlay;
    RelativeLayout rlNameInnerContainer;
    RelativeLayout rlProfilePicContainer;
    RelativeLayout rlReplyClose;
    RelativeLayout rlReplyContainer;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * -1 until a contact is loaded; it is passed to the profile, automatic reply and recording
     * screens.
     */
    int userId = -1;
    boolean isGroup = false;
    private int i;

    /**
     * Deletes the given messages off the main thread, then updates the list and the selection UI
     * back on the main thread in onPostExecute.
     */
    private class DeleteAsyncTask extends AsyncTask<Void, Void, Void> {

        ArrayList<MessageEntity> list;
        long check;

        /**
         * The list is the selection captured when the dialog was built, so later selection changes
         * do not alter what gets deleted.
         */
        public DeleteAsyncTask(ArrayList<MessageEntity> list) {
            this.list = list;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The database call runs on the background thread; check holds the DAO's return value
            // for onPostExecute to read.
            check = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().messageDao()
                    .deleteAll(list);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only a positive row count from the DAO counts as success; the in-memory list, the
            // adapter's selection and the edit toolbar are left untouched otherwise, so a failed
            // delete keeps the messages visible and still selected.
            if (check > 0) {
                // removeAll matches entries through MessageEntity.equals, so only entries equal to
                // the deleted rows leave the displayed list.
                messageList.removeAll(list);
                messagesAdapter.clearMultiSelected();
                rlEditToolBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(ConversationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlProfilePicContainer:
                // Tapping the profile picture area behaves like the back button.
                onBackPressed();
                break;

            case R.id.ivVoiceCall:

                if (!isGroup) {
                    Intent intent = new Intent(this, CallActivity.class);
                    // The call screen gets the contact's user id; groups never start a call.
                    intent.putExtra(getResources().getString(R.string.user_call_id), currentContact.getUSER_ID());
                    startActivity(intent);
                }
                break;

            case R.id.recordView:
                addAudioMessage();
                break;

            case R.id.ivVideoCall:
                if (!isGroup) {
                    // Only single contacts open the video library; the tap does nothing in a
                    // group.
                    startActivity(
                            new Intent(this, VideoLibraryActivity.class)
                                    .putExtra(getResources().getString(R.string.contact_video_id), currentContact.getUSER_ID()));
                }
                break;

            case R.id.emojiButton:
                // The icon is chosen from the state before toggle, so it shows what the next tap
                // will do: the keyboard icon while the emoji popup is open, the emoji icon while
                // it is closed.
                if (emojiPopup.isShowing()) {
                    emojiButton.setImageResource(R.drawable.ic_sticker_emoji);
                } else {
                    emojiButton.setImageResource(R.drawable.ic_keyboard);
                }
                emojiPopup.toggle();
                break;
            case R.id.rlNameInnerContainer:
                // The profile screen receives userId, which stays -1 unless it was set earlier.
                startActivity(new Intent(this, ProfileViewActivity.class)
                        .putExtra(getResources().getString(R.string.contact_id), userId));
                break;
            case 2131362215:
                final PopupMenu popupMenu3 = new PopupMenu(this, view);
                popupMenu3.inflate(R.menu.conversation_menu);

                MenuItem item1 = popupMenu3.getMenu().findItem(R.id.automaticReply);

                // The checkmark mirrors the stored preference, defaulting to off, each time the
                // menu is built, because a new PopupMenu is inflated on every tap.
                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                    popupMenu3.getMenu().findItem(R.id.real_mode).setChecked(true);
                } else {
                    popupMenu3.getMenu().findItem(R.id.real_mode).setChecked(false);
                }

                // Calling and contact editing apply only to single contacts, so these entries are
                // hidden for groups; the handlers below also check isGroup.
                if (isGroup) {
                    popupMenu3.getMenu().findItem(R.id.receiveCall).setVisible(false);
                    popupMenu3.getMenu().findItem(R.id.editContact).setVisible(false);
                }

                // Recolors the automatic reply entry with the primary color across its whole
                // title, from index 0 to the end.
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
                            case R.id.add_date_divider:
                                Calendar calendar = Calendar.getInstance();
                                // The picker opens on today's date.
                                DatePickerDialog datePickerDialog = new DatePickerDialog(
                                        ConversationActivity.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                                // A fresh Calendar keeps the current time of day;
                                                // only year, month and day come from the picker, so
                                                // the divider's timestamp carries today's clock time
                                                // on the chosen date.
                                                Calendar calendar = Calendar.getInstance();
                                                // The month from DatePicker is zero based, matching
                                                // Calendar.set, so it is passed through unchanged.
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

                                final Dialog dialog = new Dialog(ConversationActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_add_divider);
                                // Clearing these flags lets the dialog's EditText take focus and
                                // bring up the soft keyboard.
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
                                // The dialog width is the full screen width divided by 1.2, for
                                // example 1080 pixels gives 900.
                                windowManager.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                                windowManager.dimAmount = 0.7f;
                                // Setting flags replaces any flags copied from the window
                                // attributes, leaving only FLAG_DIM_BEHIND, which dims the screen
                                // behind at 0.7.
                                windowManager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                dialog.getWindow().setAttributes(windowManager);

                                ///Set Cancel Touch On Outside///
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.show();

                                // The views are looked up after show(), once the content view is
                                // attached to the window.
                                final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                                final TextView tvSave = (TextView) dialog.findViewById(R.id.tvSave);
                                final EditText etRename = (EditText) dialog.findViewById(R.id.etAddText);
                                etRename.setText("");

                                tvSave.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Empty text is rejected with a toast and the dialog stays
                                        // open; any other text, including spaces only, is saved as
                                        // a divider.
                                        if (etRename.getText().toString().isEmpty()) {
                                            Toast.makeText(ConversationActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new SaveTextDivider(etRename.getText().toString()).execute();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                break;

                            case R.id.set_unread_count:
                                setUnReadCountDialog();
                                break;

                            case R.id.share_this_screen:
                                takeSS();
                                break;
                            case R.id.automaticReply:
                                // The result comes back to onActivityResult under request code 6,
                                // carrying the user id and whether it is a group.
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

                                // Theme value 0 picks the light dialog background and any other
                                // value picks the dark one; the same choice is repeated for every
                                // themed dialog here.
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
                                        // Storing an empty string as the wallpaper setting stands
                                        // for the default, and the default drawable is then picked
                                        // by theme.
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
                                    Intent intent = new Intent(ConversationActivity.this, CreateUserActivity.class);
                                    intent.putExtra(getResources().getString(R.string.from_new_user), false);
                                    intent.putExtra(getResources().getString(R.string.edit_contact_id), currentContact.getUSER_ID());
                                    // Opened as edit rather than create, with the contact's id;
                                    // the result returns under request code 10001.
                                    startActivityForResult(intent, 10001);
                                }
                                break;

                            // Flips the stored flag and the checkmark together, so the menu and
                            // the preference stay in step until the menu is rebuilt.
                            case R.id.real_mode:
                                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), false);
                                    item1.setChecked(false);
                                } else {
                                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), true);
                                    item1.setChecked(true);
                                }
                                break;

                        }
                        return true;
                    }
                });
                popupMenu3.show();

                break;

            case R.id.rlReplyClose:
                rlReplyContainer.setVisibility(View.GONE);
                break;
            case R.id.ivAttach:
                // The attach button only shows the media chooser overlay; each choice below hides
                // it again before launching a picker.
                rlMediaChooserOverlay.setVisibility(View.VISIBLE);
                break;
            case R.id.rlChooseImage:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                // Request codes keep the picked results apart in onActivityResult: 100 for an
                // image, 101 for a video, 102 for a sticker.
                startActivityForResult(Intent.createChooser(intent2, "Select Picture"), 100);
                break;
            case R.id.rlChooseVideo:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                Intent intent1 = new Intent();
                intent1.setType("video/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent1, "Select Video"), 101);
                break;
            // Stickers are picked as ordinary images and told apart only by request code 102.
            case R.id.rlChooseSticker:
                rlMediaChooserOverlay.setVisibility(View.GONE);
                Intent intent3 = new Intent();
                intent3.setType("image/*");
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent3, "Select Picture"), 102);
                break;

            case R.id.ivEditBack:
                // Leaving edit mode hides the toolbar and clears every selected message.
                rlEditToolBar.setVisibility(View.GONE);
                messagesAdapter.clearMultiSelected();
                break;

            case R.id.ivReply:
                // The reply bar is shown first, and checkMessageType then fills it for the
                // selected message.
                rlReplyContainer.setVisibility(View.VISIBLE);
                checkMessageType();
                break;
            case R.id.ivDelete:
                // The selection is read once here, before the confirmation dialog, and that same
                // list is handed to the delete task when the user confirms.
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
                // The selected messages travel to the forward screen as one serializable extra,
                // and the outcome returns under request code 7.
                bundle.putSerializable(getResources().getString(R.string.forward_list), messagesAdapter.returnSelectedList());
                forwardIntent.putExtras(bundle);
                startActivityForResult(forwardIntent, 7);
                break;
            case R.id.ivVideoRecord:
                // All three storage and audio permissions must already be granted; otherwise they
                // are requested and the recorder is not opened on this tap.
                if (EasyPermissions.hasPermissions(ConversationActivity.this, RECORDING_PERMISSIONS)) {
                    // Recording is offered only when the conversation holds at least two messages;
                    // with zero or one message a toast is shown instead.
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
                    // The request code lets the permission result callback tell this request
                    // apart; the rationale text is empty.
                    EasyPermissions.requestPermissions(
                            ConversationActivity.this,
                            "",
                            cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant.RECORD_AUDIO_CAMERA_STORAGE,
                            RECORDING_PERMISSIONS);
                }
                break;

            case R.id.ivCamera:
                Intent cameraIntent = new Intent(ConversationActivity.this, CameraActivity.class);
                cameraIntent.putExtra(getResources().getString(R.string.camera_from_chat), true);
                // The camera screen is told it was opened from a chat, and its result returns
                // under request code 301.
                startActivityForResult(cameraIntent, 301);
                break;
        }
    }
}
