/*
 * Shows the stored contacts in a vertical list and opens a call screen for the one tapped.
 * onCreate applies the saved theme, binds the views and wires the two toolbar icons, then starts
 * getContactData. That task loads the contacts off the main thread, and in onPostExecute it builds
 * a ContactAdapter around contactEntityList and onContactListClick. The adapter reports taps
 * through onContactListClick, which starts CallActivity or ReceiveCallActivity with the contact's
 * USER_ID as an extra.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.ContactAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnContactListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack, ivCallScheduleList;

    RecyclerView rvContact;

    RelativeLayout rlNoContacts;

    TextView tvTapOnContact;

    //sharPreference
    private SharePreferenceUtils sharePreferenceUtils;

    /**
     * Starts empty and is replaced, not filled, by the background load; the adapter is only built
     * after that replacement.
     */
    List<ContactEntity> contactEntityList = new ArrayList<>();

    ContactAdapter contactAdapter;

    /**
     * Handed to ContactAdapter. Both callbacks put the contact's USER_ID under the key from
     * R.string.user_call_id, so the screens they open must read it with that same key. The pos
     * argument is not used by either.
     */
    OnContactListClick onContactListClick = new OnContactListClick() {
        @Override
        public void OnMakeCall(int pos, ContactEntity contactEntity) {

            Intent intent = new Intent(ContactListActivity.this,CallActivity.class);

            intent.putExtra(getResources().getString(R.string.user_call_id),contactEntity.getUSER_ID());
            startActivity(intent);

        }

        @Override
        public void OnReceiveCall(int pos, ContactEntity contactEntity) {
            Intent intent = new Intent(ContactListActivity.this, ReceiveCallActivity.class);
            intent.putExtra(getResources().getString(R.string.user_call_id),contactEntity.getUSER_ID());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));

        // Runs before setContentView, so whatever Util.setTheme applies from the stored value (0
        // when nothing is saved) is in place when the layout is inflated.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));

        setContentView(R.layout.activity_contact_list);

        // Views must be bound before clickListener and the background load use them.
        inIt();

        clickListener();

        new getContactData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivCallScheduleList.setOnClickListener(this);
    }

    private void inIt() {

        ivBack = findViewById(R.id.ivBack);
        ivCallScheduleList = findViewById(R.id.ivCallScheduleList);

        rvContact = findViewById(R.id.rvContact);
        rlNoContacts = findViewById(R.id.rlNoContacts);
        tvTapOnContact = findViewById(R.id.tvTapOnContact);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivCallScheduleList) {

            startActivity(new Intent(ContactListActivity.this, CallScheduleActivity.class));
        }

    }


    /**
     * The database query runs in doInBackground, away from the main thread. The adapter and the
     * visibility changes wait for onPostExecute, which runs back on the main thread where views
     * may be touched.
     */
    private class getContactData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            contactEntityList = DatabaseClient
                    .getInstance(ContactListActivity.this)
                    .getAppDatabase()
                    .contactsDao()
                    .getAllContact(false);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            contactAdapter = new ContactAdapter(ContactListActivity.this, contactEntityList,onContactListClick);
            rvContact.setLayoutManager(new LinearLayoutManager(ContactListActivity.this,LinearLayoutManager.VERTICAL,false));
            rvContact.setAdapter(contactAdapter);

            // With an empty result the list and its tap hint are hidden, and the rlNoContacts
            // placeholder is shown instead.
            if (contactEntityList.size() != 0) {
                rvContact.setVisibility(View.VISIBLE);
                rlNoContacts.setVisibility(View.GONE);
                tvTapOnContact.setVisibility(View.VISIBLE);
            } else {
                rvContact.setVisibility(View.GONE);
                rlNoContacts.setVisibility(View.VISIBLE);
                tvTapOnContact.setVisibility(View.GONE);
            }
        }
    }
}
