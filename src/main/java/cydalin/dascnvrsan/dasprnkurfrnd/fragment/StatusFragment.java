/*
 * Shows a status screen with a header for the user's own statuses and a list of contacts'
 * statuses, all read from the Room database by two AsyncTasks. getMyStatusData fills positionList
 * and redraws the header, and getAllStatusData fills allStatusEntities and binds a new adapter to
 * it. Both tasks start in onViewCreated, and they start again in onResume when
 * MyApplication.reFreshStatus is set. A header tap, and the permission callback that follows it,
 * reads positionList to choose between the camera and the viewer. filter narrows
 * allStatusEntities, and the options menu opens editors, settings or a screenshot preview.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.StatusViewListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusMainListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class StatusFragment extends Fragment implements View.OnClickListener {

    View view;
    
    /**
     * Holds every status row from the latest getMyStatusData load and is replaced whole on each
     * load. The indices in positionList point into this list.
     */
    List<StatusEntity> statusEntities = new ArrayList<>();
    /**
     * Holds one inner list per contact that has at least one status. The adapter keeps this same
     * object, so it is cleared and refilled rather than reassigned.
     */
    List<List<StatusEntity>> allStatusEntities = new ArrayList<>();
    /**
     * Holds the positions in statusEntities of the user's own statuses. If it is empty, a header
     * tap opens the camera; otherwise it opens the viewer.
     */
    ArrayList<Integer> positionList = new ArrayList<>();
    /**
     * Holds the instance last made by create or getInstance, and it is shared by all callers of
     * those two methods.
     */
    public static StatusFragment statusFragment;
    /**
     * Reused by every filter call and cleared at its start before being handed to the adapter.
     */
    private List<List<StatusEntity>> filterdNames = new ArrayList<>();
    
    
    //View Declaration
    SharePreferenceUtils sharePreferenceUtils;
    RelativeLayout rlMainContainer;
    SplitBorderLayout rlProfilePicContainer;
    CircleImageView civProfilePic;
    TextView tvName, tvLastMessage;
    ImageView ivAddButton;
    RecyclerView rvStatusList;
    
    //adapter
    StatusViewListAdapter statusViewListAdapter;
    
    //permission
    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    
    public StatusFragment() {
    
    }
    
    /**
     * Makes a new instance each time, stores the title in its arguments under "FRAGMENT_TITLE",
     * and replaces what getInstance will return.
     */
    public static Fragment create(String title) {
        statusFragment = new StatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TITLE", title);
        statusFragment.setArguments(bundle);
        return statusFragment;
    }
    
    /**
     * Creates an instance with no arguments only if create has not run yet. Otherwise it returns
     * the stored instance.
     */
    public static StatusFragment getInstance() {
        if (statusFragment == null) {
            statusFragment = new StatusFragment();
        }
        return statusFragment;
    }
    
    /**
     * Matches the query case-insensitively as a substring of USER_NAME. A contact's whole group is
     * kept as soon as one entry matches, and the break adds each group at most once. For example,
     * "an" against a group named "Ann","Ann" adds that group once. An empty query keeps every
     * group, since contains("") is true. Before getAllStatusData finishes, the result is empty,
     * and with no adapter yet it is not shown.
     */
    public void filter(String chattext) {
        filterdNames.clear();
        for (List<StatusEntity> List : allStatusEntities) {
            Log.e("FILTER_CHECK", "FIRST");
            for (StatusEntity c : List) {
                Log.e("FILTER_CHECK", "SECOND");
                
                String text1 = c.getUSER_NAME().toLowerCase();
                String text2 = c.getUSER_NAME().toLowerCase();
                
                if (text1.contains(chattext.toLowerCase()) || text2.contains(chattext.toLowerCase())) {
                    filterdNames.add(List);
                    break;
                
                }
            }
        }
        if (statusViewListAdapter != null) {
            statusViewListAdapter.filterList(filterdNames);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because later callbacks and both tasks take their Context from it.
        view = inflater.inflate(R.layout.fragment_status, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the preference file whose name comes from resources. onResume reads the header
        // texts from it.
        sharePreferenceUtils = new SharePreferenceUtils(view.getContext(), getResources().getString(R.string.preference_name));
        
        rlMainContainer = view.findViewById(R.id.rlMainContainer);
        rlProfilePicContainer = view.findViewById(R.id.rlProfilePicContainer);
        civProfilePic = view.findViewById(R.id.civProfilePic);
        ivAddButton = view.findViewById(R.id.ivAddButton);
        rvStatusList = view.findViewById(R.id.rvStatusList);
        tvName = view.findViewById(R.id.tvName);
        tvLastMessage = view.findViewById(R.id.tvLastMessage);
        
        // Integer.MAX_VALUE is the user id the own statuses are stored under, so both branches
        // target the user's own statuses.
        rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (EasyPermissions.hasPermissions(view.getContext(), permission)) {
                    if (positionList.size() == 0) {
                        startActivity(new Intent(view.getContext(), CameraActivity.class)
                                .putExtra(view.getContext().getResources().getString(R.string.camera_from_chat), false)
                                .putExtra(view.getContext().getResources().getString(R.string.add_status_user_id), Integer.MAX_VALUE));
                    } else {
                        startActivity(new Intent(view.getContext(), StatusViewActivity.class)
                                .putExtra(getResources().getString(R.string.status_user_id),Integer.MAX_VALUE));
                    }
                } else {
                    // The result comes back to onRequestPermissionsResult under this code, and
                    // that method repeats the same camera-or-viewer choice once both permissions
                    // are granted.
                    EasyPermissions.requestPermissions(StatusFragment.this, "", Constant.RC_STORAGE_CAMERA, permission);
                }
            }
        });
        
        // Started one after another, both tasks run in turn on AsyncTask's default serial
        // executor.
        new getMyStatusData().execute();
        new getAllStatusData().execute();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so texts changed in the editor screens show on return. The resource
        // strings act as defaults when no value is saved.
        tvName.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_my_status), getResources().getString(R.string.my_status)));
        tvLastMessage.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_last_message), getResources().getString(R.string.tap_to_add_status_update)));
        
        // Reloads both the header and the list only when the application-wide flag asks for it.
        if (MyApplication.reFreshStatus) {
            new getMyStatusData().execute();
            new getAllStatusData().execute();
        }
    }
    
    /**
     * Opens the viewer for the tapped contact by passing that entry's USER_ID under the
     * status_user_id key.
     */
    OnStatusMainListClick onStatusMainListClick = new OnStatusMainListClick() {
        @Override
        public void onClick(StatusEntity statusEntity, int position) {
            startActivity(new Intent(view.getContext(), StatusViewActivity.class).
                    putExtra(getResources().getString(R.string.status_user_id),statusEntity.getUSER_ID() ));
        }
    };
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.status_menu, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not matched here, so each selection counts as
        // handled.
        if (item.getItemId() == R.id.whatsCheatEditor_status) {
            startActivity(new Intent(view.getContext(), StatusScreenEditorActivity.class));
        } else if (item.getItemId() == R.id.createStatus) {
            startActivity(new Intent(view.getContext(), StatusEditorActivity.class));
        } else if (item.getItemId() == R.id.shareScreen_status) {
            if (EasyPermissions.hasPermissions(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                takeSS();
            } else {
                // Asks only for storage, because writing the screenshot needs no camera access.
                EasyPermissions.requestPermissions(this, "", 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (item.getItemId() == R.id.setting_status) {
            startActivity(new Intent(view.getContext(), SettingsActivity.class));
        }
        return true;
    }
    
    
    /**
     * Captures the hosting activity's screen and writes it as a JPEG into a directory named after
     * the app, with a timestamped file name. It then opens the preview with the file's absolute
     * path. If saving throws, the trace is printed and no preview opens.
     */
    private void takeSS() {
        
        // The cast needs the inflated view's Context to be the hosting Activity.
        Bitmap bitmap = Util.takeScreenShot((Activity) view.getContext());
        
        File file = new StorageUtills(view.getContext()).
                storeToPackageDirectory(getResources().getString(R.string.app_name), Util.getCurrentDataAndTimeWithFormat()+".jpg");
        try {
            new StorageUtills(view.getContext()).saveBitmapJPG(bitmap, file);
            startActivity(new Intent(view.getContext(), SSPreviewActivity.class)
                    .putExtra(getResources().getString(R.string.ss_save_path), file.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can run its own grant or denial callbacks for
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        switch (requestCode) {
            case Constant.RC_STORAGE_CAMERA:
                // an interrupted request delivers empty results
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    
                    if (positionList.size() == 0) {
                        startActivity(new Intent(view.getContext(), CameraActivity.class)
                                .putExtra(view.getContext().getResources().getString(R.string.camera_from_chat), false)
                                .putExtra(view.getContext().getResources().getString(R.string.add_status_user_id), Integer.MAX_VALUE));
                    } else {
                        startActivity(new Intent(view.getContext(), StatusViewActivity.class)
                                .putExtra(getResources().getString(R.string.status_user_id),Integer.MAX_VALUE));
                    }
                }
                break;
        }
    }
    
    /**
     * Reports false for every permission, so no rationale is ever signalled from this fragment.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        return false;
    }
    
    
    /**
     * Loads every status, records which ones belong to the user, and updates the header avatar,
     * border and add button from that.
     */
    private class getMyStatusData extends AsyncTask<Void, Void, Void> {
        /**
         * counter starts at zero for each new task instance, so it counts own statuses from this
         * load only, as positionList, emptied first, holds their indices.
         */
        int counter = 0, index;
        
        
        
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread and replaces the shared list that onPostExecute and the
            // header click later read.
            statusEntities = DatabaseClient.getInstance(view.getContext()).getAppDatabase().statusDao().getAllStatusEntity();
            positionList.clear();
            
            // Every row whose USER_ID is Integer.MAX_VALUE is the user's own status, and its index
            // in statusEntities goes into positionList.
            for (index = 0; index < statusEntities.size(); index++) {
                if (statusEntities.get(index).getUSER_ID() == Integer.MAX_VALUE) {
                    positionList.add(index);
                    counter++;
                }
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no own statuses the add button and the plain avatar come back.
            if (counter == 0) {
                ivAddButton.setVisibility(View.VISIBLE);
                // With the border off, invalidate forces the layout to redraw without the old
                // segments.
                rlProfilePicContainer.setShowBorder(false);
                rlProfilePicContainer.invalidate();
                civProfilePic.setImageResource(R.drawable.default_user);
            } else {
                ivAddButton.setVisibility(View.GONE);
                rlProfilePicContainer.setShowBorder(true);
                // Draws one border segment per own status, so three own statuses give three
                // segments.
                rlProfilePicContainer.setTotalSplits(counter);
    
                // The last entry of positionList is the highest index of an own status in the
                // order the DAO returned, and it serves as the avatar preview. STATUS_TYPE is
                // stored as an ordinal, so a video status loads its video path and any other type
                // loads its image path.
                if (statusEntities.get(positionList.get(positionList.size()-1)).getSTATUS_TYPE() == StatusType.VIDEO.ordinal()) {
                    
                    // Skipping the disk cache makes a file replaced at the same path show its new
                    // content.
                    Glide.with(view.getContext())
                            .load(statusEntities.get(positionList.get(positionList.size()-1)).getSTATUS_VIDEO_PATH())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(civProfilePic);
                } else {
    
                    Glide.with(view.getContext())
                            .load(statusEntities.get(positionList.get(positionList.size()-1)).getSTATUS_IMAGE_PATH())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(civProfilePic);
                }
            }
        
        }
    }
    
    /**
     * Builds one status group per contact on the background thread. onPostExecute then copies
     * those groups into allStatusEntities and binds a fresh adapter.
     */
    private class getAllStatusData extends AsyncTask<Void, Void, Void> {
        List<List<StatusEntity>> loaded = new ArrayList<>();
    
        
        
        @Override
        protected Void doInBackground(Void... voids) {
            List<ContactEntity> contactEntityList = new ArrayList<>();
            contactEntityList = DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                    .contactsDao().getAllContact(false);
            // The groups are collected into a task-local list here, and the shared list that the
            // adapter holds is refilled from it in onPostExecute on the UI thread.
            for (int i = 0; i < contactEntityList.size(); i++) {
                // Queries a contact's statuses once to test that there are any, and a second time
                // to add them. For example, three contacts with one of them having no statuses
                // leave two groups in loaded.
                if (DatabaseClient.getInstance(view.getContext()).getAppDatabase().statusDao()
                        .getAllStatusOfParticularUser(contactEntityList.get(i).getUSER_ID()).size() != 0) {
                    loaded.add(DatabaseClient.getInstance(view.getContext()).getAppDatabase()
                            .statusDao().getAllStatusOfParticularUser(contactEntityList.get(i).getUSER_ID()));
                }
                
            }
            return null;
        }
    
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            allStatusEntities.clear();
            allStatusEntities.addAll(loaded);
            // A new adapter is made on each load and bound to allStatusEntities, so later filter
            // calls reach this adapter.
            statusViewListAdapter = new StatusViewListAdapter(view.getContext(), allStatusEntities, onStatusMainListClick);
        
            // The layout manager is set again on every load, alongside the new adapter.
            rvStatusList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
    
            rvStatusList.setAdapter(statusViewListAdapter);
    
        }
    }
    
}
