/*
 * Lists contacts that have a status entry, led by a synthetic "My status" row, each with the
 * number of stored status records. From the list the user can open a row for editing, remove it,
 * or add another contact through a dialog. Every database read or write runs in an AsyncTask whose
 * onPostExecute updates the views. getStatusData rebuilds the whole list and runs again after an
 * add, and on resume while MyApplication.reFreshEditStatus is set. contactEntityList and
 * totalStatusList are parallel lists sharing an index, so any removal must touch both.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.SelectContactAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.StatusListRecyclerAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectContactStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class StatusEditorActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;
    RecyclerView rvStatus;
    FloatingActionButton fabAddUser;
    /**
     * Rows shown in the status list, with the synthetic "My status" entry at index 0 after each
     * load.
     */
    List<ContactEntity> contactEntityList = new ArrayList<>();
    /**
     * Contacts offered in the add dialog, filled by getAllContact.
     */
    List<ContactEntity> contactEntityListForStatus = new ArrayList<>();
    List<StatusEntity> statusEntities = new ArrayList<>();
    /**
     * Status count per row, index-aligned with contactEntityList; if row 2 is a contact with three
     * StatusEntity records, element 2 is 3.
     */
    List<Integer> totalStatusList = new ArrayList<>();
    private SharePreferenceUtils sharePreferenceUtils;

    /**
     * Current contact selection dialog, kept here so updateAddStatus can dismiss it once a contact
     * has been added.
     */
    Dialog dialog;

    StatusListRecyclerAdapter statusListRecyclerAdapter;
    SelectContactAdapter selectContactAdapter;

    /**
     * Row callbacks: a tap opens SingleStatusEditorActivity with the contact's USER_ID
     * (Integer.MAX_VALUE for the "My status" row), and delete starts DeleteContact.
     */
    OnStatusListClick onStatusListClick = new OnStatusListClick() {
        @Override
        public void onClick(ContactEntity contactEntity, int position) {
            Intent intent = new Intent(StatusEditorActivity.this, SingleStatusEditorActivity.class);
            intent.putExtra(getResources().getString(R.string.status_user_id_edit), contactEntity.getUSER_ID());
            startActivity(intent);
        }

        @Override
        public void onDeleteClick(ContactEntity contactEntity, int position) {
            new DeleteContact(contactEntity).execute();
        }
    };

    /**
     * onResume also runs right after onCreate; the list is reloaded here only while
     * MyApplication.reFreshEditStatus is true, so returning from another screen can refresh the
     * counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.reFreshEditStatus)
            new getStatusData().execute();
    }

    /**
     * A contact picked in the selection dialog is marked as having a status, and then the list is
     * reloaded.
     */
    OnSelectContactStatus onSelectContactStatus = new OnSelectContactStatus() {
        @Override
        public void onClick(ContactEntity contactEntity, int position) {
            new updateAddStatus(contactEntity).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme index (default 0) is applied before setContentView so the layout is
        // inflated with it.
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_status_editor);
        inIt();
        clickListener();
        new getStatusData().execute();
    }

    private void clickListener() {
        fabAddUser.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void inIt() {
        fabAddUser = findViewById(R.id.fabAddUser);
        rvStatus = findViewById(R.id.rvStatus);
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabAddUser:

                // Back presses and outside touches do not close this dialog; only tvCancel or
                // picking a contact does. It is not shown here: getAllContact shows it once the
                // contacts are loaded.
                dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_select_contact_for_status);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                Window window = dialog.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(dialog.getWindow().getAttributes());
                // The dialog takes the screen width divided by 1.2, cast down; a 1080 px wide
                // screen gives 900 px.
                wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                wlp.dimAmount = 0.7f;
                // Assigning flags replaces every flag copied from the window with FLAG_DIM_BEHIND
                // alone, which with dimAmount 0.7 darkens the activity behind the dialog.
                wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.getWindow().setAttributes(wlp);

                RecyclerView rvContacts = dialog.findViewById(R.id.rvSelectContact);
                TextView tvNoCallLogs = dialog.findViewById(R.id.tvNoCallLogs);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                new getAllContact(dialog, rvContacts, tvNoCallLogs).execute();

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                break;

            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

    /**
     * Loads the contacts for the list and prepends "My status". It then counts stored statuses per
     * row by comparing each contact's USER_ID with every StatusEntity's USER_ID, so the cost grows
     * with contacts times statuses.
     */
    private class getStatusData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            contactEntityList = DatabaseClient.getInstance(StatusEditorActivity.this).getAppDatabase().contactsDao().findAllContact(true, false);
            ContactEntity contactEntity = new ContactEntity();
            // Integer.MAX_VALUE is the id of the synthetic own-status row, so the counting loop
            // below counts StatusEntity rows saved under that id for it.
            contactEntity.setUSER_ID(Integer.MAX_VALUE);
            contactEntity.setUSER_NAME("My status");
            contactEntity.setUSER_STATUS_ADDED(true);
            contactEntity.setUSER_LAST_SEEN_STATUS_TEXT("");
            contactEntity.setUSER_LAST_SEEN_STATUS(-1);
            contactEntity.setUSER_PROFILE_PICTURE_PATH("");
            contactEntity.setUSER_PHONE_NUMBER("");
            contactEntity.setUSER_ABOUT("");
            contactEntityList.add(0, contactEntity);
            statusEntities = DatabaseClient.getInstance(StatusEditorActivity.this).getAppDatabase().statusDao().getAllStatusEntity();
            // Cleared before refilling so there is exactly one count per row of the freshly loaded
            // contactEntityList.
            totalStatusList.clear();
            for (int i = 0; i < contactEntityList.size(); i++) {
                int count = 0;
                for (int j = 0; j < statusEntities.size(); j++) {
                    if (statusEntities.get(j).getUSER_ID() == contactEntityList.get(i).getUSER_ID()) {
                        count = count + 1;
                    }
                }
                totalStatusList.add(count);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built on every load rather than updating the old one; stable ids
            // let the RecyclerView keep rows matched across changes.
            statusListRecyclerAdapter = new StatusListRecyclerAdapter(StatusEditorActivity.this, contactEntityList, totalStatusList, onStatusListClick);
            statusListRecyclerAdapter.setHasStableIds(true);
            rvStatus.setLayoutManager(new LinearLayoutManager(StatusEditorActivity.this, LinearLayoutManager.VERTICAL, false));
            rvStatus.setAdapter(statusListRecyclerAdapter);
        }

    }


    /**
     * Reads the contacts offered for status and binds them to the dialog's list. It swaps to the
     * empty-state text when there are none, and only then shows the dialog.
     */
    private class getAllContact extends AsyncTask<Void, Void, Void> {

        Dialog dialog;
        RecyclerView recyclerView;
        TextView tvNoCallLogs;

        public getAllContact(Dialog dialog, RecyclerView recyclerView, TextView tvNoCallLogs) {
            this.dialog = dialog;
            this.recyclerView = recyclerView;
            this.tvNoCallLogs = tvNoCallLogs;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            contactEntityListForStatus = DatabaseClient.getInstance(StatusEditorActivity.this).getAppDatabase().contactsDao().findAllContact(false, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            selectContactAdapter = new SelectContactAdapter(StatusEditorActivity.this, contactEntityListForStatus, onSelectContactStatus);
            recyclerView.setLayoutManager(new LinearLayoutManager(StatusEditorActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(selectContactAdapter);
            selectContactAdapter.notifyDataSetChanged();
            // With zero contacts the list is hidden and tvNoCallLogs is shown instead.
            if (contactEntityListForStatus.size() != 0) {
                tvNoCallLogs.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                tvNoCallLogs.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            dialog.show();
        }
    }

    private class updateAddStatus extends AsyncTask<Void, Void, Void> {

        ContactEntity contactEntity;

        public updateAddStatus(ContactEntity contactEntity) {
            this.contactEntity = contactEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The flag is set on the passed entity itself, and that row is written back through
            // the DAO update.
            contactEntity.setUSER_STATUS_ADDED(true);
            DatabaseClient.getInstance(StatusEditorActivity.this).getAppDatabase().contactsDao().update(contactEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The rows are emptied and the current adapter notified. getStatusData then reloads
            // contacts and counts and installs a new adapter, and the selection dialog is closed.
            contactEntityList.clear();
            if (statusListRecyclerAdapter != null)
                statusListRecyclerAdapter.notifyDataSetChanged();
            new getStatusData().execute();
            dialog.dismiss();
        }
    }

    /**
     * Clears the contact's status flag in the database and drops its row from the displayed list.
     */
    private class DeleteContact extends AsyncTask<Void, Void, Void> {

        ContactEntity contactEntity;
        /**
         * Left at the index where the matching row was found, because the loop breaks there;
         * onPostExecute uses it to animate the removal.
         */
        int position = 0;

        public DeleteContact(ContactEntity contactEntity) {
            this.contactEntity = contactEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            contactEntity.setUSER_STATUS_ADDED(false);
            DatabaseClient.getInstance(StatusEditorActivity.this).getAppDatabase().contactsDao().update(contactEntity);
            // Both parallel lists lose the same index so each remaining count stays next to its
            // contact.
            for (position = 0; position < contactEntityList.size(); position++) {
                if (contactEntityList.get(position).getUSER_ID() == contactEntity.getUSER_ID()) {
                    contactEntityList.remove(position);
                    totalStatusList.remove(position);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the removed index is notified, so the other rows shift up without a full
            // reload.
            super.onPostExecute(aVoid);
            // The contact row and its count were both removed in doInBackground.
            statusListRecyclerAdapter.notifyItemRemoved(position);
        }
    }
}
