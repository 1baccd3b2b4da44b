package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SSPreviewActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRoots() throws Exception {
        Wait.forgetFileProviderRoots();
    }

    SSPreviewActivity open(File shot) {
        Intent intent = new Intent(app, SSPreviewActivity.class).putExtra(app.getString(R.string.ss_save_path), shot.getAbsolutePath());
        return Robolectric.buildActivity(SSPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void sharesAndDeletesTheScreenshot() throws Exception {
        File shot = CreationActivityTest.saved(new StorageUtills(app).getCreatePackageStorageDirectoryPath(app.getString(R.string.app_name)), "shot.jpg");
        SSPreviewActivity activity = open(shot);

        activity.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());

        activity.findViewById(R.id.ivDelete).performClick();
        Wait.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(shot.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingShowsNoInterstitial() throws Exception {
        SSPreviewActivity activity = open(new File(app.getFilesDir(), "missing.jpg"));
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
