/*
 * Builds a new group chat from a name, an optional group picture and a list of members. Members
 * are added through a dialog that collects a name, an optional picture, a colour and an admin
 * flag; each becomes an in-memory entry shown in a four-column grid. Picture picks return through
 * onActivityResult, and the request code (100 for a member, 1005 for the group) decides which
 * preview is updated. Pressing done with a non-empty name starts InsertGroup, which takes a new id
 * from a preference counter, inserts the group's contact row and then each member tagged with that
 * id, and adds an opening date-divider message from a second counter. onCreate must run inIt
 * before clickListener and adapterSetup, because both use the views found there.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.GroupMemberAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnGroupListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GroupAddActivity extends AppCompatActivity implements View.OnClickListener {
    //Xml
    ImageView ivBack, ivCamera, ivCameraGroup, ivEmoji;
    CircleImageView civProfilePic, civDone;
    EmojiEditText etGroupName;
    RecyclerView rvGroupMember;
    LinearLayout llGroupRoot;
    GroupMemberAdapter groupMemberAdapter;
    //DB
    SharePreferenceUtils sharePreferenceUtils;
    EmojiPopup emojiPopup;
    Dialog dialog;
    //View
    TextView tvAdd;
    CircleImageView civProfilePicMember, civColorPicker;
    ImageView ivCancel, ivSelectContact;
    EditText etMemberName;
    CheckBox cbGroupAdmin;
    LinearLayout llGroupAdmin;
    //List
    List<GroupUserEnitity> groupUserEnitityList = new ArrayList<>();
    //Var
    String groupProfilePath = "";
    DateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
    String profilePath = "";
    int userColor = Color.parseColor("#ff0000");
    private int messageStatus;
    /**
     * Callbacks handed to GroupMemberAdapter in adapterSetup; the adapter calls them to open the
     * add-member dialog or to delete a member.
     */
    OnGroupListClick onGroupListClick = new OnGroupListClick() {
        @Override
        public void onAddMemberClick() {
            // Resets the per-member picture and colour each time the dialog opens, so a new member
            // does not inherit the previous member's picture or the last colour picked; red is the
            // default.
            profilePath = "";
            userColor = Color.parseColor("#ff0000");
            dialog = new Dialog(GroupAddActivity.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_add_user);
            // Clearing both flags lets the dialog take focus and show the soft keyboard for typing
            // the member name.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The dialog is made narrower than the screen, e.g. a 1080 px wide display gives 1080
            // / 1.2 = 900 px.
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
            layoutParams.dimAmount = 0.7f;
            // Assigning rather than OR-ing replaces every copied flag with FLAG_DIM_BEHIND alone,
            // which together with dimAmount darkens the screen behind to 70%.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
            //init
            ivCancel = dialog.findViewById(R.id.ivCancel);
            ivSelectContact = dialog.findViewById(R.id.ivSelectContact);
            tvAdd = dialog.findViewById(R.id.tvAdd);
            civProfilePicMember = dialog.findViewById(R.id.civProfilePic);
            civColorPicker = dialog.findViewById(R.id.civColorPicker);
            ivCamera = dialog.findViewById(R.id.ivCamera);
            etMemberName = dialog.findViewById(R.id.etMemberName);
            cbGroupAdmin = dialog.findViewById(R.id.cbGroupAdmin);
            llGroupAdmin = dialog.findViewById(R.id.llGroupAdmin);
            // The whole row toggles the checkbox, not only the box itself.
            llGroupAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cbGroupAdmin.isChecked()) {
                        cbGroupAdmin.setChecked(false);
                    } else {
                        cbGroupAdmin.setChecked(true);
                    }
                }
            });
            //listeners
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            civProfilePicMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    //restricts the selection to images
                    intent.setType("image/*");
                    //allows to select data and return it
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    //starts new activity to select file and return data
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image)), 100);
                }
            });

            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty name is rejected; picture and colour may be left at the
                    // defaults reset when the dialog opened.
                    if (etMemberName.getText().toString().isEmpty()) {
                        Toast.makeText(GroupAddActivity.this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    } else {
                        // The member gets no group id here; InsertGroup assigns it once the
                        // group's own id is known.
                        GroupUserEnitity groupUserEnitity = new GroupUserEnitity();
                        groupUserEnitity.setGROUP_USER_ABOUT("");
                        if (cbGroupAdmin.isChecked()) {
                            groupUserEnitity.setGROUP_USER_ADMIN(true);
                        } else {
                            groupUserEnitity.setGROUP_USER_ADMIN(false);
                        }
                        groupUserEnitity.setGROUP_USER_COLOR(userColor);
                        groupUserEnitity.setGROUP_USER_PROFILE_PATH(profilePath);
                        groupUserEnitity.setGROUP_USER_NAME(etMemberName.getText().toString());
                        groupUserEnitityList.add(groupUserEnitity);
                        groupMemberAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        hideKeyboard();
                    }
                }
            });

            civColorPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a palette from R.array.picker_colors that closes on the first pick;
                    // only a positive result changes userColor and tints the preview.
                    new SpectrumDialog.Builder(GroupAddActivity.this)
                            .setColors(R.array.picker_colors)
                            .setSelectedColor(Color.WHITE)
                            .setDismissOnColorSelected(true)
                            .setOutlineWidth(2)
                            .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {

                                @Override
                                public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                                    if (positiveResult) {
                                        userColor = color;
                                        civColorPicker.setImageDrawable(new ColorDrawable(color));
                                    }
                                }
                            })
                            .build()
                            .show(getSupportFragmentManager(), "dialog_demo_1");
                }
            });


        }

        @Override
        public void onDeleteMemberClick(int position) {
            // Adapter positions are one ahead of list indexes, so adapter position 3 removes list
            // index 2.
            groupUserEnitityList.remove(position - 1);
            groupMemberAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before setContentView so the stored theme (0 when unset) is applied
        // before the layout is inflated.
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_group_add);
        inIt();
        clickListener();
        adapterSetup();
    }

    private void adapterSetup() {
        groupMemberAdapter = new GroupMemberAdapter(this, groupUserEnitityList, onGroupListClick);
        // Four members per row, scrolling vertically.
        rvGroupMember.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        rvGroupMember.setAdapter(groupMemberAdapter);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the member field's window token to close the keyboard that the add dialog opened.
        imm.hideSoftInputFromWindow(etMemberName.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch resolves the returned URI to a file path with Util.getPathFromUri, keeps it
        // for the later save, and loads it with disk caching off. It then hides the camera icon
        // over that preview.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            profilePath = Util.getPathFromUri(GroupAddActivity.this, data.getData());
            Glide.with(this).load(profilePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePicMember);
            ivCamera.setVisibility(View.GONE);
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            groupProfilePath = Util.getPathFromUri(GroupAddActivity.this, data.getData());
            Glide.with(this).load(groupProfilePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
            ivCameraGroup.setVisibility(View.GONE);
        }
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        civProfilePic.setOnClickListener(this);
        civDone.setOnClickListener(this);
    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        civProfilePic = findViewById(R.id.civProfilePic);
        ivEmoji = findViewById(R.id.ivEmoji);
        civDone = findViewById(R.id.civDone);
        rvGroupMember = findViewById(R.id.rvGroupMember);
        etGroupName = findViewById(R.id.etGroupName);
        ivCameraGroup = findViewById(R.id.ivCameraGroup);
        llGroupRoot = findViewById(R.id.llGroupRoot);
        //db
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // Message status stamped on the opening divider message; 3 is used when the setting was
        // never stored.
        messageStatus = sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3);
        // The emoji popup is anchored to the root layout and types into the group name field;
        // ivEmoji opens it.
        emojiPopup = EmojiPopup.Builder.fromRootView(llGroupRoot).build(etGroupName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.civProfilePic:
                Intent intent = new Intent();
                //restricts the selection to images
                intent.setType("image/*");
                //allows to select data and return it
                intent.setAction(Intent.ACTION_GET_CONTENT);
                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image)), 1005);
                break;
            case R.id.ivEmoji:
                emojiPopup.show();
                break;
            case R.id.civDone:
                // Only the group name is required; a group with an empty member list is still
                // saved.
                if (etGroupName.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Enter Group Name", Toast.LENGTH_SHORT).show();
                } else {
                    new InsertGroup().execute();
                }
                break;
        }
    }

    /**
     * Writes the group, its members and a first message to the database off the main thread, then
     * closes the screen with RESULT_OK.
     */
    private class InsertGroup extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the user-id counter, adds one and writes it back before any insert, e.g. a
            // stored 7 gives the group id 8 and leaves 8 stored, so the next id handed out is 9.
            int userId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_key), 0) + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_key), userId);
            ContactEntity group = new ContactEntity();
            group.setUSER_ID(userId);
            group.setUSER_NAME(etGroupName.getText().toString());
            group.setUSER_ABOUT("");
            group.setUSER_PHONE_NUMBER("");
            group.setUSER_PROFILE_PICTURE_PATH(groupProfilePath);
            group.setUSER_STATUS_ADDED(false);
            // GROUP_CHECK true marks this contact row as a group rather than a single person.
            group.setGROUP_CHECK(true);
            group.setUSER_LAST_SEEN_STATUS_TEXT("");
            // The group starts with the stored default wallpaper, or an empty path when none is
            // stored.
            group.setUSER_WALLPAPER(sharePreferenceUtils.getString(getResources().getString(R.string.user_wallpaper),""));
            group.setUSER_UNREAD_COUNT(0);
            group.setREAD_MESSAGE(true);
            DatabaseClient.getInstance(GroupAddActivity.this).getAppDatabase().contactsDao().insert(group);
            // Each member is copied into a fresh entity carrying the group's id as GROUP_USER_ID,
            // replaces the list entry and is inserted. As a result, every member row points to the
            // contact row inserted just above.
            for (int i = 0; i < groupUserEnitityList.size(); i++) {
                GroupUserEnitity groupUserEnitity = new GroupUserEnitity();
                groupUserEnitity.setGROUP_USER_ABOUT(groupUserEnitityList.get(i).getGROUP_USER_ABOUT());
                groupUserEnitity.setGROUP_USER_ADMIN(groupUserEnitityList.get(i).isGROUP_USER_ADMIN());
                groupUserEnitity.setGROUP_USER_COLOR(groupUserEnitityList.get(i).getGROUP_USER_COLOR());
                groupUserEnitity.setGROUP_USER_PROFILE_PATH(groupUserEnitityList.get(i).getGROUP_USER_PROFILE_PATH());
                groupUserEnitity.setGROUP_USER_NAME(groupUserEnitityList.get(i).getGROUP_USER_NAME());
                groupUserEnitity.setGROUP_USER_ID(userId);
                groupUserEnitityList.set(i, groupUserEnitity);
                DatabaseClient.getInstance(GroupAddActivity.this).getAppDatabase().groupDao().insert(groupUserEnitity);
            }
            // Message ids come from a separate counter, read, incremented and stored the same way
            // as the user id.
            int messageId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_master_key), 0) + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_master_key), messageId);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(messageId);
            messageEntity.setKEY_FROM_USER_ID(false);
            messageEntity.setKEY_TO_USER_ID(false);
            messageEntity.setKEY_MESSAGE_DATE(Calendar.getInstance().getTimeInMillis());
            // The type is stored as the enum ordinal, so reordering MessageType would change the
            // meaning of saved rows.
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.DATE_DIVIDER.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            // Date and divider time come from two separate Calendar calls, so they can differ by a
            // few milliseconds.
            messageEntity.setKEY_DATE_DIVIDER(Calendar.getInstance().getTimeInMillis());
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(false);
            // Flagged as the chat's first message and given the encryption notice text from
            // resources.
            messageEntity.setKEY_USER_FIRST_MESSAGE(true);
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            DatabaseClient.getInstance(GroupAddActivity.this).getAppDatabase().messageDao().insert(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Raises the shared refresh flag so other screens reload their data, then returns
            // RESULT_OK to the caller.
            MyApplication.reFreshData = true;
            setResult(RESULT_OK);
            finish();
        }
    }
}
