/*
 * Drives the chat settings screen by clicking its views. Each choice must either land in the app's
 * preference file or start the expected screen. The tests cover real mode, the message-status
 * radios, the 24-hour clock, the date format spinner and the font screen link. They also cover the
 * theme dialog's restart and the wallpaper pick, crop and reset flow. Dialogs are found through
 * ShadowDialog and answered with press(...).
 */
package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ChatSettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.FontSettingActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.MainActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.WallpaperCropActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatSettingsActivityTest extends TestSupport {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the same named preference file the screens write, so values saved by the activity can
     * be asserted here.
     */
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void realModeStatusClockDateAndFontAreStored() {
        ChatSettingsActivity activity = Robolectric.setupActivity(ChatSettingsActivity.class);
        // With nothing stored, the seen radio is checked before any click.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbSeen)).isChecked());

        // Turning real mode on stores true and hides the receiver image at once.
        activity.findViewById(R.id.scRealMode).performClick();
        assertTrue(prefs.getBoolean(app.getString(R.string.real_mode_on), false));
        assertEquals(View.GONE, activity.findViewById(R.id.ivReceiver).getVisibility());

        activity.findViewById(R.id.llWaiting).performClick();
        // The default 3 passed to getInt differs from the expected 0, so the check fails if
        // nothing was saved.
        assertEquals(0, prefs.getInt(app.getString(R.string.message_status_setting), 3));
        // Choosing waiting also unchecks seen, so the rows behave as one exclusive group.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbWaiting)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.rbSeen)).isChecked());

        activity.findViewById(R.id.cb24HourFormate).performClick();
        assertTrue(prefs.getBoolean(app.getString(R.string.time_formate), false));

        ((Spinner) activity.findViewById(R.id.spDateFormate)).setSelection(1);
        // The spinner's selection reaches its listener through the main looper, so the looper is
        // idled before the saved date format is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt(app.getString(R.string.date_formate), 0));

        activity.findViewById(R.id.llFontSetting).performClick();
        assertEquals(FontSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * In the theme dialog, picking item 1 and confirming stores theme 1. It then starts
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    @Test
    public void darkThemeRestartsTheHomeScreen() {
        ChatSettingsActivity activity = Robolectric.setupActivity(ChatSettingsActivity.class);
        activity.findViewById(R.id.llTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, prefs.getInt(app.getString(R.string.theme), 0));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A bit test rather than equality lets other flags be set alongside CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * The wallpaper row opens a chooser for request 100 that wraps an ACTION_PICK for images. A
     * RESULT_OK carrying a file Uri starts the crop screen with that file's absolute path. Reset,
     * once confirmed, writes an empty path.
     */
    @Test
    public void wallpaperIsPickedForCroppingAndReset() throws Exception {
        ChatSettingsActivity activity = Robolectric.setupActivity(ChatSettingsActivity.class);
        activity.findViewById(R.id.llChangeDefaultWallpaper).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult below is routed back to the activity through this recorded request.
        assertEquals(100, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picked = new File(app.getFilesDir(), "wall.jpg");
        // A real file under the app's files directory gives the result Uri a path the crop intent
        // can be checked against.
        picked.createNewFile();
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), crop.getStringExtra(app.getString(R.string.crop_image_path)));

        prefs.putString(app.getString(R.string.user_wallpaper), "/some/wall.jpg");
        activity.findViewById(R.id.llResetDefaultWallpaper).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The default "x" differs from the expected "", so a missing key would fail the check.
        assertEquals("", prefs.getString(app.getString(R.string.user_wallpaper), "x"));
    }
}
