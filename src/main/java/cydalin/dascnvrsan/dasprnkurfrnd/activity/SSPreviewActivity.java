/*
 * Previews a saved screenshot whose file path arrives in the intent, with a banner ad and an
 * interstitial ad. The user can share or delete the file. onCreate applies the theme, adds and
 * loads an adaptive banner, starts loading the interstitial, and reads the path. Then it decodes
 * the file into the preview. Leaving by the back button or the system back key shows a brief
 * transparent dialog, shows the interstitial if one has loaded, and finishes. Delete asks for
 * confirmation, removes the file and returns RESULT_OK; share sends the file through a
 * FileProvider content URI.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;

public class SSPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack, ivShare, ivDelete;
    ImageView ivPreview;
    Intent intent;
    /**
     * Empty until inIt reads the extra, so imageSetup must run after inIt.
     */
    String path = "";
    private SharePreferenceUtils sharePreferenceUtils;
    private FrameLayout adContainerView;
    private AdView adView;
    String TAG = "FBADS";
    /**
     * Set only when the load callback succeeds and reset to null on failure; showInterstitialAdMob
     * checks it before showing.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        // A full-screen, non-cancelable dialog with a transparent background that covers the 500
        // ms before the interstitial is shown and the activity finishes.
        Dialog dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(view1);
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogTransparent.dismiss();
                // The interstitial is shown and the activity finishes straight after; the ad
                // appears over whatever screen is beneath.
                showInterstitialAdMob();
                finish();
            }
        }, 500);
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75 gives
        // 392.7, which truncates to 392 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadInterstitialAdAdMOb() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_ss_preview), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }


    private void showInterstitialAdMob() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_ss_preview);
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code, so its ad unit id is set here and its size in loadBanner,
        // both before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_preview));
        adContainerView.addView(adView);

        // The banner is loaded after the AdView is attached, and imageSetup runs last because it
        // needs the path that inIt reads.
        loadBanner();
        loadInterstitialAdAdMOb();
        inIt();
        clickListener();
        imageSetup();
    }

    private void clickListener() {
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void imageSetup() {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // the preview then shows nothing.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);
        ivPreview.setImageBitmap(myBitmap);
    }

    private void inIt() {
        intent = getIntent();
        ivPreview = findViewById(R.id.ivPreview);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivDelete = findViewById(R.id.ivDelete);
        path = intent.getExtras().getString(getResources().getString(R.string.ss_save_path));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ivBack: {
                onBackPressed();
            }
            break;


            case R.id.ivDelete: {
                AlertDialog.Builder builder;
                // Theme 0 selects the default dialog style; any other value selects the dark
                // style.
                int[] theme = new int[]{sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};
                if (theme[0] == 0) {

                    builder = new AlertDialog.Builder(this, R.style.DefaultAlertDialogAppTheme);
                } else {
                    builder = new AlertDialog.Builder(this, R.style.DefaultAlertDialogDarkTheme);
                }

                builder.setMessage("Do you want to delete image?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted only if it still exists. Otherwise the dialog closes
                        // and the preview stays open without a result.
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            // RESULT_OK tells the calling screen that the image was removed.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = builder.create();
                // The background drawable follows the same theme rule and is set before show().
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0)
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                else
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                // Touches outside the dialog do not dismiss it, so only OK or CANCEL close it.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
            break;

            case R.id.ivShare: {
                File file = new File(path);

                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared with that authority, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                String shareBody = getPackageName();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The text extra holds the app name, a blank line and a store link built from the
                // package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n" + "Check out the App at: https://play.google.com/store/apps/details?id=" + shareBody);
                // MIME type matching is case-sensitive
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Send Image:"));
            }
            break;

        }
    }
}
