/*
 * Forwards a set of messages, passed in as a serialized list, to contacts the user selects. inIt
 * reads the messages from the launching intent, and getData loads contacts off the main thread and
 * shows them through ForwardListAdapter. The adapter's click callback tracks the current selection
 * and shows the send button. Sending runs ForwardMessage, which inserts one copy of every message
 * for each selected contact, then returns RESULT_OK and closes.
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
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactForwardListActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;

    RecyclerView rvContact;
    ForwardListAdapter forwardListAdapter;
    List<ContactEntity> contactEntityList = new ArrayList<>();
    List<ContactEntity> SelectedcontactEntityList = new ArrayList<>();
    List<MessageEntity> messageEntityList = new ArrayList<>();
    FloatingActionButton fabSend;
    Intent intent;
    TextView tvSelectedContacts, tvNoContacts;
    SharePreferenceUtils sharePreferenceUtils;

    /**
     * The adapter calls this with the full current selection. The send button is visible only
     * while at least one contact is selected. The label joins names with ", ", so two picks give
     * "first, second" with no trailing separator.
     */
    OnForwardListClick onForwardListClick = new OnForwardListClick() {
        @Override
        public void onClick(List<ContactEntity> forwardContacts, ContactEntity contactEntity, int position) {
            if (forwardContacts.size() != 0) {
                fabSend.setVisibility(View.VISIBLE);
            } else {
                fabSend.setVisibility(View.GONE);
            }

            // Keeps the adapter's list reference, so ForwardMessage sends to whatever that list
            // holds when it starts.
            SelectedcontactEntityList = forwardContacts;

            String contactName = "";
            for (int i = 0; i < forwardContacts.size(); i++) {
                if (i == (forwardContacts.size() - 1)) {
                    contactName = contactName + forwardContacts.get(i).getUSER_NAME();
                } else {
                    contactName = contactName + forwardContacts.get(i).getUSER_NAME() + ", ";
                }

            }

            tvSelectedContacts.setText(contactName);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this,
                getResources().getString(R.string.preference_name));
        Util.setTheme(ContactForwardListActivity.this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_contact_forward_list);

        inIt();
        clickListener();


        new getData().execute();


    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        fabSend.setOnClickListener(this);
    }

    private void inIt() {
        intent = getIntent();
        ivBack = findViewById(R.id.ivBack);
        rvContact = findViewById(R.id.rvContact);
        fabSend = findViewById(R.id.fabSend);
        tvSelectedContacts = findViewById(R.id.tvSelectedContacts);
        tvNoContacts = findViewById(R.id.tvNoContacts);
        sharePreferenceUtils = new SharePreferenceUtils(this,
                getResources().getString(R.string.preference_name));


        // The launching intent must carry extras with an ArrayList of MessageEntity under the
        // forward_list key.
        Bundle nBundle1 = intent.getExtras();
        messageEntityList = (ArrayList<MessageEntity>) nBundle1.getSerializable(
                getResources().getString(R.string.forward_list));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.fabSend:
                new ForwardMessage().execute();
                break;
        }
    }

    /**
     * Produces the next message number: it reads the stored counter (0 if none is saved), adds
     * one, saves the result and returns it. The first call therefore yields 1, and every call
     * moves the counter forward.
     */
    private int addMessageId() {
        int message_id = sharePreferenceUtils.getInt(getResources().getString(R.string.pref_user_message_key), 0) + 1;
        sharePreferenceUtils.putInt(getResources().getString(R.string.pref_user_message_key), message_id);
        return message_id;
    }


    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... Voids) {

            // The Room query runs here, off the main thread. The contacts returned by
            // getAllContact(false) are the ones the adapter shows.
            contactEntityList = DatabaseClient.getInstance(ContactForwardListActivity.this).
                    getAppDatabase().contactsDao().
                    getAllContact(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            forwardListAdapter = new ForwardListAdapter(ContactForwardListActivity.this,
                    contactEntityList, onForwardListClick);
            rvContact.setLayoutManager(new LinearLayoutManager(ContactForwardListActivity.this,
                    RecyclerView.VERTICAL, false));
            rvContact.setAdapter(forwardListAdapter);

            // An empty result shows the no-contacts text in place of the list.
            if (contactEntityList.size() != 0) {
                tvNoContacts.setVisibility(View.GONE);
                rvContact.setVisibility(View.VISIBLE);
            } else {
                tvNoContacts.setVisibility(View.VISIBLE);
                rvContact.setVisibility(View.GONE);
            }
        }
    }

    private class ForwardMessage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... Voids) {
            // Contacts are the outer loop and messages the inner one. With the counter at 5, two
            // contacts and three messages, six rows get numbers 6 to 11. The same MessageEntity
            // objects are reused and restamped for each contact: id is reset to 0L before every
            // insert, and the recipient is set from the contact's user id.
            for (int i = 0; i < SelectedcontactEntityList.size(); i++) {
                for (int j = 0; j < messageEntityList.size(); j++) {
                    MessageEntity messageEntity = messageEntityList.get(j);
                    messageEntity.setId(0L);
                    messageEntity.setKEY_MSG_ID(SelectedcontactEntityList.get(i).getUSER_ID());
                    messageEntity.setUSER_MSG_ID(addMessageId());
                    // Every copy is marked with from set to false, to set to true, and reply set
                    // to false.
                    messageEntity.setKEY_FROM_USER_ID(false);
                    messageEntity.setKEY_TO_USER_ID(true);
                    messageEntity.setKEY_REPLY_MESSAGE(false);


                    DatabaseClient.getInstance(ContactForwardListActivity.this).getAppDatabase()
                            .messageDao().insert(messageEntity);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after all inserts have finished, reporting success to the
            // caller before closing.
            setResult(RESULT_OK);
            finish();
        }
    }
}
