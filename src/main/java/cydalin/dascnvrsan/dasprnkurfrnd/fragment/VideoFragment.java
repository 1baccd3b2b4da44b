/*
 * Lists the .mp4 files in the app's "Videos" storage folder in a two-column grid, or shows an
 * empty-state layout when there are none, and lets the user open or bulk-delete them.
 * onViewCreated binds the views and starts the background scan getData, whose onPostExecute builds
 * a fresh adapter and toggles the empty view. Finishing a deletion, or an OK result from the
 * preview screen, re-runs that scan, so the grid is rebuilt from disk rather than edited in place.
 * The long-press callback expects the host activity to be a CreationActivity.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.VideoListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoFragment extends Fragment {


    RecyclerView rvImage;
    /**
     * Replaced wholesale by each scan's result; checkEmptyOrNot decides what to show from its
     * size.
     */
    ArrayList<File> imageList = new ArrayList<>();
    Activity activity;
    LinearLayout llEmpty, llMainContain;
    /**
     * Stays null until the first scan's onPostExecute runs, so deleteAllFiles and DeleteFiles
     * depend on at least one finished scan.
     */
    public VideoListAdapter videoListAdapter;
    public static VideoFragment videoFragment;

    /**
     * Creates the shared instance on the first call only; every later call returns that same
     * object.
     */
    public static VideoFragment getInstance() {
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        return videoFragment;
    }

    public VideoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the files the adapter reports as multi-selected and deletes them on a background task,
     * which then refreshes the grid itself.
     */
    public void deleteAllFiles() {

        ArrayList<File> arrayList = videoListAdapter.getMultiSelectedFolders();
        new DeleteFiles(arrayList).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvImage = view.findViewById(R.id.rvImage);
        llEmpty = view.findViewById(R.id.llEmpty);
        llMainContain = view.findViewById(R.id.llMainContain);
        // Cached here because the background tasks and adapter callbacks use it after this method
        // returns.
        activity = getActivity();
        new getData().execute();
    }

    /**
     * Scans the folder on a background thread, then on the main thread swaps in the result,
     * attaches a new adapter and updates the empty state.
     */
    private class getData extends AsyncTask<Void, Void, Void> {
        ArrayList<File> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {

            // Filled into a new list so a repeated scan replaces the list rather than appending
            // duplicates; the shown list is swapped in onPostExecute.


            StorageUtills storageUtills = new StorageUtills(activity);

            File file1 = null;
            file1 = storageUtills.getCreatePackageStorageDirectoryPath("Videos");

            // listFiles returns null when the path is not a readable directory; the loop condition
            // then adds nothing, which leads to the empty layout.
            File[] files = file1.listFiles();


            for (int i = 0; files != null && i < files.length; i++) {

                // The match is case-sensitive on the whole path: "clip.mp4" is kept, "clip.MP4" is
                // skipped.
                if (files[i].getAbsolutePath().endsWith(".mp4")) {
                    loaded.add(files[i]);
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imageList = loaded;
            // A new adapter is built on every scan so it holds the list that was just loaded.
            videoListAdapter = new VideoListAdapter(activity, imageList, new VideoListAdapter.VideoClick() {
                @Override
                public void onClick(String paths) {
                    Intent intent = new Intent(activity, VideoPreviewActivity.class);
                    intent.putExtra(getResources().getString(R.string.video_path), paths);
                    // Request code 10001 is matched in onActivityResult, which triggers a rescan
                    // when the preview screen returns RESULT_OK.
                    startActivityForResult(intent, 10001);
                }

                @Override
                public void onLongPressDelete(boolean show) {

                    // Shows or hides the host's delete icon; the cast throws ClassCastException if
                    // the host is not a CreationActivity.
                    if (show) {
                        ((CreationActivity) activity).ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ((CreationActivity) activity).ivDelete.setVisibility(View.GONE);
                    }
                }
            }, 1);
            rvImage.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
            rvImage.setAdapter(videoListAdapter);

            checkEmptyOrNot();

        }
    }

    /**
     * Shows exactly one of the empty placeholder and the main container, based on how many files
     * the current list holds.
     */
    private void checkEmptyOrNot() {
        if (imageList.size() != 0) {
            llEmpty.setVisibility(View.GONE);
            llMainContain.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            llMainContain.setVisibility(View.GONE);

        }
    }

    /**
     * Deletes the given files off the main thread, then on the main thread calls closeMulti on the
     * current adapter and starts a rescan.
     */
    private class DeleteFiles extends AsyncTask<Void, Void, Void> {

        ArrayList<File> arrayList = new ArrayList<>();

        public DeleteFiles(ArrayList<File> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < arrayList.size(); i++) {

                // Only files that still exist are deleted; the result of delete is not checked, so
                // a file that could not be removed reappears on the rescan.
                if (arrayList.get(i).exists()) {
                    arrayList.get(i).delete();
                }

            }

            // Sorting by name and then reversing gives descending name order, e.g. a.mp4, b.mp4,
            // c.mp4 becomes c.mp4, b.mp4, a.mp4.
            Collections.sort(imageList, new Comparator<File>() {
                @Override
                public int compare(final File object1, final File object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
            Collections.reverse(imageList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Called on the adapter that held the selection, before the rescan replaces that
            // adapter with a new one.
            videoListAdapter.closeMulti();
            // The rescan replaces imageList, so the order set above is replaced by
            // folder order.
            new getData().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rescan runs only for request code 10001 with RESULT_OK; any other result leaves the
        // grid as it is.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                new getData().execute();
            }
        }
    }
}
