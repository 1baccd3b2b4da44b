/*
 * Shows the videos stored in the database for calls with one contact, and lets the user add,
 * delete or pick a video. getVideoData loads the contact and the video rows in the background and
 * then builds a fresh adapter, and it reruns after each successful delete. Adding goes through the
 * system picker: the returned path is inserted by AddVideo and appended to the list the current
 * adapter holds. Picking a video whose file still exists opens VideoCallActivity with that path
 * and the contact id, then closes this screen. On first visit a one-step tutorial points at the
 * add button.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.VideoLibraryAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnVideoClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTarget;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTargetSequence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoLibraryActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    ImageView ivVideoLibrary;
    RecyclerView rvVideos;
    Intent intent;
    int userId;
    VideoLibraryAdapter videoLibraryAdapter;
    /**
     * Replaced by the list the DAO returns on every load; AddVideo appends to whichever list is
     * current, which is the same object the adapter holds, so notifyDataSetChanged shows the new
     * row.
     */
    List<VideoEntity> videoList = new ArrayList<>();
    ContactEntity contactEntity;
    SharePreferenceUtils sharePreferenceUtils;
    LinearLayout llEmpty;

    /**
     * Handed to each adapter built in getVideoData, so taps and delete requests on rows come back
     * here.
     */
    OnVideoClick onVideoClick = new OnVideoClick() {
        @Override
        public void onClick(VideoEntity videoEntity) {

            // The row only keeps a path, and the file may have been moved or deleted since it was
            // added, so the call screen is opened only when the file is still on disk.
            if (new File(videoEntity.getVIDEO_PATH()).exists()) {
                Intent intent = new Intent(VideoLibraryActivity.this, VideoCallActivity.class);
                intent.putExtra(getResources().getString(R.string.video_select_path), videoEntity.getVIDEO_PATH());
                intent.putExtra(getResources().getString(R.string.contact_video_id), userId);
                startActivity(intent);
                // Closing the library means leaving the call screen returns to whatever screen
                // came before the library.
                finish();
            } else {
                Toast.makeText(VideoLibraryActivity.this, "Video Not Found", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDeletClick(VideoEntity videoEntity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoLibraryActivity.this);
            builder.setMessage("Do you want to delete video?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Yes button deletes; No and dismissing the dialog leave the row in
                    // place.
                    new deleteVideo(videoEntity).execute();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alertDialog = builder.create();

            // Theme value 0 gets the light dialog background, and any other value gets the dark
            // one, mirroring how the activity theme is chosen.
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }

            alertDialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_video_library);
        inIt();
        clickListener();
        new getVideoData(userId).execute();
        // The preference defaults to true, so the tutorial appears until the sequence finishes;
        // cancelling it leaves the flag unset, so it shows again on the next visit.
        if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.firstTimeVideoLibrary), true)) {
            showTapTargetView();
        }

    }

    private void showTapTargetView() {
        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        TapTargetSequence tapTargetSequence2 = tapTargetSequence.targets(TapTarget.forView(findViewById(R.id.ivVideoLibrary), "Tap here to add video").tintTarget(true));
        tapTargetSequence2.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                sharePreferenceUtils.putBoolean(getResources().getString(R.string.firstTimeVideoLibrary), false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }
        }).start();

    }

    /**
     * Deletes one video row off the main thread, then reloads the whole list on success.
     */
    private class deleteVideo extends AsyncTask<Void, Void, Void> {
        VideoEntity videoEntity;
        int check;

        public deleteVideo(VideoEntity videoEntity) {
            this.videoEntity = videoEntity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // check holds the count returned by the DAO's delete; a positive value reloads the
            // list, and 0 shows an "ERROR" toast.
            check = DatabaseClient.getInstance(VideoLibraryActivity.this).getAppDatabase().videoDao().delete(videoEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (check > 0) {
                new getVideoData(userId).execute();
            } else {
                Toast.makeText(VideoLibraryActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivVideoLibrary.setOnClickListener(this);
    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        ivVideoLibrary = findViewById(R.id.ivVideoLibrary);
        rvVideos = findViewById(R.id.rvVideos);
        llEmpty = findViewById(R.id.llEmpty);
        intent = getIntent();
        // The contact id is required; it is passed on to the call screen and used to load the
        // contact shown in each row.
        userId = intent.getExtras().getInt(getResources().getString(R.string.contact_video_id));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivVideoLibrary) {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1003 is the one onActivityResult checks; cancelling the picker returns
            // a different result code and nothing is added.
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1003);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            // Only the converted file path is stored, not the content URI, which is why playback
            // later opens the file directly.
            String videoPath = Util.getPathFromUri(this, data.getData());
            new AddVideo(videoPath).execute();
        }
    }

    private class AddVideo extends AsyncTask<Void, Void, Void> {
        String path;
        long id;

        public AddVideo(String path) {
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            VideoEntity videoEntity = new VideoEntity();
            videoEntity.setVIDEO_PATH(path);
            // The row id returned by insert is cast to int and set on the entity so later deletes
            // from the list can match this row.
            id = DatabaseClient.getInstance(VideoLibraryActivity.this).getAppDatabase().videoDao().insert(videoEntity);
            videoEntity.setId((int) id);
            // The entity is added to the in-memory list here instead of reloading from the
            // database, and onPostExecute then refreshes the adapter.
            videoList.add(videoEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (videoList.size() != 0) {
                rvVideos.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                rvVideos.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
            videoLibraryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The video query takes no contact id, so every stored video is listed whatever contact was
     * passed; the contact is only handed to the adapter for display.
     */
    class getVideoData extends AsyncTask<Void, Void, Void> {
        int id;

        public getVideoData(int id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            contactEntity = DatabaseClient.getInstance(VideoLibraryActivity.this).getAppDatabase().contactsDao().loadSingle(id);
            // Clearing first empties the list the previous adapter still holds before the field is
            // pointed at the new result.
            videoList.clear();
            videoList = DatabaseClient.getInstance(VideoLibraryActivity.this).getAppDatabase().videoDao().getAllVideo();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is created on every load rather than updating the old one, so it
            // always wraps the freshly returned list.
            videoLibraryAdapter = new VideoLibraryAdapter(VideoLibraryActivity.this, videoList, contactEntity, onVideoClick);
            rvVideos.setLayoutManager(new LinearLayoutManager(VideoLibraryActivity.this, RecyclerView.VERTICAL, false));
            rvVideos.setAdapter(videoLibraryAdapter);
            if (videoList.size() != 0) {
                rvVideos.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                rvVideos.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);

            }
        }
    }

}
