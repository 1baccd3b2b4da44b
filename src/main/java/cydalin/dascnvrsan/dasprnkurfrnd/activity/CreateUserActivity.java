/*
 * Runs a form screen that either creates a new contact or edits an existing one, picking the mode
 * from an intent extra. In edit mode a background task loads the stored contact and fills the
 * form. The user sets a picture through a two-step pick-then-crop chain, picks one of five
 * last-seen modes, and can set a time with a picker. Save either inserts a new contact plus a
 * first date-divider message, with ids from preference counters, or writes the edited fields back
 * to the loaded contact. Both save paths set MyApplication.reFreshData, return RESULT_OK and
 * finish.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.ContactStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SquarePercentView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreateUserActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack, ivEmoji;
    EmojiEditText etName, etAbout, etPhone, etCustom;
    TextView tvSave;
    SquarePercentView squareView;
    CircleImageView civProfilePic;
    /**
     * Filled only in edit mode by LoadContactData; updateDatabase changes and writes back this
     * same object, so it is null in create mode. CreateUserAsync builds its own local entity
     * instead.
     */
    ContactEntity contactEntity;
    RadioButton rbOnline, rbTyping, rbHideLastSeen, rbTime, rbCustom;
    /**
     * Read from the extras and defaults to 0 when the key is absent; used only to load the contact
     * being edited.
     */
    int contactId;
    RelativeLayout rlAddImage, rlTimeContainer, rlCustomContainer;
    EmojiTextView tvTime;
    Button btEditTime;
    Calendar calendar;
    /**
     * A 12-hour pattern with an AM/PM marker in the default locale; it formats only the
     * time-picker text.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    DateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
    /**
     * Chooses the save path: true inserts a new contact, false updates contactEntity.
     */
    boolean createNew;
    SharePreferenceUtils sharePreferenceUtils;
    Intent intent;
    /**
     * An empty string means no picture. LoadContactData or a crop result sets it, and both save
     * paths write it into the entity.
     */
    String profilePicPath = "";
    LinearLayout llTyping, llOnline, llHideLastSeen, llTime, llCustomTime, llProfileRoot;
    EmojiPopup emojiPopup;
    /**
     * Read once in inIt from preferences (3 when unset) and stamped on the date-divider message a
     * new contact gets.
     */
    private int messageStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The stored theme int (0 when unset) is applied before setContentView, so whatever
        // Util.setTheme sets is in place before the layout inflates. The same value later picks
        // the light or dark default avatar.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_create_user);
        // inIt must run first, because clickListener attaches to the views it finds and the focus
        // listeners below use the emojiPopup it builds.
        inIt();
        clickListener();
        // The emoji popup is bound to etName only, so moving focus to any other text field closes
        // it.
        etAbout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                emojiPopup.dismiss();
            }
        });
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                emojiPopup.dismiss();
            }
        });
        etCustom.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                emojiPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Calendar mcurrentTime;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btEditTime:
                // The picker always starts at the current wall-clock time, not at the time already
                // shown in tvTime.
                mcurrentTime = Calendar.getInstance();
                // The final true shows a 24-hour picker, while the resulting text uses the 12-hour
                // pattern.
                new TimePickerDialog(CreateUserActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mcurrentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mcurrentTime.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed because only hours and minutes are
                        // shown. For example, picking 14:05 yields "last seen today at 02:05 PM"
                        // in an English locale.
                        mcurrentTime.set(Calendar.SECOND, 0);
                        mcurrentTime.set(Calendar.MILLISECOND, 0);
                        tvTime.setText("last seen today at " + simpleDateFormat.format(mcurrentTime.getTime()));
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true).show();
                break;
            case R.id.tvSave:
                // Only the create path validates. The checks run in order, so only the first empty
                // field gets a toast, and the custom text is checked only when custom mode is
                // selected. The edit path saves with no checks.
                if (createNew) {
                    if (etName.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Enter User Name", Toast.LENGTH_SHORT).show();
                    } else if (etAbout.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Enter User About", Toast.LENGTH_SHORT).show();
                    } else if (etPhone.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Enter User Phone Number", Toast.LENGTH_SHORT).show();
                    } else if (rbCustom.isChecked()) {
                        if (etCustom.getText().toString().isEmpty()) {
                            Toast.makeText(this, "Enter Custom Last Seen Text", Toast.LENGTH_SHORT).show();
                        } else {
                            new CreateUserAsync().execute();
                        }
                    } else {
                        new CreateUserAsync().execute();
                    }
                } else {
                    new updateDatabase().execute();
                }
                break;
            case R.id.civProfilePic:
                // This local intent shadows the field of the same name. The chooser's result comes
                // back to onActivityResult under request code 1000.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpg", "image/jpeg"});
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1000);
                break;
            // The five rows act as one radio group. Each row checks its own button, clears the
            // other four, and shows the time container only for llTime and the custom container
            // only for llCustomTime.
            case R.id.llHideLastSeen:
                rlCustomContainer.setVisibility(View.GONE);
                rlTimeContainer.setVisibility(View.GONE);
                checked(rbHideLastSeen);
                unchecked(rbOnline);
                unchecked(rbTyping);
                unchecked(rbTime);
                unchecked(rbCustom);
                break;
            case R.id.llTime:
                rlCustomContainer.setVisibility(View.GONE);
                rlTimeContainer.setVisibility(View.VISIBLE);
                unchecked(rbHideLastSeen);
                unchecked(rbOnline);
                unchecked(rbTyping);
                checked(rbTime);
                unchecked(rbCustom);
                break;
            case R.id.llTyping:
                rlCustomContainer.setVisibility(View.GONE);
                rlTimeContainer.setVisibility(View.GONE);
                unchecked(rbHideLastSeen);
                unchecked(rbOnline);
                checked(rbTyping);
                unchecked(rbTime);
                unchecked(rbCustom);
                break;
            case R.id.llOnline:
                rlCustomContainer.setVisibility(View.GONE);
                rlTimeContainer.setVisibility(View.GONE);
                unchecked(rbHideLastSeen);
                checked(rbOnline);
                unchecked(rbTyping);
                unchecked(rbTime);
                unchecked(rbCustom);
                break;
            case R.id.llCustomTime:
                rlCustomContainer.setVisibility(View.VISIBLE);
                rlTimeContainer.setVisibility(View.GONE);
                unchecked(rbHideLastSeen);
                unchecked(rbOnline);
                unchecked(rbTyping);
                unchecked(rbTime);
                checked(rbCustom);
                break;
            case R.id.ivEmoji:
                // Focus is moved to etName first, so emoji from the popup go into the name field.
                etName.requestFocus();
                emojiPopup.toggle();
                break;
        }
    }

    private void unchecked(RadioButton radioButton) {
        radioButton.setChecked(false);
    }

    private void checked(RadioButton radioButton) {
        radioButton.setChecked(true);
    }

    /**
     * Registers exactly the ten views whose ids the onClick switch handles; the radio buttons
     * themselves get no listener, so a choice is made by tapping its row.
     */
    private void clickListener() {
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        civProfilePic.setOnClickListener(this);
        btEditTime.setOnClickListener(this);
        llHideLastSeen.setOnClickListener(this);
        llOnline.setOnClickListener(this);
        llTyping.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llCustomTime.setOnClickListener(this);
    }

    /**
     * LoadContactData is started by checkData before the rows and the popup are looked up. This
     * works because AsyncTask delivers onPostExecute on the main thread, which cannot happen until
     * onCreate has returned, and onPostExecute only touches views found above that call.
     */
    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        ivEmoji = findViewById(R.id.ivEmoji);
        tvSave = findViewById(R.id.tvSave);
        squareView = findViewById(R.id.squareView);
        civProfilePic = findViewById(R.id.civProfilePic);
        rlAddImage = findViewById(R.id.rlAddImage);
        etName = findViewById(R.id.etUserName);
        etAbout = findViewById(R.id.etUserAbout);
        etPhone = findViewById(R.id.etUserPhoneNumber);
        tvTime = findViewById(R.id.tvTime);
        btEditTime = findViewById(R.id.btEditTime);
        etCustom = findViewById(R.id.etCustom);
        rlTimeContainer = findViewById(R.id.rlTimeContainer);
        rlCustomContainer = findViewById(R.id.rlCustomContainer);
        calendar = Calendar.getInstance();
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        rbCustom = findViewById(R.id.rbCustomTime);
        rbHideLastSeen = findViewById(R.id.rbHideLastSeen);
        rbOnline = findViewById(R.id.rbOnline);
        rbTyping = findViewById(R.id.rbTyping);
        rbTime = findViewById(R.id.rbTime);
        messageStatus = sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3);
        intent = getIntent();
        // createNew defaults to true when the flag is missing, but getExtras() itself must be
        // present.
        createNew = intent.getExtras().getBoolean(getResources().getString(R.string.from_new_user), true);
        contactId = intent.getExtras().getInt(getResources().getString(R.string.edit_contact_id));
        checkData(createNew, contactId);
        llHideLastSeen = findViewById(R.id.llHideLastSeen);
        llProfileRoot = findViewById(R.id.llProfileRoot);
        llOnline = findViewById(R.id.llOnline);
        llTyping = findViewById(R.id.llTyping);
        llTime = findViewById(R.id.llTime);
        llCustomTime = findViewById(R.id.llCustomTime);
        emojiPopup = EmojiPopup.Builder.fromRootView(llProfileRoot).build(etName);
    }

    /**
     * In create mode nothing is loaded, and the form keeps the layout's initial state.
     */
    private void checkData(boolean createNew, int contactId) {
        if (!createNew) {
            new LoadContactData(contactId).execute();
        }
    }

    /**
     * Loads one contact off the main thread, then fills the form with it on the main thread.
     */
    class LoadContactData extends AsyncTask<Void, Void, Void> {
        int id;

        public LoadContactData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The query uses the outer contactId, and the result goes into the shared
            // contactEntity field that updateDatabase later edits.
            contactEntity = DatabaseClient
                    .getInstance(CreateUserActivity.this)
                    .getAppDatabase()
                    .contactsDao()
                    .loadSingle(contactId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty stored path shows a default avatar, light for theme 0 and dark for any
            // other value. profilePicPath stays empty so a save keeps "no picture".
            if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    Glide.with(CreateUserActivity.this).load(R.drawable.default_user).into(civProfilePic);
                } else {
                    Glide.with(CreateUserActivity.this).load(R.drawable.default_user_dark_mode).into(civProfilePic);
                }

                profilePicPath = "";
            } else {
                Glide.with(CreateUserActivity.this).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).into(civProfilePic);
                profilePicPath = contactEntity.getUSER_PROFILE_PICTURE_PATH();
            }
            etName.setText(contactEntity.getUSER_NAME());
            etAbout.setText(contactEntity.getUSER_ABOUT());
            etPhone.setText(contactEntity.getUSER_PHONE_NUMBER());
            // The status is stored as a ContactStatus ordinal, so reordering that enum changes how
            // saved rows read back. Only the time and custom modes restore their text and reveal a
            // container. If no ordinal matches, no button is touched.
            if (contactEntity.getUSER_LAST_SEEN_STATUS() == ContactStatus.Hide.ordinal()) {
                rbHideLastSeen.setChecked(true);
                rbOnline.setChecked(false);
                rbTyping.setChecked(false);
                rbTime.setChecked(false);
                rbCustom.setChecked(false);

            } else if (contactEntity.getUSER_LAST_SEEN_STATUS() == ContactStatus.Online.ordinal()) {
                rbHideLastSeen.setChecked(false);
                rbOnline.setChecked(true);
                rbTyping.setChecked(false);
                rbTime.setChecked(false);
                rbCustom.setChecked(false);

            } else if (contactEntity.getUSER_LAST_SEEN_STATUS() == ContactStatus.typing.ordinal()) {
                rbHideLastSeen.setChecked(false);
                rbOnline.setChecked(false);
                rbTyping.setChecked(true);
                rbTime.setChecked(false);
                rbCustom.setChecked(false);

            } else if (contactEntity.getUSER_LAST_SEEN_STATUS() == ContactStatus.time.ordinal()) {
                rbHideLastSeen.setChecked(false);
                rbOnline.setChecked(false);
                rbTyping.setChecked(false);
                rbTime.setChecked(true);
                rbCustom.setChecked(false);
                // The stored text is shown as is, because the full "last seen today at ..." string
                // was saved.
                tvTime.setText(contactEntity.getUSER_LAST_SEEN_STATUS_TEXT());
                rlTimeContainer.setVisibility(View.VISIBLE);
            } else if (contactEntity.getUSER_LAST_SEEN_STATUS() == ContactStatus.custom.ordinal()) {
                rbHideLastSeen.setChecked(false);
                rbOnline.setChecked(false);
                rbTyping.setChecked(false);
                rbTime.setChecked(false);
                rbCustom.setChecked(true);
                etCustom.setText(contactEntity.getUSER_LAST_SEEN_STATUS_TEXT());
                rlCustomContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A preference counter used as the next per-user message id: it reads the stored value (0 when
     * unset), adds one, stores it and returns it. A stored 4 returns 5, and the first call ever
     * returns 1.
     */
    private int addMessageId() {
        int messageId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_message_key), 0) + 1;
        sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_message_key), messageId);
        return messageId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the picked image, which is turned into a file path and sent to
        // CropActivity. Request 1001 is the crop result, which brings the saved path back.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Uri selectedImageUri = data.getData();
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra(getResources().getString(R.string.from_profile), true);
            intent.putExtra(getResources().getString(R.string.crop_image_path), Util.getPathFromUri(this, selectedImageUri));
            startActivityForResult(intent, 1001);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The cropped file is decoded straight into the view. profilePicPath is persisted only
            // when Save is pressed.
            profilePicPath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
            Bitmap mBitmap = BitmapFactory.decodeFile(profilePicPath);
            civProfilePic.setImageBitmap(mBitmap);
        }
    }

    /**
     * Inserts the new contact and a first date-divider message for it, then reports success on the
     * main thread.
     */
    class CreateUserAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the result of the most recent insert and is read in onPostExecute.
         */
        long check;

        @Override
        protected Void doInBackground(Void... voids) {
            // Same counter pattern as addMessageId: a stored 7 gives this contact id 8 and stores
            // 8. The counter advances before the insert, so a failed insert still uses up the id.
            int userId = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_key), 0) + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_key), userId);
            ContactEntity contactEntity = new ContactEntity();
            contactEntity.setUSER_ID(userId);
            contactEntity.setUSER_NAME(etName.getText().toString());
            contactEntity.setUSER_ABOUT(etAbout.getText().toString());
            contactEntity.setUSER_PHONE_NUMBER(etPhone.getText().toString());
            contactEntity.setUSER_PROFILE_PICTURE_PATH(profilePicPath);
            // A new contact starts with no status added, not a group, zero unread messages and
            // marked as read.
            contactEntity.setUSER_STATUS_ADDED(false);
            contactEntity.setGROUP_CHECK(false);
            contactEntity.setUSER_UNREAD_COUNT(0);
            contactEntity.setREAD_MESSAGE(true);
            // Fixed texts go with each mode: "" for hidden, "online", and "typing...". Time and
            // custom take their text from the form.
            if (rbHideLastSeen.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.Hide.ordinal());
            } else if (rbOnline.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("online");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.Online.ordinal());
            } else if (rbTyping.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("typing...");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.typing.ordinal());
            } else if (rbTime.isChecked()) {
                // tvTime already holds the full "last seen today at ..." text from the picker, so
                // it is stored as is, as the update path does.
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT(tvTime.getText().toString());
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.time.ordinal());
            } else if (rbCustom.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT(etCustom.getText().toString());
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.custom.ordinal());
            }
            // The wallpaper comes from the shared preference, or "" when none is stored.
            contactEntity.setUSER_WALLPAPER(sharePreferenceUtils.getString(getResources().getString(R.string.user_wallpaper), ""));
            // This value is replaced by the message insert below, so it never reaches
            // onPostExecute.
            check = DatabaseClient
                    .getInstance(CreateUserActivity.this)
                    .getAppDatabase()
                    .contactsDao()
                    .insert(contactEntity);

            // A second, global counter feeds KEY_MSG_ID, separate from the per-user id
            // addMessageId returns. Each creation advances both.
            int masterID = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_master_key), 0) + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_master_key), masterID);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setKEY_RECEIVE_NAME("");
            messageEntity.setKEY_MSG_ID(masterID);
            messageEntity.setUSER_MSG_ID(addMessageId());
            messageEntity.setKEY_FROM_USER_ID(false);
            messageEntity.setKEY_TO_USER_ID(false);
            messageEntity.setKEY_MESSAGE_DATE(Calendar.getInstance().getTimeInMillis());
            // A DATE_DIVIDER message flagged as the contact's first. Both date fields are now, the
            // media fields are empty strings, and the encryption notice text comes from resources.
            messageEntity.setKEY_MESSAGE_TYPE(MessageType.DATE_DIVIDER.ordinal());
            messageEntity.setKEY_MESSAGE_TEXT("");
            messageEntity.setKEY_IMAGE_VIDEO_PATH("");
            messageEntity.setKEY_STICKER_PATH("");
            messageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
            messageEntity.setKEY_AUDIO_PATH("");
            messageEntity.setKEY_AUDIO_DURATION("");
            messageEntity.setKEY_DATE_DIVIDER(Calendar.getInstance().getTimeInMillis());
            messageEntity.setKEY_TEXT_DIVIDER("");
            messageEntity.setKEY_AUDIO_TYPE(-1);
            messageEntity.setKEY_MESSAGE_STAR(false);
            messageEntity.setKEY_MESSAGE_STATUS(messageStatus);
            messageEntity.setKEY_EMPTY_MESSAGE(false);
            messageEntity.setKEY_REPLY_MESSAGE(false);
            messageEntity.setKEY_USER_FIRST_MESSAGE(true);
            messageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            // Only this insert's result decides success.
            check = DatabaseClient
                    .getInstance(CreateUserActivity.this)
                    .getAppDatabase()
                    .messageDao()
                    .insert(messageEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A positive result sets the shared MyApplication.reFreshData flag, returns RESULT_OK
            // and closes the screen. Otherwise a toast appears and the form stays as it was.
            if (check > 0) {
                MyApplication.reFreshData = true;
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(CreateUserActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * onPreExecute copies the form into the loaded contactEntity on the main thread, so
     * LoadContactData must have finished first. Columns not set here, such as id, wallpaper and
     * unread count, keep their loaded values.
     */
    class updateDatabase extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            contactEntity.setUSER_NAME(etName.getText().toString());
            contactEntity.setUSER_ABOUT(etAbout.getText().toString());
            contactEntity.setUSER_PHONE_NUMBER(etPhone.getText().toString());
            contactEntity.setUSER_PROFILE_PICTURE_PATH(profilePicPath);
            if (rbHideLastSeen.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.Hide.ordinal());
            } else if (rbOnline.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("online");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.Online.ordinal());
            } else if (rbTyping.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("typing...");
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.typing.ordinal());
            } else if (rbTime.isChecked()) {
                // As on the create path, no prefix is added: tvTime already holds the full "last
                // seen today at ..." text, either from the picker or from the stored status text
                // loaded in LoadContactData.
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT(tvTime.getText().toString());
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.time.ordinal());
            } else if (rbCustom.isChecked()) {
                contactEntity.setUSER_LAST_SEEN_STATUS_TEXT(etCustom.getText().toString());
                contactEntity.setUSER_LAST_SEEN_STATUS(ContactStatus.custom.ordinal());
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The update's result is not read.
            DatabaseClient
                    .getInstance(CreateUserActivity.this)
                    .getAppDatabase()
                    .contactsDao()
                    .update(contactEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes with RESULT_OK after every update, the same way a successful create does.
            MyApplication.reFreshData = true;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
