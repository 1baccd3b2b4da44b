/*
 * Displays the .mp4 files found in the app's Videos storage folder as a two-column grid, with an
 * adaptive banner ad above it. onCreate adds and loads the banner, finds the views, then starts
 * getData, which scans the folder on a background thread and on completion builds the adapter and
 * chooses between the grid and the empty view. Tapping a video opens VideoPreviewActivity for a
 * result, and a successful result triggers a rescan. Long-press selection mode shows the delete
 * icon, and the back key leaves that mode before it leaves the screen.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.VideoListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rvVideoList;
    /**
     * The same list object is shared with the adapter and is refilled on every scan, so it must
     * only hold files that passed the .mp4 check.
     */
    ArrayList<File> list = new ArrayList<>();
    VideoListAdapter videoListAdapter;
    ImageView ivBack;
    LinearLayout llMainContain;
    LinearLayout llEmpty;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Its visibility doubles as the selection-mode flag that onBackPressed checks.
     */
    ImageView ivDelete;

    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Called once from onCreate, after the ad view has been given its unit id and added to its
     * container.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive size; for example 1080 px at density
        // 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_video_list);

        adContainerView = findViewById(R.id.ad_view_container);
        // Create a new ad view.
        adView = new AdView(this);
        // The unit id must be set before loadAd is called in loadBanner.
        adView.setAdUnitId(getString(R.string.banner_list));
        // Add the ad view to its container.
        adContainerView.addView(adView);
        loadBanner();

        inIt();
        clickListener();
        // Started after inIt so the views it updates in onPostExecute have already been found.
        new getData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used when a video is opened; only a RESULT_OK from the preview
        // screen causes the folder to be rescanned.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            new getData().execute();
        }
    }

    /**
     * Shows either the empty placeholder or the main content, never both, based on how many files
     * the last scan found.
     */
    private void checkEmptyOrNot() {
        if (list.size() != 0) {
            llEmpty.setVisibility(View.GONE);
            llMainContain.setVisibility(View.VISIBLE);

        } else {
            llEmpty.setVisibility(View.VISIBLE);
            llMainContain.setVisibility(View.GONE);
        }
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Clearing first keeps repeated scans from adding the same files twice.
            list.clear();
            StorageUtills storageUtills = new StorageUtills(VideoListActivity.this);
            File videoPath = storageUtills.getCreatePackageStorageDirectoryPath("Videos");
            // listFiles returns null if the folder cannot be read; the loop below is skipped in
            // that case.
            File[] files = videoPath.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getAbsolutePath().endsWith(".mp4")) {
                    list.add(files[i]);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Callbacks the adapter uses for taps and for entering or leaving long-press selection
            // mode.
            VideoListAdapter.VideoClick videoClick = new VideoListAdapter.VideoClick() {
                @Override
                public void onClick(String videoPath) {
                    Intent intent = new Intent(VideoListActivity.this, VideoPreviewActivity.class);
                    intent.putExtra(getResources().getString(R.string.video_path), videoPath);
                    // Started for a result so the preview screen can ask for this list to be
                    // rebuilt when it finishes.
                    startActivityForResult(intent, 10001);
                }

                @Override
                public void onLongPressDelete(boolean deleteMode) {
                    if (deleteMode) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            };
            videoListAdapter = new VideoListAdapter(VideoListActivity.this, list, videoClick, 0);
            // Lays the videos out in two vertical columns.
            rvVideoList.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 2, RecyclerView.VERTICAL, false));
            rvVideoList.setAdapter(videoListAdapter);
            // Runs after the adapter is attached, so the empty placeholder reflects the scan that
            // just finished.
            checkEmptyOrNot();

        }
    }

    private void inIt() {
        rvVideoList = findViewById(R.id.rvVideoList);
        ivBack = findViewById(R.id.ivBack);
        llMainContain = findViewById(R.id.llMainContain);
        llEmpty = findViewById(R.id.llEmpty);
        ivDelete = findViewById(R.id.ivDelete);

    }

    @Override
    public void onBackPressed() {
        // While the delete icon is showing, back clears the selection instead of closing the
        // screen; a second back press leaves normally once the icon is hidden.
        if (ivDelete.getVisibility() == View.VISIBLE) {
            videoListAdapter.clearMultiSelected();
        } else {
            super.onBackPressed();
        }
    }
}
