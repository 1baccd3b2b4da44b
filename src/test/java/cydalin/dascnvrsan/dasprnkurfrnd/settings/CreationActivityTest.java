/*
 * Tests the saved-media screen: the image page lists picture files from the folder named after the
 * app, and the video page lists files from the "Videos" folder. A tap opens a preview for result
 * with the file path as an extra. A long press enters multi-select and shows the delete icon;
 * while selecting, taps add rows, and delete removes the selected files and ends selection. Back
 * first leaves selection and only then closes the screen. Both pages are reached through static
 * fragment instances, which are cleared before each test.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.VideoPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.VideoListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.ImageFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.VideoFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreationActivityTest extends TestSupport {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPages() {
        // Both fragment instances are static and would carry over from the previous test, along
        // with their adapters and selections.
        ImageFragment.imageFragment = null;
        VideoFragment.videoFragment = null;
    }

    /**
     * Makes an empty file; only its name and extension matter to the lists.
     */
    static File saved(File folder, String name) throws Exception {
        File file = new File(folder, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void listsOpensAndDeletesSavedScreenshots() throws Exception {
        File folder = new StorageUtills(app).getCreatePackageStorageDirectoryPath(app.getString(R.string.app_name));
        File older = saved(folder, "2024_01_01.jpg"), newer = saved(folder, "2024_02_01.png"), newest = saved(folder, "2024_03_01.jpeg");
        // Four files exist but only three are listed, so the .txt file is filtered out while jpg,
        // png and jpeg are kept.
        saved(folder, "notes.txt");
        CreationActivity activity = start(CreationActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rvImage);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Images", ((TabLayout) activity.findViewById(R.id.tlCreation)).getTabAt(0).getText().toString());

        row(list, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SSPreviewActivity.class.getName(), open.intent.getComponent().getClassName());
        // Row 0 must be newest, so this checks both the list order and the path extra.
        assertEquals(newest.getAbsolutePath(), open.intent.getStringExtra(app.getString(R.string.ss_save_path)));

        // The long press on row 0 selects newest, and the later tap on row 2 adds older in
        // selection mode; deleting must remove exactly those two files and keep newer.
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, activity.ivDelete.getVisibility());
        row(list, 2).performClick();
        // The adapter is kept before the delete, so its selection can be checked afterwards.
        VideoListAdapter selection = ImageFragment.getInstance().videoListAdapter;
        click(activity, R.id.ivDelete);
        assertTrue(selection.getMultiSelectedFolders().isEmpty());
        assertFalse(newest.exists());
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, ImageFragment.getInstance().videoListAdapter.getItemCount());
        assertEquals(View.GONE, activity.ivDelete.getVisibility());
    }

    @Test
    public void opensASavedVideoAndBackLeavesSelectionFirst() throws Exception {
        File video = saved(new StorageUtills(app).getCreatePackageStorageDirectoryPath("Videos"), "call.mp4");
        CreationActivity activity = start(CreationActivity.class, null);
        ((ViewPager) activity.findViewById(R.id.vpCreation)).setCurrentItem(1);
        // settle() lets the second page create its fragment and load the video list.
        settle();
        // The video page reuses the rvImage id for its list.
        RecyclerView list = VideoFragment.getInstance().getView().findViewById(R.id.rvImage);

        row(list, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoPreviewActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), open.intent.getStringExtra(app.getString(R.string.video_path)));

        row(list, 0).performLongClick();
        // With a selection active, the first back only clears it and the screen stays open; the
        // second back finishes the screen.
        activity.onBackPressed();
        assertFalse(VideoFragment.getInstance().videoListAdapter.isMultiSelected());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
