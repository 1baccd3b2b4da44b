/*
 * Lists and edits the statuses of one user, whose id is read from the launching intent in inIt.
 * getStatusData loads that user's contact row and statuses off the UI thread, then rebuilds the
 * adapter and header text. The adapter reports taps through onStatusEditClick. A delete goes to
 * DeleteStatus, which reloads the list and raises MyApplication refresh flags. A seen-count edit
 * changes the in-memory entry and its row, then persists it in updateCountInDb. The two floating
 * buttons open CameraActivity or StatusTextActivity to add a status, and onResume reloads while
 * reFreshSingleEditStatus is set.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.StatusEditAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusEditClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleStatusEditorActivity extends AppCompatActivity implements View.OnClickListener {
    SplitBorderLayout rlProfilePicContainer;
    CircleImageView civProfilePic;
    ImageView ivBack, ivAddButton, ivDeleteAll;
    EmojiTextView tvLastMessage,tvName;
    View viewDivider;
    RecyclerView rvStatusList;
    SharePreferenceUtils sharePreferenceUtils;
    Intent intent;
    int userId;
    /**
     * Replaced by a fresh list on every getStatusData run, so positions refer to the most recent
     * load.
     */
    List<StatusEntity> statusEntities = new ArrayList<>();
    StatusEditAdapter statusEditAdapter;
    FloatingActionButton fabImageVideo, fabTextStatus;
    Dialog dialog;
    /**
     * Null until the first load finishes, and also when no contact row has this id. In that case
     * the header reads My Status.
     */
    ContactEntity contactEntity;

    /**
     * Handed to each new StatusEditAdapter, which calls back with the tapped entity and its
     * adapter position.
     */
    OnStatusEditClick onStatusEditClick = new OnStatusEditClick() {
        @Override
        public void onDeleteClick(StatusEntity statusEntity, int position) {
            new DeleteStatus(statusEntity).execute();
        }

        @Override
        public void onChangeCountClick(final StatusEntity statusEntity, final int position) {
            // The dialog is not cancelable, so only a successful OK closes it. Bad input keeps it
            // open for another try.
            dialog = new Dialog(SingleStatusEditorActivity.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_status_read_count);
            // Clearing these two flags lets the EditText take focus and bring up the soft keyboard
            // inside the dialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);


            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The width is the device screen width divided by 1.2. For example, 1080 px gives 900
            // px.
            layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
            layoutParams.dimAmount = 0.7f;
            // This replaces every copied flag with FLAG_DIM_BEHIND alone, and dimAmount 0.7
            // darkens the screen behind the dialog to 70 percent.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            dialog.getWindow().setAttributes(layoutParams);

            final EditText etCount = dialog.findViewById(R.id.etCount);
            TextView tvOk = dialog.findViewById(R.id.tvOk);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text, and any text that is not a valid int, such as an overflowing
                    // value, makes parseInt throw and is rejected here with a toast.
                    int count;
                    try {
                        count = Integer.parseInt(etCount.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(SingleStatusEditorActivity.this, "Enter Seen Count", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // parseInt accepts a sign, so a value like -5 is stored as is. The row is
                    // redrawn at once, and the database write follows on a background task.
                    statusEntities.get(position).setSTATUS_VIEW_COUNT(count);
                    statusEditAdapter.notifyItemChanged(position);
                    new updateCountInDb(statusEntity).execute();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));

        setContentView(R.layout.activity_single_status_editor);

        inIt();
        clickListener();
        // The first load. Until it completes, contactEntity is null and statusEntities is empty.
        new getStatusData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        fabImageVideo.setOnClickListener(this);
        fabTextStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.fabImageVideo:
                // camera_from_chat is false, which marks this as a status capture, and it carries
                // this screen's userId.
                startActivity(new Intent(this, CameraActivity.class)
                        .putExtra(getResources().getString(R.string.camera_from_chat), false)
                        .putExtra(getResources().getString(R.string.add_status_user_id), userId));
                break;
            case R.id.fabTextStatus:
                // This sends the loaded contact's id, or Integer.MAX_VALUE if no contact row was
                // found or the load has not finished yet.
                if (contactEntity != null) {
                    startActivity(new Intent(this, StatusTextActivity.class)
                            .putExtra(getResources().getString(R.string.add_status_user_id), contactEntity.getUSER_ID()));
                } else {
                    startActivity(new Intent(this, StatusTextActivity.class)
                            .putExtra(getResources().getString(R.string.add_status_user_id), Integer.MAX_VALUE));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not cleared here, so the list reloads on each resume while it stays set.
        if (MyApplication.reFreshSingleEditStatus) {
            new getStatusData().execute();
        }
    }

    /**
     * Deletes the given entity on a background thread. When it finishes, it reloads this list and
     * flags the other status screens to refresh.
     */
    private class DeleteStatus extends AsyncTask<Void, Void, Void> {
        StatusEntity statusEntity;

        public DeleteStatus(StatusEntity statusEntity) {
            this.statusEntity = statusEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(SingleStatusEditorActivity.this).getAppDatabase()
                    .statusDao().delete(statusEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // The reload creates a new adapter, so the deleted row disappears without tracking its
            // position.
            new getStatusData().execute();
            MyApplication.reFreshStatus = true;
            MyApplication.reFreshEditStatus = true;
            MyApplication.reFreshSingleEditStatus = true;
        }
    }

    /**
     * Both queries run on the background thread and replace the fields. onPostExecute then runs on
     * the UI thread and builds a new adapter and layout manager each time. The header count uses
     * the new list size, so 3 statuses read "3 Status added..." and none reads "No Status
     * added...".
     */
    private class getStatusData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            contactEntity = DatabaseClient.getInstance(SingleStatusEditorActivity.this).getAppDatabase()
                    .contactsDao().loadSingle(userId);
            statusEntities = DatabaseClient.getInstance(SingleStatusEditorActivity.this).getAppDatabase()
                    .statusDao().getAllStatusOfParticularUser(userId);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            statusEditAdapter = new StatusEditAdapter(SingleStatusEditorActivity.this, statusEntities, onStatusEditClick);
            rvStatusList.setLayoutManager(new LinearLayoutManager(SingleStatusEditorActivity.this, RecyclerView.VERTICAL, false));
            rvStatusList.setAdapter(statusEditAdapter);

            if(contactEntity != null){
                tvName.setText(contactEntity.getUSER_NAME());
            }else{
               tvName.setText("My Status");
            }

            if (statusEntities.size() == 0) {
                tvLastMessage.setText("No Status added...");
            } else {
                tvLastMessage.setText(statusEntities.size() + " Status added...");
            }
        }
    }

    /**
     * Writes the edited entity back through statusDao.update. It has no onPostExecute, so no
     * refresh flags are raised after a count change.
     */
    private class updateCountInDb extends AsyncTask<Void, Void, Void> {
        StatusEntity statusEntity;

        public updateCountInDb(StatusEntity statusEntity) {
            this.statusEntity = statusEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(SingleStatusEditorActivity.this).getAppDatabase()
                    .statusDao().update(statusEntity);
            return null;
        }
    }

    private void inIt() {
        rlProfilePicContainer = findViewById(R.id.rlProfilePicContainer);
        civProfilePic = findViewById(R.id.civProfilePic);
        ivAddButton = findViewById(R.id.ivAddButton);
        ivBack = findViewById(R.id.ivBack);
        tvLastMessage = findViewById(R.id.tvLastMessage);
        viewDivider = findViewById(R.id.viewDivider);
        rvStatusList = findViewById(R.id.rvStatusList);
        tvName = findViewById(R.id.tvName);

        // The divider and add button from the shared header layout are hidden on this screen.
        viewDivider.setVisibility(View.GONE);
        ivAddButton.setVisibility(View.GONE);

        intent = getIntent();
        // getExtras returns null when the intent carries no extras, so the launcher must supply
        // them. If only this key is missing, getInt yields 0.
        userId = intent.getExtras().getInt(getResources().getString(R.string.status_user_id_edit));
        fabImageVideo = findViewById(R.id.fabImageVideo);
        fabTextStatus = findViewById(R.id.fabTextStatus);

    }
}
