/*
 * Sends an image, whose path arrives in the launching intent's extras, to one or more stored
 * contacts. onCreate loads contacts in the background with getData and shows them through
 * ForwardListAdapter. The adapter's callback replaces the selection, shows or hides the send
 * button, and lists the chosen names. Pressing send runs SendMessage, which inserts one IMAGE
 * message per selected contact, each with a new id from a preference counter, then returns
 * RESULT_OK and closes.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.ForwardListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnForwardListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendMessageActivity extends AppCompatActivity implements View.OnClickListener {
    /* Widget declaration Start*/
    ImageView ivBack; /*Back*/
    RecyclerView rvContact; /*RecyclerView for list of contact*/
    FloatingActionButton fabSend;
    TextView tvSelectedContacts, tvNoContacts; /*tvNoContacts = If list has no items*/

    /*Instance and variable declaration */
    Intent intent;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Replaced wholesale by getData; the adapter is built from the list it returns.
     */
    List<ContactEntity> contactEntityList = new ArrayList<>(); /*contactEntityList = List of all contact*/
    /**
     * Replaced by the list the adapter passes to onForwardListClick rather than added to, so it
     * always mirrors the adapter's current selection.
     */
    List<ContactEntity> SelectedcontactEntityList = new ArrayList<>(); /*SelectedcontactEntityList = List of all selected users*/
    ForwardListAdapter forwardListAdapter;
    private int messageStatus;
    /**
     * Every message SendMessage inserts uses this same image path.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));

        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));

        setContentView(R.layout.activity_send_message);
        initViews();
        clickListener();
        // Started after initViews so the views onPostExecute touches already exist.
        new getData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        fabSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabSend:
                // fabSend is only visible while the selection is non-empty, so this normally sends
                // to at least one contact.
                new SendMessage().execute();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

    /**
     * Read, increment and write-back counter for per-message ids: a stored 7 returns 8 and stores
     * 8, and an unset counter yields 1. SendMessage calls it once per recipient on its background
     * thread.
     */
    private int addMessageId() {
        int messageValue = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_message_key), 0);
        messageValue = messageValue + 1;
        sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_message_key), messageValue);
        return messageValue;
    }

    private void initViews() {
        intent = getIntent();
        ivBack = findViewById(R.id.ivBack);
        rvContact = findViewById(R.id.rvContact);
        fabSend = findViewById(R.id.fabSend);
        tvSelectedContacts = findViewById(R.id.tvSelectedContacts);
        tvNoContacts = findViewById(R.id.tvNoContacts);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // Requires the intent to carry extras; if the key is absent, path is null and the messages
        // store a null image path.
        path = intent.getExtras().getString(getResources().getString(R.string.camera_image_path_final));
        messageStatus = sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3);
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs in doInBackground because Room rejects queries on the main thread by default.
            contactEntityList = DatabaseClient.getInstance(SendMessageActivity.this).getAppDatabase().contactsDao().getAllContact(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is created on the UI thread in onPostExecute. An empty list hides the
            // RecyclerView and shows tvNoContacts instead.
            forwardListAdapter = new ForwardListAdapter(SendMessageActivity.this, contactEntityList, onForwardListClick);
            rvContact.setLayoutManager(new LinearLayoutManager(SendMessageActivity.this, LinearLayoutManager.VERTICAL, false));
            rvContact.setAdapter(forwardListAdapter);
            if (contactEntityList.size() != 0) {
                tvNoContacts.setVisibility(View.GONE);
                rvContact.setVisibility(View.VISIBLE);
            } else {
                tvNoContacts.setVisibility(View.VISIBLE);
                rvContact.setVisibility(View.GONE);
            }
        }
    }

    /*Forwarding Send message to selected user - START*/
    private class SendMessage extends AsyncTask<Void, Void, Void> {
        long check;

        @Override
        protected Void doInBackground(Void... voids) {
            // One message per selected contact; with an empty selection nothing is inserted, but
            // onPostExecute still reports RESULT_OK.
            for (int i = 0; i < SelectedcontactEntityList.size(); i++) {
                Calendar cal = Calendar.getInstance();
                MessageEntity MessageEntity = new MessageEntity();

                MessageEntity.setKEY_FROM_USER_ID(false);
                MessageEntity.setKEY_TO_USER_ID(true);
                MessageEntity.setUSER_MSG_ID(addMessageId());
                // USER_MSG_ID gets a fresh counter value, while KEY_MSG_ID is set to the recipient
                // contact's USER_ID.
                MessageEntity.setKEY_MSG_ID(SelectedcontactEntityList.get(i).getUSER_ID());
                MessageEntity.setKEY_RECEIVE_NAME("");
                MessageEntity.setKEY_MESSAGE_DATE(cal.getTimeInMillis());
                MessageEntity.setKEY_MESSAGE_TYPE(MessageType.IMAGE.ordinal());

                MessageEntity.setKEY_MESSAGE_TEXT("");

                /*Image path received with the intent*/
                MessageEntity.setKEY_IMAGE_VIDEO_PATH(path);


                MessageEntity.setKEY_STICKER_PATH("");
                MessageEntity.setKEY_EXTRA_MESSAGE_TEXT("");
                MessageEntity.setKEY_AUDIO_PATH("");
                MessageEntity.setKEY_AUDIO_DURATION("");
                // -1 is stored instead of a timestamp, unlike the date-divider row written when a
                // contact is created.
                MessageEntity.setKEY_DATE_DIVIDER(-1L);

                MessageEntity.setKEY_TEXT_DIVIDER("");
                MessageEntity.setKEY_VIDEO_LENGTH("");

                /*Set audio type*/
                MessageEntity.setKEY_AUDIO_TYPE(-1);

                /*Set Message Status*/
                MessageEntity.setKEY_MESSAGE_STAR(false);
                MessageEntity.setKEY_MESSAGE_STATUS(messageStatus);

                MessageEntity.setKEY_EMPTY_MESSAGE(false);
                MessageEntity.setKEY_REPLY_MESSAGE(false);
                MessageEntity.setKEY_REPLY_MESSAGE_TYPE(-1);
                MessageEntity.setKEY_USER_FIRST_MESSAGE(false);

                /*Set Encryption text*/
                MessageEntity.setKEY_USER_ENCRYPTION_MESSAGE(getResources().getString(R.string.encryption_message_tap_for_more_info));

                /*Set Reply message text*/
                MessageEntity.setKEY_REPLY_MESSAGE_IMAGE_PATH("");
                MessageEntity.setKEY_REPLY_MESSAGE_NAME("");
                MessageEntity.setKEY_REPLY_MESSAGE_TEXT("");
                MessageEntity.setKEY_REPLY_MESSAGE_FROM_SENDER(false);

                /*Insert message to data base*/
                check = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().messageDao().insert(MessageEntity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // RESULT_OK is set however many messages were inserted.
            setResult(RESULT_OK);
            finish();
        }
    }

    /*Contact Item Select - START*/
    OnForwardListClick onForwardListClick = new OnForwardListClick() {
        @Override
        public void onClick(List<ContactEntity> contactEntityList, ContactEntity contactEntity, int position) {
            // Shows the send button only while at least one contact is selected.
            if (contactEntityList.size() != 0) {
                fabSend.setVisibility(View.VISIBLE);
            } else {
                fabSend.setVisibility(View.GONE);
            }
            SelectedcontactEntityList = contactEntityList;
            String userName = "";

            // Joins names with ", " and leaves no separator after the last: ["Ann", "Bo"] gives
            // "Ann, Bo", and an empty selection gives "".
            for (int i = 0; i < contactEntityList.size(); i++) {
                if (i == contactEntityList.size() - 1) {
                    userName = userName + contactEntityList.get(i).getUSER_NAME();
                } else {
                    userName = userName + contactEntityList.get(i).getUSER_NAME() + ", ";
                }
            }
            tvSelectedContacts.setText(userName);
        }
    };
}
