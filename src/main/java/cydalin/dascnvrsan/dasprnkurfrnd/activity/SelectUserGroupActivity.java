/*
 * Lets the user start a conversation in one of three ways: pick a phone contact, create a new
 * user, or create a group. Picking a contact needs storage and contacts permissions; once they are
 * granted, the system phone picker opens with request 1002. The row it returns is saved as a
 * ContactEntity plus a first date-divider MessageEntity by CreateUserAsync, off the main thread.
 * Ids for both come from counters in shared preferences. The screen closes after a successful
 * save, or when the create-user or create-group screen returns RESULT_OK.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class SelectUserGroupActivity extends AppCompatActivity implements View.OnClickListener {

    DateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
    /*   Widget GUI Declaration */
    ImageView ivBack;
    RelativeLayout
            rlNewGroupMainContainer,
            rlNewContact,
            rlGetContactMainContainer;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Stays -1 until initViews reads the stored message status setting (default 3); it is later
     * copied into the first message's status.
     */
    private int messageStatus = -1;
    /**
     * The order matters: onRequestPermissionsResult checks grantResults[0] and grantResults[1],
     * which match these two entries.
     */
    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme is applied before setContentView so the inflated layout picks it up; the
        // stored theme index defaults to 0.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));

        setContentView(R.layout.activity_select_user_group);
        // initViews must run before clickListener, because the listeners are attached to the views
        // it looks up.
        initViews();
        clickListener();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        rlNewGroupMainContainer.setOnClickListener(this);
        rlGetContactMainContainer.setOnClickListener(this);
        rlNewContact.setOnClickListener(this);
    }

    /* Widget ID declaration */
    private void initViews() {
        // Reopens the same preference file and reads the message status setting, defaulting to 3
        // when it is unset.
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        messageStatus = sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3);
        ivBack = findViewById(R.id.ivBack);
        rlNewGroupMainContainer = findViewById(R.id.rlNewGroupMainContainer);
        rlGetContactMainContainer = findViewById(R.id.rlGetContactMainContainer);
        rlNewContact = findViewById(R.id.rlNewContact);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code getContact uses for the phone picker. Only RESULT_OK results
        // are acted on, so a cancelled pick leaves this screen open.
        if (requestCode == 1002 && resultCode == RESULT_OK)
            contactPicked(data);
        else if (requestCode == Constant.RESULT_CREATE_USER && resultCode == RESULT_OK)
            finish();
        else if (requestCode == Constant.RESULT_CREATE_GROUP && resultCode == RESULT_OK)
            finish();
    }

    /**
     * Reads the contact id, display name, number and photo URI from the picked phone row and
     * starts CreateUserAsync. Any failure, such as null data or an empty cursor, is caught and
     * printed, so nothing is saved; the cursor is closed in every case.
     */
    private void contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            cursor = getContentResolver().query(uri, null, null, null, null);
            // The moveToFirst result is not checked; on an empty cursor the getters below throw,
            // and the catch handles it.
            cursor.moveToFirst();
            int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            // The photo column is used only to test whether a photo exists; the contact URI is
            // what gets passed on.
            if (photo != null) {
                new CreateUserAsync(name, phoneNo, photoUri.toString(), true).execute();
            } else {
                new CreateUserAsync(name, phoneNo, "", false).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlGetContactMainContainer:

                // Without both permissions, a request is made instead, and
                // onRequestPermissionsResult opens the picker once both are granted. The rationale
                // text passed is empty.
                if (EasyPermissions.hasPermissions(this, permission)) {
                    getContact();

                } else {
                    EasyPermissions.requestPermissions(this, "", Constant.RC_STORAGE_CONTACT, permission);
                }
                break;

            case R.id.rlNewContact:

                // The extra flags CreateUserActivity as opened for a new user. Its
                // RESULT_CREATE_USER result lets onActivityResult close this screen.
                Intent intent = new Intent(this, CreateUserActivity.class);
                intent.putExtra(getResources().getString(R.string.from_new_user), true);
                startActivityForResult(intent, Constant.RESULT_CREATE_USER);

                break;
            case R.id.rlNewGroupMainContainer:
                startActivityForResult(new Intent(this, GroupAddActivity.class), Constant.RESULT_CREATE_GROUP);

                break;
        }
    }

    private void getContact() {
        // Picking from the phone table returns a phone data row, which is why contactPicked reads
        // Phone columns.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 1002); //ContentPicker
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to EasyPermissions so its own callbacks run, then checked here as well.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            // The picker opens only when both entries are granted; a cancelled request gives empty
            // arrays, which fail the length check.
            case Constant.RC_STORAGE_CONTACT:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    getContact();
                }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Reports for every permission that no rationale should be shown.
        return false;
    }

    /**
     * Saves the picked contact in doInBackground: it copies the photo if needed, then inserts the
     * contact and its first message. onPostExecute uses the contact insert result to decide
     * whether to close the screen.
     */
    class CreateUserAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Row id returned by the contact insert; a positive value is treated as success in
         * onPostExecute.
         */
        long check;
        String userName, userPhoneNumber, userProfilePicPath;
        /**
         * When true, userProfilePicPath holds a contact URI string that doInBackground replaces
         * with the path of the copied photo file.
         */
        boolean saveImage;

        public CreateUserAsync(String name, String no, String path, boolean save) {
            this.userName = name;
            this.userPhoneNumber = no;
            this.userProfilePicPath = path;
            this.saveImage = save;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (saveImage) {
                Uri photoUri = Uri.parse(userProfilePicPath);
                // Afterwards the field holds the saved file's absolute path, or "" if the file
                // could not be opened.
                userProfilePicPath = saveContactImage(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photoUri));
            }
            // Read, increment and write-back of the user id counter before the insert: a stored 4
            // gives this contact id 5 and stores 5. An unset counter starts the first contact at
            // 1.
            int USERVALUE = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_key), 0);
            USERVALUE = USERVALUE + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_key), USERVALUE);

            ContactEntity contact = new ContactEntity();
            contact.setUSER_ID(USERVALUE);
            contact.setUSER_NAME(userName);
            contact.setUSER_ABOUT("");
            contact.setUSER_PHONE_NUMBER(userPhoneNumber);
            contact.setUSER_PROFILE_PICTURE_PATH(userProfilePicPath);
            contact.setUSER_STATUS_ADDED(false);
            contact.setGROUP_CHECK(false);
            contact.setUSER_LAST_SEEN_STATUS_TEXT("online");
            // The wallpaper comes from the shared preference value, with "" when none is stored.
            contact.setUSER_WALLPAPER(sharePreferenceUtils.getString(getResources().getString(R.string.user_wallpaper), ""));

            //set 0 because it is the new user
            contact.setUSER_UNREAD_COUNT(0);
            contact.setREAD_MESSAGE(true);
            check = DatabaseClient.getInstance(SelectUserGroupActivity.this).getAppDatabase().contactsDao().insert(contact);

            // The message id counter works the same way under its own key, and its new value
            // becomes KEY_MSG_ID.
            int MESS_ID = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_master_key), 0);
            MESS_ID = MESS_ID + 1;
            sharePreferenceUtils.putInt(getResources().getString(R.string.pref_master_key), MESS_ID);


            // The first row of the new conversation is a DATE_DIVIDER stamped with the current
            // time, marked as the user's first message and carrying the encryption notice text.
            MessageEntity messages = new MessageEntity();

            messages.setKEY_RECEIVE_NAME("");
            messages.setKEY_MSG_ID(MESS_ID);
            messages.setKEY_FROM_USER_ID(false);
            messages.setKEY_TO_USER_ID(false);
            messages.setKEY_MESSAGE_DATE(Calendar.getInstance().getTimeInMillis());
            // The type is stored as the enum ordinal, so reordering MessageType would change the
            // meaning of stored rows.
            messages.setKEY_MESSAGE_TYPE(MessageType.DATE_DIVIDER.ordinal());
            messages.setKEY_MESSAGE_TEXT("");
            messages.setKEY_IMAGE_VIDEO_PATH("");
            messages.setKEY_STICKER_PATH("");
            messages.setKEY_EXTRA_MESSAGE_TEXT("");
            messages.setKEY_AUDIO_PATH("");
            messages.setKEY_AUDIO_DURATION("");
            messages.setKEY_DATE_DIVIDER(Calendar.getInstance().getTimeInMillis());
            messages.setKEY_TEXT_DIVIDER("");

            messages.setKEY_AUDIO_TYPE(-1);
            messages.setKEY_MESSAGE_STAR(false);
            messages.setKEY_MESSAGE_STATUS(messageStatus);
            messages.setKEY_EMPTY_MESSAGE(false);
            messages.setKEY_REPLY_MESSAGE(false);
            messages.setKEY_USER_FIRST_MESSAGE(true);
            messages.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));
            DatabaseClient.getInstance(SelectUserGroupActivity.this).getAppDatabase().messageDao().insert(messages);

            return null;
        }

        /**
         * Copies the photo stream into a new file in the ".profilePic" package directory, named
         * from the current millis plus ".jpg". It returns "" only when the file cannot be created
         * or opened.
         */
        public String saveContactImage(InputStream stream) {
            File savedFile = null;
            try {
                OutputStream outputStream = null;
                try {
                    File f = new StorageUtills(SelectUserGroupActivity.this).storeToPackageDirectory(".profilePic",
                            System.currentTimeMillis() + ".jpg");
                    savedFile = f;
                    outputStream = new FileOutputStream(f);
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                } finally {
                    // once the file is open its path is returned, even if copying failed
                    if (outputStream != null) {
                        outputStream.close();
                        // Returning from inside finally discards any exception thrown by the copy
                        // loop, so the outer catch only sees failures from before the stream
                        // opened or from close.
                        return savedFile.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On success, the refresh flag is set and the screen closes; otherwise an error toast
            // is shown and the screen stays open.
            if (check > 0) {
                MyApplication.reFreshData = true;
                finish();
            } else {
                Toast.makeText(SelectUserGroupActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
