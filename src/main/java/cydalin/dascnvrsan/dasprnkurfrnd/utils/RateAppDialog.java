package cydalin.dascnvrsan.dasprnkurfrnd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;

/**
 * The "rate us" dialog. It keeps the "app_rater" preferences that MainActivity's back key reads:
 * launch, "ask later" and "rate us" counts, and the first and last times it was shown.
 */
public class RateAppDialog {

    /**
     * A static copy of the stored count, reloaded from preferences on each AppLaunch.
     */
    public static int rate_count = 1;

    public static void AppLaunch(Activity activity, int layout, int askLaterId, int rateUsId, String from) {
        SharedPreferences prefs = activity.getSharedPreferences("app_rater", 0);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        rate_count = prefs.getInt("rate_count", 1);
        // This is set only once: a stored 0 means no launch has been recorded yet.
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // The count starts from a default of 1, so the first launch stores 2.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        // commit writes synchronously, so the counts are saved before the dialog shows.
        editor.commit();

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.findViewById(askLaterId).setOnClickListener(v -> {
            editor.putInt("never_count", prefs.getInt("never_count", 1) + 1).commit();
            dialog.dismiss();
            // "Ask later" closes the activity too, but only when called from the main screen.
            if ("main".equals(from)) {
                activity.finish();
            }
        });
        dialog.findViewById(rateUsId).setOnClickListener(v -> {
            rate_count++;
            editor.putInt("rate_count", rate_count).commit();
            try {
                // The store app's market link is tried first; when no app handles it, the web page
                // opens instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
