/*
 * Checks the settings hub. It shows the stored profile name and the default about text, and its
 * rows open the profile, chat settings and privacy screens. Clear-all-data acts only on the
 * positive button. Share and rate start the expected intents, and rating raises the rater's stored
 * count.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ChatSettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.PrivacyPolicyActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ProfileActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.RateAppDialog;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends TestSupport {
    final Application app = RuntimeEnvironment.getApplication();
    final SharePreferenceUtils prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));

    @Test
    public void showsTheOwnProfileAndOpensTheOtherScreens() {
        // The name is stored before launch, since the screen reads it during setup.
        prefs.putString(app.getString(R.string.my_profile_name), "Ann");
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        // With no about text stored, the default line is shown.
        assertEquals("Hey there! I am using WhatsCheat", ((TextView) activity.findViewById(R.id.tvAboutStatus)).getText().toString());

        activity.findViewById(R.id.rlMainContainer).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The own profile is passed as Integer.MAX_VALUE under edit_contact_id; the default 0
        // makes a missing extra fail.
        assertEquals(Integer.MAX_VALUE, profile.getIntExtra(app.getString(R.string.edit_contact_id), 0));
        activity.findViewById(R.id.rlChatContainer).performClick();
        assertEquals(ChatSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.llPrivacyPolicy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrivacyPolicyPageIsTheBundledAsset() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView web = activity.findViewById(R.id.privacypolicyweb);
        // The policy is loaded from the bundled asset, and the asset itself is checked to contain
        // its heading.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open("privacypolicy.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Privacy Policy"));
        }
    }

    @Test
    public void clearsAllDataOnlyAfterConfirmation() throws Exception {
        // One contact and a saved wallpaper give the clear action something to remove.
        contact(1, "Bob", false, false);
        prefs.putString(app.getString(R.string.user_wallpaper), "/some/wall.jpg");
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        activity.findViewById(R.id.rlClearAllDataContainer).performClick();
        // The negative button keeps everything, so the contact is still there.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, (int) room(() -> db().contactsDao().getAllContact(false).size()));

        activity.findViewById(R.id.rlClearAllDataContainer).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The database is read only after settle(), since the clearing started by the button may
        // not be done when press returns.
        settle();
        assertEquals(0, (int) room(() -> db().contactsDao().getAllContact(false).size()));
        assertEquals("", prefs.getString(app.getString(R.string.user_wallpaper), "x"));
        // Clearing also raises all three static refresh flags in MyApplication.
        assertTrue(MyApplication.reFreshData && MyApplication.reFreshStatus && MyApplication.reFreshCall);
    }

    @Test
    public void sharesTheAppAndRatesItInTheStore() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The share text must end with the store listing for this package.
        String listing = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        activity.findViewById(R.id.llShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(listing));

        activity.findViewById(R.id.llRateUs).performClick();
        // The rate row opens a dialog whose rate button starts a market view intent for this
        // package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateUs).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The tap is counted in the separate app_rater preference file; after it, rate_count
        // equals RateAppDialog.rate_count plus one.
        assertEquals(RateAppDialog.rate_count + 1, app.getSharedPreferences("app_rater", 0).getInt("rate_count", 0));
    }
}
