/*
 * Shows the stored contacts as a vertical list, each contact paired with its messages, and sends
 * taps to the conversation, edit and delete flows. getDataAsync reads contacts and their messages
 * off the main thread, then builds the adapter and switches between the list and an empty-state
 * label. onResume reruns that load after the fragment has been stopped, or when the
 * application-wide refresh flag is set. Deleting a contact removes it and then its messages, call
 * records and group memberships in the background, updates the list in place and raises refresh
 * flags for status and call data. The options menu opens settings or the editor, or captures the
 * screen to a JPEG once storage permission is granted.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreateUserActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.WhatsCheatEditorMainActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.ContactChatAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnContactClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactsFragment extends Fragment {
    /**
     * Public static copy of the view's context, set in onViewCreated so other classes can read it
     * without holding a fragment reference.
     */
    public static Context mContext;

    /**
     * Set by create and lazily by getInstance, so getInstance returns the fragment most recently
     * made by create if one exists.
     */
    public static ContactsFragment contactsFragment;
    Activity activity;

    RecyclerView rvContact;
    TextView tvNoContacts;

    /**
     * Replaced wholesale by getDataAsync; allMessageForUser is filled in the same loop and order,
     * one message list per contact here, and both lists go to the adapter together.
     */
    List<ContactEntity> list1 = new ArrayList<>();
    List<MessageEntity> list2 = new ArrayList<>();
    List<List<MessageEntity>> allMessageForUser = new ArrayList<>();
    ContactChatAdapter contactChatAdapter;
    /**
     * Adapter position of the most recently tapped contact, recorded before the conversation
     * opens.
     */
    int lastUserId = 0;

    View view;
    /**
     * Set in onStop so that the next onResume reloads the data once and then clears the flag.
     */
    boolean reFreshData = false;
    /**
     * Reused result buffer for filter: it is cleared on every call and then handed to the adapter.
     */
    private List<ContactEntity> filterdNames = new ArrayList<>();

    /**
     * Builds a fresh instance with the title stored under FRAGMENT_TITLE and also replaces the
     * shared static instance.
     */
    public static Fragment create(String title) {
        contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TITLE", title);
        contactsFragment.setArguments(bundle);
        return contactsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static ContactsFragment getInstance() {
        if (contactsFragment == null)
            contactsFragment = new ContactsFragment();

        return contactsFragment;
    }

    /**
     * Callbacks handed to the adapter; each one reads the inflated view's context, so they rely on
     * onCreateView having already run.
     */
    OnContactClick onContactClick = new OnContactClick() {
        @Override
        public void onClick(ContactEntity contactEntity, MessageEntity messageEntity, int pos) {
            lastUserId = pos;
            // The contact's USER_ID is passed under the contact_id string-resource key for the
            // conversation screen.
            startActivity(new Intent(view.getContext(), ConversationActivity.class)
                    .putExtra(getResources().getString(R.string.contact_id), contactEntity.getUSER_ID()));
        }

        @Override
        public void onEditContactClick(ContactEntity contactEntity, MessageEntity messageEntity, int pos) {
            Intent intent = new Intent(view.getContext(), CreateUserActivity.class);
            intent.putExtra(getResources().getString(R.string.from_new_user), false);
            intent.putExtra(getResources().getString(R.string.edit_contact_id), contactEntity.getUSER_ID());

            startActivity(intent);
        }

        @Override
        public void onDelete(ContactEntity contactEntity, MessageEntity messageEntity, int pos) {
            // The delete runs on a background thread; the visible list is only updated afterwards
            // in onPostExecute.
            new DeleteContactAsync(contactEntity).execute();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contacts, container, false);
        activity = getActivity();
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvContact = view.findViewById(R.id.rvContact);
        tvNoContacts = view.findViewById(R.id.tvNoContacts);

        mContext = view.getContext();

        // The load starts only after the views are found, because its onPostExecute writes into
        // rvContact and tvNoContacts.
        new getDataAsync().execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.status_menu, menu);
        // Reuses the status screen's menu but hides its create-status entry.
        menu.findItem(R.id.createStatus).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.setting_status) {
            startActivity(new Intent(view.getContext(), SettingsActivity.class));
        } else if (itemId == R.id.whatsCheatEditor_status) {
            startActivity(new Intent(view.getContext(), WhatsCheatEditorMainActivity.class));
        } else if (itemId == R.id.shareScreen_status) {
            // Screenshots need write access to external storage; without it, access is requested
            // with request code 4, and the result handler takes the shot if access is granted.
            if (EasyPermissions.hasPermissions(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                takeSS();
            } else {
                EasyPermissions.requestPermissions(this, "", 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // Returns true for every item, including unhandled ones, so the event is always consumed
        // here.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result; then only request code 4 with a granted first
        // result takes the screenshot, and a denial does nothing.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeSS();
            }
        }
    }

    private void takeSS() {
        // The cast relies on the view's context being the host activity whose screen is captured.
        Bitmap bitmap = Util.takeScreenShot((Activity) view.getContext());

        // The file name is the current date and time as formatted by Util plus .jpg, placed in a
        // directory named after the app_name resource.
        File file = new StorageUtills(view.getContext())
                .storeToPackageDirectory(getResources().getString(R.string.app_name),
                        Util.getCurrentDataAndTimeWithFormat() + ".jpg");
        // If saving fails, the stack trace is printed and the preview does not open.
        try {
            new StorageUtills(view.getContext())
                    .saveBitmapJPG(bitmap, file);

            // The preview screen receives the saved file's absolute path under the ss_save_path
            // key.
            startActivity(new Intent(view.getContext(), SSPreviewActivity.class)
                    .putExtra(getResources().getString(R.string.ss_save_path), file.getAbsolutePath()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the queries on a background thread, then builds a fresh adapter on the main thread.
     */
    class getDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Clearing first stops message lists from piling up across reloads, because each
            // reload appends one list per contact.
            allMessageForUser.clear();
            list1 = DatabaseClient.getInstance(activity).getAppDatabase()
                    .contactsDao().getAllContactNew();

            // Runs one query per contact, so three contacts cost one contact query plus three
            // message queries.
            for (int i = 0; i < list1.size(); i++)
                allMessageForUser.add(DatabaseClient.getInstance(activity).getAppDatabase()
                        .contactsDao().findAllContactWithMessage(list1.get(i).getUSER_ID()));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter replaces any earlier one, so filter and the delete task act on the
            // latest load.
            contactChatAdapter = new ContactChatAdapter(view.getContext(), list1, onContactClick, allMessageForUser);
            rvContact.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
            rvContact.setAdapter(contactChatAdapter);

            // With zero contacts the list is hidden and the empty label shown; otherwise the
            // reverse.
            if (list1.size() == 0) {
                rvContact.setVisibility(View.GONE);
                tvNoContacts.setVisibility(View.VISIBLE);
            } else {
                rvContact.setVisibility(View.VISIBLE);
                tvNoContacts.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Case-insensitive substring match on USER_NAME over the last loaded contacts: "jo" matches
     * John and Major, and an empty text matches every contact. Nothing changes on screen before
     * the first load has created the adapter.
     */
    public void filter(String text) {
        filterdNames.clear();
        for (ContactEntity d : list1) {
            String search = d.getUSER_NAME().toLowerCase();
            String search2 = d.getUSER_NAME().toLowerCase();
            if (search.contains(text.toLowerCase()) || search2.contains(text.toLowerCase())) {
                filterdNames.add(d);
            }
        }

        if (contactChatAdapter != null) {
            contactChatAdapter.filterList(filterdNames);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application-wide flag triggers a reload but is not cleared here.
        if (MyApplication.reFreshData) {
            new getDataAsync().execute();
        }

        // A stop-then-resume cycle reloads once; if both flags are set, two loads start.
        if (reFreshData) {
            new getDataAsync().execute();
            reFreshData = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the data stale, so returning from another screen, such as the contact editor,
        // reloads the list.
        reFreshData = true;
    }

    /**
     * Deletes a contact and its dependent rows in the background, then updates the list and empty
     * state on the main thread.
     */
    class DeleteContactAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Return value of the contact delete; onPostExecute treats any positive value as success.
         */
        long check;
        ContactEntity contactEntity;

        public DeleteContactAsync(ContactEntity contactEntity) {
            this.contactEntity = contactEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The contact row goes first; its messages, calls and group links are then removed
            // whatever this returned.
            check = DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .contactsDao()
                    .delete(contactEntity);

            //delete message for this user
            List<MessageEntity> deleteList = DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .contactsDao()
                    .findAllContactWithMessage(contactEntity.getUSER_ID());

            DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .messageDao()
                    .deleteAll(deleteList);

            //also delete call history
            List<CallEntity> list = DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .callDao()
                    .findAllCall(contactEntity.getUSER_ID());
            DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .callDao()
                    .deleteAll(list);

            //if this contact in any groups then remove from there too
            List<GroupUserEnitity> groupUserEnitities = DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .groupDao()
                    .getAllGroupUserBySameId(contactEntity.getUSER_ID());

            DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .groupDao()
                    .deleteAll(groupUserEnitities);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only a positive result removes the contact from the shown list; the adapter is told
            // that its whole data set changed.
            if (check > 0) {
                list1.remove(contactEntity);
                contactChatAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();

            // Checks the empty state again, so deleting the last contact shows the empty label.
            if (list1.size() == 0) {
                rvContact.setVisibility(View.GONE);
                tvNoContacts.setVisibility(View.VISIBLE);
            } else {
                rvContact.setVisibility(View.VISIBLE);
                tvNoContacts.setVisibility(View.GONE);
            }

            // Raises the application-wide status and call refresh flags after every delete
            // attempt, whether or not it succeeded.
            MyApplication.reFreshStatus = true;
            MyApplication.reFreshCall = true;
        }
    }
}
