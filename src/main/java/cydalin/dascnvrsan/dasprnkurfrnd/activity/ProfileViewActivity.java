/*
 * Shows the profile of one contact or group, whose id arrives as the contact_id extra, and for
 * groups lets the user add participants. onCreate applies the saved theme and binds views and
 * editor-saved labels through inIt and getSaveData. It then starts getUserData, which reads the
 * contact, its image and video messages and its group members from the Room database in the
 * background; its onPostExecute fills the header, the media strip and either the group cards or
 * the about-and-phone card. The add-participant dialog shares profilePath, userColor and the
 * participant list with onActivityResult and insertGroupMember, which stores each new member after
 * the list already shows it.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.GroupParticipantAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.UserMediaAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own app bar offset listener and as the click listener for the description text and
 * the add-participants row, both wired in onCreate.
 */
public class ProfileViewActivity extends AppCompatActivity implements AppBarLayout.BaseOnOffsetChangedListener, View.OnClickListener {

    protected Toolbar toolbar;
    protected HeaderView toolbarHeaderView;
    protected HeaderView floatHeaderView;
    protected AppBarLayout appBarLayout;
    /**
     * Tracks whether toolbarHeaderView is currently hidden; it starts false, so the first offset
     * callback below full collapse hides the view and flips this to true.
     */
    private boolean isHideToolbarView = false;
    ImageView image, ivMore, ivBlock, ivSelectContact, ivCancel, ivCamera;
    TextView tvAdd, tvBlock;
    ContactEntity contactEntity;
    Intent intent;
    int userId;
    CardView cvGroupDescription, cvMediaContainer, cvGroupParticipants, cvAboutAndPhone;
    EmojiTextView tvAbout, tvAboutDate, tvPhone, tvDescriptionText, tvDescription, tvParticipants;
    RecyclerView rvMedia, rvParticipants;
    /**
     * Every message in the database, refilled by getUserData and used there only to build the
     * image and video list below.
     */
    List<MessageEntity> messageEntityList = new ArrayList<>();
    /**
     * Image and video messages for this profile; backs the horizontal media strip.
     */
    List<MessageEntity> messageEntityListImageVideos = new ArrayList<>();
    /**
     * Participants shown in the group card, with the local "You" row at index 0; members from the
     * add dialog are appended here before they are stored.
     */
    List<GroupUserEnitity> groupUserEnitityList = new ArrayList<>();
    RelativeLayout rlAddParticipants, rlGroupSettings;
    UserMediaAdapter userMediaAdapter;
    GroupParticipantAdapter groupParticipantAdapter;
    LinearLayout llGroupRoot, llGroupAdmin;
    Dialog dialog;
    CircleImageView civProfilePicMember, civColorPicker;
    EditText etMemberName;
    CheckBox cbGroupAdmin;
    SharePreferenceUtils sharePreferenceUtils;
    EmojiTextView
            tvMuteNotification,
            tvCustomNotification,
            tvMediaVisibility,
            tvEncryptionHeader,
            tvEncryption2,
            tvAboutAndPhno,
            tvReportSpam;
    /**
     * Picture path for the participant being added; it is reset to empty each time the dialog
     * opens and set by result code 101, so a member added without choosing an image is stored with
     * an empty path.
     */
    String profilePath = "";
    /**
     * Color given to the next added participant; it starts red, changes only through the color
     * picker and is not reset when the dialog reopens, so the last chosen color carries over to
     * the next member.
     */
    int userColor = Color.parseColor("#ff0000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme is applied before setContentView so the layout inflates with it; the same
        // preference value 0 later selects the light default avatar in onPostExecute.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme),
                0));
        setContentView(R.layout.activity_profile_view);
        // inIt must run before getUserData starts, because it reads userId from the intent extras
        // that the background queries use.
        inIt();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appBarLayout.addOnOffsetChangedListener(this);
        // Loads the profile off the main thread; the views are filled only when onPostExecute
        // runs.
        new getUserData().execute();
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ProfileViewActivity.this, v);
                popup.inflate(R.menu.profile_menu);
                popup.show();
                // Every item is consumed by returning true, but only the editor item starts
                // another screen.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.whatsCheatEditor)
                            startActivity(new Intent(ProfileViewActivity.this, ProfileScreenEditorActivity.class));
                        return true;
                    }
                });
            }
        });
        clickListener();
    }

    /**
     * Only these two views route to onClick below; the dialog's own views get anonymous listeners
     * when it is built.
     */
    private void clickListener() {
        tvDescriptionText.setOnClickListener(this);
        rlAddParticipants.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An OK result for the description screen (request code 100) reloads the profile.
            case R.id.tvDescriptionText: {
                Intent intent = new Intent(this, GroupDescriptionActivity.class);
                intent.putExtra(getResources().getString(R.string.contact_id), userId);
                startActivityForResult(intent, 100);
            }
            break;
            case R.id.rlAddParticipants: {
                // A new dialog and new view references are created on every tap, so the fields
                // from ivCancel to llGroupAdmin point at the latest dialog, which onActivityResult
                // relies on when it updates civProfilePicMember and ivCamera.
                dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_user);
                profilePath = "";
                // Clearing these two flags lets the dialog's EditText take focus and bring up the
                // soft keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams winlp = new WindowManager.LayoutParams();
                winlp.copyFrom(dialog.getWindow().getAttributes());
                // Width is the screen width divided by 1.2, so 1080 px gives 900 px and leaves a
                // margin on both sides; the dim flag with 0.7 darkens the screen behind. Assigning
                // flags outright replaces any flags copied from the old attributes.
                winlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                winlp.dimAmount = (float) 0.7;
                winlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.getWindow().setAttributes(winlp);
                dialog.show();
                ivCancel = dialog.findViewById(R.id.ivCancel);
                ivSelectContact = dialog.findViewById(R.id.ivSelectContact);
                tvAdd = dialog.findViewById(R.id.tvAdd);
                civProfilePicMember = dialog.findViewById(R.id.civProfilePic);
                civColorPicker = dialog.findViewById(R.id.civColorPicker);
                ivCamera = dialog.findViewById(R.id.ivCamera);
                etMemberName = dialog.findViewById(R.id.etMemberName);
                cbGroupAdmin = dialog.findViewById(R.id.cbGroupAdmin);
                llGroupAdmin = dialog.findViewById(R.id.llGroupAdmin);
                // Tapping anywhere on the admin row flips the checkbox, so the whole row acts as
                // one control.
                llGroupAdmin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cbGroupAdmin.isChecked())
                            cbGroupAdmin.setChecked(false);
                        else
                            cbGroupAdmin.setChecked(true);
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                civProfilePicMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chosen image returns through onActivityResult with code 101, which
                        // keeps it as the new participant's picture.
                        startActivityForResult(Intent.createChooser(intent, getResources().
                                        getString(R.string.select_image)),
                                101);
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name is rejected with a toast and the dialog stays open; a name
                        // made only of spaces passes this check.
                        if (etMemberName.getText().toString().isEmpty()) {
                            Toast.makeText(ProfileViewActivity.this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                        } else {
                            // About text is stored empty and the admin flag copies the checkbox;
                            // GROUP_USER_ID is not set here but in insertGroupMember's background
                            // step.
                            GroupUserEnitity groupUserEnitity = new GroupUserEnitity();
                            groupUserEnitity.setGROUP_USER_ABOUT("");
                            if (cbGroupAdmin.isChecked())
                                groupUserEnitity.setGROUP_USER_ADMIN(true);
                            else
                                groupUserEnitity.setGROUP_USER_ADMIN(false);
                            groupUserEnitity.setGROUP_USER_COLOR(userColor);
                            groupUserEnitity.setGROUP_USER_PROFILE_PATH(profilePath);
                            groupUserEnitity.setGROUP_USER_NAME(etMemberName.getText().toString());
                            // The list and adapter are updated on the main thread first, so the
                            // new member appears at once, ahead of the background write.
                            groupUserEnitityList.add(groupUserEnitity);
                            groupParticipantAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            // The keyboard is hidden through the window token of etMemberName, the
                            // field the user was typing in.
                            hideKeyboard();
                            new insertGroupMember(groupUserEnitity).execute();
                        }
                    }
                });
                civColorPicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens with red preselected and closes as soon as a color is
                        // chosen; a cancelled picker leaves userColor and the swatch unchanged.
                        new SpectrumDialog.Builder(ProfileViewActivity.this).
                                setColors(R.array.picker_colors).
                                setSelectedColor(Color.parseColor("#ff0000")).
                                setDismissOnColorSelected(true).
                                setOutlineWidth(2).
                                setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                                        if (positiveResult) {
                                            userColor = color;
                                            civColorPicker.setImageDrawable(new ColorDrawable(color));
                                        }
                                    }
                                }).build().show(getSupportFragmentManager(), "dialog_demo_1");
                    }
                });
            }
            break;
        }
    }

    private void hideKeyboard() {
        // Needs etMemberName from the current dialog, so it is called only from the add button
        // after the dialog has been built.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMemberName.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes act only on RESULT_OK, so a cancelled description edit or image pick changes
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            new getUserData().execute();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The chooser's content URI is turned into a file path and kept in profilePath for the
            // add button; the camera hint icon is hidden once a picture shows.
            profilePath = Util.getPathFromUri(this, data.getData());
            Glide.with(this).load(profilePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePicMember);
            ivCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the database reads on a background thread and binds views in onPostExecute; onCreate
     * and a successful description edit each start a fresh instance.
     */
    private class getUserData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // userId must match a stored contact, since the participant query and onPostExecute
            // call methods on this result directly.
            contactEntity = DatabaseClient.getInstance(ProfileViewActivity.this).getAppDatabase().contactsDao()
                    .loadSingle(userId);
            // A reload starts a new strip, so the same images are not added again.
            messageEntityListImageVideos = new ArrayList<>();
            messageEntityList = DatabaseClient.getInstance(ProfileViewActivity.this).getAppDatabase().messageDao().
                    getAll();
            // Keeps only IMAGE and VIDEO messages whose KEY_MSG_ID equals userId, in getAll's
            // order; for example, IMAGE, TEXT and VIDEO messages for this id plus an IMAGE for
            // another id leave two entries.
            for (int i = 0; i < messageEntityList.size(); i++) {
                if (messageEntityList.get(i).getKEY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal() ||
                        messageEntityList.get(i).getKEY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal())
                    if (messageEntityList.get(i).getKEY_MSG_ID() == userId)
                        messageEntityListImageVideos.add(messageEntityList.get(i));
            }
            // The query result replaces the list, so participants come only from the database plus
            // the row added below.
            groupUserEnitityList = DatabaseClient.getInstance(ProfileViewActivity.this).getAppDatabase().groupDao().
                    getAllGroupUserBySameId(contactEntity.getUSER_ID());

            // The current user is prepended as an admin named "You" with id Integer.MAX_VALUE and
            // about text and picture path from preferences; it is built in memory on every load
            // and not inserted by this class.
            GroupUserEnitity groupUserEnitity = new GroupUserEnitity();
            groupUserEnitity.setGROUP_USER_ADMIN(true);
            groupUserEnitity.setGROUP_USER_ID(Integer.MAX_VALUE);
            groupUserEnitity.setGROUP_USER_NAME("You");
            groupUserEnitity.setGROUP_USER_ABOUT(sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_about),
                    "Hey there! I am using WhatsCheat"));
            groupUserEnitity.setGROUP_USER_PROFILE_PATH(sharePreferenceUtils.getString(getResources().
                            getString(R.string.my_profile_pic_path),
                    ""));
            groupUserEnitityList.add(0, groupUserEnitity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty stored picture path falls back to a bundled avatar, light for theme 0 and
            // dark for any other theme; with disk caching off, an image changed at the same path
            // is read again.
            if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme),
                        0) == 0)
                    Glide.with(ProfileViewActivity.this)
                            .load(R.drawable.default_user)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(image);
                else
                    Glide.with(ProfileViewActivity.this)
                            .load(R.drawable.default_user_dark_mode)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(image);
            } else
                Glide.with(ProfileViewActivity.this)
                        .load(contactEntity.getUSER_PROFILE_PICTURE_PATH())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(image);
            // Both headers get the same name and status text; onOffsetChanged toggles only
            // toolbarHeaderView.
            toolbarHeaderView.bindTo(contactEntity.getUSER_NAME(), contactEntity.getUSER_LAST_SEEN_STATUS_TEXT());
            floatHeaderView.bindTo(contactEntity.getUSER_NAME(), contactEntity.getUSER_LAST_SEEN_STATUS_TEXT());
            tvAbout.setText(contactEntity.getUSER_ABOUT() != null ? contactEntity.getUSER_ABOUT() : "");
            tvPhone.setText(contactEntity.getUSER_PHONE_NUMBER() != null ? contactEntity.getUSER_PHONE_NUMBER() : "");
            // The media card shows only when at least one image or video was found; each load sets
            // a new adapter and a horizontal layout manager.
            if (messageEntityListImageVideos.size() != 0) {
                cvMediaContainer.setVisibility(View.VISIBLE);
                userMediaAdapter = new UserMediaAdapter(ProfileViewActivity.this, messageEntityListImageVideos);
                rvMedia.setLayoutManager(new LinearLayoutManager(ProfileViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                rvMedia.setHasFixedSize(true);
                rvMedia.setAdapter(userMediaAdapter);
            } else
                cvMediaContainer.setVisibility(View.GONE);
            // Groups show description, settings and participants in place of about and phone, and
            // the block row shows the leave-group label saved by the profile editor.
            if (contactEntity.isGROUP_CHECK()) {
                cvGroupDescription.setVisibility(View.VISIBLE);
                rlGroupSettings.setVisibility(View.VISIBLE);
                cvGroupParticipants.setVisibility(View.VISIBLE);
                cvAboutAndPhone.setVisibility(View.GONE);
                // The participant adapter is created only in this group branch, so the add
                // button's notifyDataSetChanged needs this branch to have run first.
                groupParticipantAdapter = new GroupParticipantAdapter(ProfileViewActivity.this, groupUserEnitityList);
                rvParticipants.setLayoutManager(new LinearLayoutManager(ProfileViewActivity.this, LinearLayoutManager.VERTICAL, false));
                rvParticipants.setAdapter(groupParticipantAdapter);
                // This overrides the block label set earlier by getSaveData, which runs from inIt
                // before any load finishes.
                tvBlock.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_leave_group),
                        getResources().getString(R.string.exit_group)));
                ivBlock.setImageResource(R.drawable.ic_exit);
                // A null or empty about text shows the add-description prompt instead.
                tvDescriptionText.setText(contactEntity.getUSER_ABOUT() == null || contactEntity.getUSER_ABOUT().isEmpty() ? getResources().
                        getString(R.string.add_group_description)
                        : contactEntity.getUSER_ABOUT());
            } else {
                cvGroupDescription.setVisibility(View.GONE);
                cvGroupParticipants.setVisibility(View.GONE);
                rlGroupSettings.setVisibility(View.GONE);
                cvAboutAndPhone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds views and reads the contact_id extra; getExtras() is used without a fallback, so every
     * caller must pass that id.
     */
    private void inIt() {
        toolbarHeaderView = findViewById(R.id.toolbarHeaderView);
        floatHeaderView = findViewById(R.id.floatHeaderView);
        appBarLayout = findViewById(R.id.appbar1);
        toolbar = findViewById(R.id.toolbar);
        image = findViewById(R.id.image);
        ivMore = findViewById(R.id.ivMore);
        ivBlock = findViewById(R.id.ivBlock);
        tvBlock = findViewById(R.id.tvBlock);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        userId = bundle.getInt(getResources().getString(R.string.contact_id));
        cvGroupDescription = findViewById(R.id.cvGroupDescription);
        cvMediaContainer = findViewById(R.id.cvMediaContainer);
        cvGroupParticipants = findViewById(R.id.cvGroupParticipants);
        cvAboutAndPhone = findViewById(R.id.cvAboutAndPhone);
        rlGroupSettings = findViewById(R.id.rlGroupSettings);
        tvAbout = findViewById(R.id.tvAbout);
        tvAboutDate = findViewById(R.id.tvAboutDate);
        tvPhone = findViewById(R.id.tvPhone);
        rvMedia = findViewById(R.id.rvMedia);
        rvParticipants = findViewById(R.id.rvParticipants);
        tvDescriptionText = findViewById(R.id.tvDescriptionText);
        tvDescription = findViewById(R.id.tvDescription);
        tvParticipants = findViewById(R.id.tvParticipants);
        rlAddParticipants = findViewById(R.id.rlAddParticipants);
        sharePreferenceUtils = new SharePreferenceUtils(ProfileViewActivity.this,
                getResources().getString(R.string.preference_name));
        tvMuteNotification = findViewById(R.id.tvMuteNotification);
        tvCustomNotification = findViewById(R.id.tvCustomNotification);
        tvMediaVisibility = findViewById(R.id.tvMediaVisibility);
        tvEncryptionHeader = findViewById(R.id.tvEncryptionHeader);
        tvEncryption2 = findViewById(R.id.tvEncryption2);
        tvAboutAndPhno = findViewById(R.id.tvAboutAndPhno);
        tvReportSpam = findViewById(R.id.tvReportSpam);
        // Runs last, so every label view it sets is already bound.
        getSaveData();
    }

    /**
     * Each label shows text saved under its editor preference key, falling back to the built-in
     * resource string when nothing is saved.
     */
    private void getSaveData() {
        tvMuteNotification.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_mute_notification),
                getResources().getString(R.string.mute_notifications)));
        tvCustomNotification.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_custom_notification),
                getResources().getString(R.string.custom_notifications)));
        tvEncryptionHeader.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_header),
                getResources().getString(R.string.encryption)));
        tvEncryption2.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_2),
                getResources().getString(R.string.encryption_message_tap_for_more_info)));
        tvAboutAndPhno.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_about_and_phonenumber),
                getResources().getString(R.string.about_and_pno)));
        tvBlock.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_block),
                getResources().getString(R.string.block)));
        tvReportSpam.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_report_spam),
                getResources().getString(R.string.report_spam)));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so percentage goes from 0 to 1. With a range of 400, an offset of -400 gives 1 and shows
        // the toolbar header, while -200 gives 0.5 and hides it. The flag makes each change happen
        // once per crossing, not on every callback.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * Stores one participant from the add dialog on a background thread; the entity is already in
     * the displayed list when this runs.
     */
    private class insertGroupMember extends AsyncTask<Void, Void, Void> {

        GroupUserEnitity groupUserEnitity;

        public insertGroupMember(GroupUserEnitity groupUserEnitity) {
            this.groupUserEnitity = groupUserEnitity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The add button leaves the id unset, so it is set here to this profile's userId right
            // before the insert.
            groupUserEnitity.setGROUP_USER_ID(userId);
            DatabaseClient.getInstance(ProfileViewActivity.this).getAppDatabase().groupDao().insert(groupUserEnitity);
            return null;
        }
    }
}
