/*
 * Shows the user's own profile (picture, name and about text) read from shared preferences, and
 * routes taps on the settings rows to other screens, dialogs, or share and store intents. onCreate
 * applies the stored theme before setContentView, then looks up the views, wires each row to the
 * single onClick, and fills the profile header. Clearing data runs DeleteAllData off the UI
 * thread. It empties the Room tables and the wallpaper preference, then raises MyApplication
 * refresh flags so other screens reload. onResume refills the header only while
 * MyApplication.reFreshSharedPreferenceData is set.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.RateAppDialog;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    CircleImageView civProfilePic;
    EmojiTextView tvUserName, tvAboutStatus;
    RelativeLayout rlChatContainer, rlClearAllDataContainer, rlMainContainer;
    SharePreferenceUtils sharePreferenceUtils;
    LinearLayout llPrivacyPolicy, llRateUs, llShareApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme must be applied before setContentView so the inflated layout picks it up. A
        // stored value of 0 is the light theme and any other value is dark, the same test used for
        // the placeholder and dialog backgrounds below.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_settings);

        inIt();
        clickListener();
        sharePreferenceValuesSetup();
    }

    /**
     * Each preference has a fallback, so a fresh install still shows a name and an about line. An
     * empty picture path, which is the default, selects a bundled placeholder instead of a file.
     */
    private void sharePreferenceValuesSetup() {
        String my_profile_pic_path = sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_pic_path), "");
        String my_profile_name = sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_name), "User");
        String my_profile_about = sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_about), "Hey there! I am using WhatsCheat");

        if (my_profile_pic_path.equals("")) {
            // Theme 0 gives the light placeholder and any other theme value gives the dark one.
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                Glide.with(this).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
            } else {
                Glide.with(this).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(civProfilePic);
            }
        } else {
            // The stored path is decoded directly. If the file is missing or cannot be decoded,
            // decodeFile returns null and the view is left with no image.
            civProfilePic.setImageBitmap(BitmapFactory.decodeFile(my_profile_pic_path));
        }


        tvUserName.setText(my_profile_name);
        tvAboutStatus.setText(my_profile_about);
    }

    /**
     * All seven views share this activity as their listener, so onClick tells them apart by view
     * id.
     */
    private void clickListener() {
        ivBack.setOnClickListener(this);
        rlChatContainer.setOnClickListener(this);
        rlClearAllDataContainer.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);
        llRateUs.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
        rlMainContainer.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is
     * inflated.
     */
    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        civProfilePic = findViewById(R.id.civProfilePic);
        tvUserName = findViewById(R.id.tvUserName);
        tvAboutStatus = findViewById(R.id.tvAboutStatus);
        rlChatContainer = findViewById(R.id.rlChatContainer);
        rlClearAllDataContainer = findViewById(R.id.rlClearAllDataContainer);
        rlMainContainer = findViewById(R.id.rlMainContainer);
        llPrivacyPolicy = findViewById(R.id.llPrivacyPolicy);
        llRateUs = findViewById(R.id.llRateUs);
        llShareApp = findViewById(R.id.llShareApp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlChatContainer:
                startActivity(new Intent(this, ChatSettingsActivity.class));
                break;
            case R.id.rlClearAllDataContainer:
                // Asks for confirmation first, and only Yes starts the background delete.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure to clear all data?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        new DeleteAllData().execute();
                    }
                });

                // No has an empty handler, because an AlertDialog button closes the dialog on its
                // own.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                // The window background can only be set once the dialog exists, so it is set
                // between create and show. Theme 0 gets the light shape and other themes get the
                // dark one.
                AlertDialog alert = builder.create();
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    alert.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                alert.show();
                break;
            case R.id.rlMainContainer:
                // Integer.MAX_VALUE is sent as the edit-contact id. The status editor sends the
                // same value when it has no stored contact row.
                startActivity(new Intent(this, ProfileActivity.class)
                        .putExtra(getResources().getString(R.string.edit_contact_id), Integer.MAX_VALUE));
                break;
            case R.id.llPrivacyPolicy:
                startActivity(new Intent(SettingsActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.llShareApp:

                // Any exception from building or launching the chooser is swallowed, so a failed
                // share simply does nothing.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The shared text is the app name plus a store link built from this package's
                    // name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name) + " app from   - https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Application"));
                } catch (Exception e) {
                }

                break;
            case R.id.llRateUs:
                // Mode 0 opens the app_rater preferences privately. The same file and keys feed
                // the rate_count and do_not_show_again values written below.
                SharedPreferences prefs = getSharedPreferences("app_rater", 0);
                SharedPreferences.Editor editor = prefs.edit();

                prefs.getBoolean("do_not_show_again", false);

                final Dialog dialog2 = new Dialog(SettingsActivity.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog2.setCancelable(true);
                // The dialog can be closed with back or Ask Later, but not by touching outside it.
                dialog2.setCanceledOnTouchOutside(false);

                View view1 = getLayoutInflater().inflate(R.layout.rate_us_dialog, null);

                TextView tv_ask_later = view1.findViewById(R.id.tvAskLater);
                TextView tv_rate_us = view1.findViewById(R.id.tvRateUs);

                tv_ask_later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });

                tv_rate_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If RateAppDialog.rate_count is above 2, the tap only stores
                        // do_not_show_again and closes the dialog. Otherwise it stores the count
                        // plus one and opens the store. For example, a count of 2 writes 3 and
                        // opens the market, while a count of 3 only sets the flag.
                        if (RateAppDialog.rate_count > 2) {
                            if (editor != null) {
                                editor.putBoolean("do_not_show_again", true);
                                // commit writes synchronously on the UI thread before the dialog
                                // closes.
                                editor.commit();
                            }
                        } else {
                            if (editor != null) {
                                editor.putInt("rate_count", RateAppDialog.rate_count + 1);
                                editor.commit();
                            }

                            // The market: scheme targets an installed store app. When nothing
                            // handles it, ActivityNotFoundException switches to the web listing
                            // and shows a toast.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                Toast.makeText(SettingsActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        }
                        dialog2.dismiss();
                    }
                });

                dialog2.setContentView(view1);
                dialog2.show();
                break;
        }
    }

    /**
     * The deletes run on the background thread so the UI thread is not blocked. Each of the nine
     * tables is cleared in turn through the shared DatabaseClient instance. The wallpaper
     * preference is reset to empty in the same step, so the cleared state covers preferences as
     * well as tables.
     */
    private class DeleteAllData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .autoAddConversationDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .callDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .contactMessageDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .contactsDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .groupDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .messageDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .receiveDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .statusDao().deleteAllRows();
            DatabaseClient.getInstance(SettingsActivity.this).getAppDatabase()
                    .videoDao().deleteAllRows();
            sharePreferenceUtils.putString(getResources().getString(R.string.user_wallpaper), "");

            return null;
        }

        /**
         * Runs on the UI thread after every delete has finished. It sets the flags that other
         * screens check, so their cached lists reload on their next check.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            MyApplication.reFreshData = true;
            MyApplication.reFreshStatus = true;
            MyApplication.reFreshCall = true;

            Toast.makeText(SettingsActivity.this, "All data cleared", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onResume also runs right after onCreate. The flag is not cleared here, so the header is
     * rebuilt on each resume while the flag stays set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.reFreshSharedPreferenceData) {
            sharePreferenceValuesSetup();
        }
    }
}
