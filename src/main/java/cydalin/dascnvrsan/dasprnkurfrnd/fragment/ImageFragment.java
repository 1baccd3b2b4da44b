/*
 * Lists the images saved in the app's package storage folder in a two-column grid, in descending
 * name order, and deletes files picked in multi-select. getData scans the folder off the main
 * thread for .jpg, .png and .jpeg files, orders them, then builds the adapter and toggles the
 * empty layout. Tapping an image opens the preview for a result, and a RESULT_OK return rescans
 * the folder; long-press selection shows or hides the host CreationActivity's delete icon.
 * deleteAllFiles takes the adapter's selected files, deletes them in the background, ends
 * multi-select and rescans.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.VideoListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageFragment extends Fragment {
    Activity activity;

    RecyclerView rvImage;
    ArrayList<File> imageList = new ArrayList<>();
    /**
     * Replaced on each load; deleteAllFiles and DeleteFiles both use it, so they need a finished
     * load.
     */
    public VideoListAdapter videoListAdapter;
    LinearLayout llEmpty, llMainContain;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static ImageFragment imageFragment;

    public void deleteAllFiles() {
        // Reads the adapter's current selection, which requires getData to have finished so
        // videoListAdapter is set.
        ArrayList<File> files = videoListAdapter.getMultiSelectedFolders();
        new DeleteFiles(files).execute();
    }

    public static ImageFragment getInstance() {
        if (imageFragment == null)
            imageFragment = new ImageFragment();

        return imageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvImage = view.findViewById(R.id.rvImage);
        llEmpty = view.findViewById(R.id.llEmpty);
        llMainContain = view.findViewById(R.id.llMainContain);

        // activity must be set before getData starts, because its background work reads it.
        activity = getActivity();

        new getData().execute();
    }

    /**
     * Shows the empty layout when there are zero images, and the main content otherwise.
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

    private class getData extends AsyncTask<Void, Void, Void> {
        /**
         * Collected on the background thread and published to imageList only in onPostExecute on
         * the main thread.
         */
        ArrayList<File> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            StorageUtills storageUtills = new StorageUtills(activity);
            // listFiles() returns null when the folder is missing or unreadable, and the loop
            // below is then skipped.
            File[] files = storageUtills.getCreatePackageStorageDirectoryPath(activity.getResources().getString(R.string.app_name)).listFiles();

            for (int i = 0; files != null && i < files.length; i++) {
                // Matching is by path suffix and is case-sensitive, so a file ending in .JPG is
                // not listed.
                if (files[i].getAbsolutePath().endsWith(".jpg") || files[i].getAbsolutePath().endsWith(".png") || files[i].getAbsolutePath().endsWith(".jpeg"))
                    loaded.add(files[i]);
            }

            // Sorts names in ascending String order and then reverses them, giving descending
            // order: a.jpg, c.jpg, b.jpg become c.jpg, b.jpg, a.jpg.
            Collections.sort(loaded, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return file.getName().compareTo(t1.getName());
                }
            });
            Collections.reverse(loaded);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            imageList = loaded;
            // Each load builds a new adapter, so any earlier selection is dropped.
            videoListAdapter = new VideoListAdapter(activity,
                    imageList,
                    new VideoListAdapter.VideoClick() {
                        @Override
                        public void onClick(String path) {
                            Intent intent = new Intent(activity, SSPreviewActivity.class);
                            intent.putExtra(getResources().getString(R.string.ss_save_path), path);
                            // Request code 10001 links the preview's result back to
                            // onActivityResult.
                            startActivityForResult(intent, 10001);
                        }

                        @Override
                        public void onLongPressDelete(boolean check) {
                            // Assumes the host is CreationActivity; its delete icon is shown when
                            // check is true and hidden otherwise.
                            if (check)
                                ((CreationActivity) activity).ivDelete.setVisibility(View.VISIBLE);
                            else
                                ((CreationActivity) activity).ivDelete.setVisibility(View.GONE);
                        }
                    },
                    0);

            rvImage.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
            rvImage.setAdapter(videoListAdapter);

            checkEmptyOrNot();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the preview rescans the folder; other results leave the grid as it
        // is.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            new getData().execute();
        }
    }

    private class DeleteFiles extends AsyncTask<Void, Void, Void> {
        ArrayList<File> selectedFiles;

        public DeleteFiles(ArrayList<File> selectedFiles) {
            this.selectedFiles = selectedFiles;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < selectedFiles.size(); i++) {
                // Files that no longer exist are skipped, and the return value of delete() is not
                // checked.
                if (selectedFiles.get(i).exists()) {
                    final int index = i;
                    // toasts must be shown from the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the selection index of each existing file as a short toast.
                            Toast.makeText(activity, index + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                    selectedFiles.get(i).delete();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Leaves multi-select mode and rescans, so the grid matches what is on disk.
            videoListAdapter.closeMulti();
            new getData().execute();
        }
    }
}
