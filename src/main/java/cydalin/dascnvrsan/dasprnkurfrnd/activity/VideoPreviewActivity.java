/*
 * Plays a video file whose path arrives in the launching intent, with a seek bar, elapsed and
 * total time labels, a play/pause toggle, share and delete actions, an adaptive banner ad and an
 * interstitial ad. onCreate applies the saved theme, starts both ad loads, binds the views, then
 * hands the file to the VideoView through a FileProvider content URI. Once the player is prepared,
 * a repeating Handler task moves the seek bar and elapsed-time label, and onDestroy removes that
 * task. Deleting the file returns RESULT_OK to the caller. Leaving through back or the back icon
 * waits briefly, offers the interstitial, then finishes.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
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

/**
 * The activity is the click listener for its own back, share, delete and play buttons, and onClick
 * tells them apart by view id.
 */
public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener{

    Intent intent;
    ImageView ivBack;
    VideoView videoView;
    SeekBar seekBar;
    String videoPath;
    Uri videoURI;
    ImageView ivShare, ivDelete, playonly;
    LinearLayout ll_progress_bar;
    /**
     * Both values are in milliseconds. They are cast to long for the time labels and to int for
     * the seek bar.
     */
    double current_duration, total_duration;
    SharePreferenceUtils sharePreferenceUtils;
    TextView tvCurrentTime,tvTotalTime;
    /**
     * The Handler is created with the activity, on the main thread, so the progress task it runs
     * can update views directly.
     */
    final Handler handler = new Handler();
    int stopPosition=-1;
    /**
     * Stays null until an interstitial finishes loading, and is reset to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private AdView adView;


    @Override
    public void onBackPressed() {

        // A full-screen dialog with a transparent background covers the screen during the pause
        // before leaving. It is not cancelable, so a second back press cannot dismiss it early.
        final Dialog dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
        dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        dialogTransparent.setContentView(contentView);
        dialogTransparent.setCancelable(false);
        dialogTransparent.show();

        // After 500 ms the cover is dismissed, the interstitial is shown if one has loaded, and
        // the activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogTransparent.dismiss();
                showInterstitialAdMob();
                finish();
            }
        }, 500);
    }


    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The size must be set on the AdView before loadAd is called.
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

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The screen width is converted from pixels to density-independent units. For example,
        // 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadInterstitialAdAdMOb() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only one interstitial is requested per activity creation. The callback either stores the
        // loaded ad or clears the field.
        InterstitialAd.load(this, getString(R.string.interstitial_video_view), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });

    }
    String TAG = "Full_ads";

    /**
     * When no ad has loaded, this only writes a log entry, and the caller continues to finish.
     */
    private void showInterstitialAdMob() {
        if (mInterstitialAd != null) {

            mInterstitialAd.show(this);


        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        int[] theme = {sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};
        // The theme is applied before setContentView so that the inflated layout picks it up.
        Util.setTheme(this, theme[0]);

        setContentView(R.layout.activity_video_preview);

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is created in code and added to the container before loadBanner sizes it
        // and requests an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_preview));
        adContainerView.addView(adView);

        loadBanner();

        loadInterstitialAdAdMOb();

        // inIt must run first, because clickListener and videoSetup use the views and videoPath
        // that it assigns.
        inIt();
        clickListener();

        videoSetup();

    }

    private void videoSetup() {

        // The authority must match a FileProvider declared by the app, or getUriForFile throws.
        // The same URI is later attached to the share intent.
        videoURI = FileProvider.getUriForFile(VideoPreviewActivity.this, getPackageName() + ".provider", new File(videoPath));

        videoView.setVideoURI(videoURI);
        videoView.seekTo(1);

        // onPrepared runs after each setVideoURI, including the reload done on completion, so the
        // progress setup runs again for every load.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                setVideoProgress();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Before the reload, the labels show the position reached at the end and the
                // duration.
                current_duration = videoView.getCurrentPosition();
                total_duration = videoView.getDuration();

                // displaying current time and total time
                tvCurrentTime.setText(timeConversion((long) current_duration));
                tvTotalTime.setText(timeConversion((long) total_duration));

                // reload the video so it can be played again from the start
                videoView.stopPlayback();
                videoView.setVideoURI(FileProvider.getUriForFile(VideoPreviewActivity.this,getPackageName() + ".provider", new File(videoPath)));
                // The icon goes back to play because the reloaded video does not start on its own.
                playonly.setImageResource(R.drawable.ic_video_play);

                videoView.seekTo(1);
            }
        });

    }


    /**
     * The value is rounded to whole seconds, then split into hours, minutes and seconds. For
     * example, 65400 ms becomes 65 s, shown as "01:05", and 3725400 ms becomes 3725 s, shown as
     * "01:02:05". An hours field appears only when the hour count is above zero.
     */
    public String timeConversion(long value) {
        String songTime;
        long totalSeconds = Math.round(value / 1000.0F);
        long scs = totalSeconds % 60;
        long mns = totalSeconds / 60 % 60;
        // Hours are taken modulo 24, so 90000 s gives 25 % 24 = 1 hour.
        long hrs = totalSeconds / 3600 % 24;

        if (hrs > 0) {
            songTime = String.format("%02d:%02d:%02d", hrs, mns, scs);
        } else {
            songTime = String.format("%02d:%02d", mns, scs);
        }

        return songTime;
    }

    private void setVideoProgress()
    {

        current_duration = videoView.getCurrentPosition();

        total_duration = videoView.getDuration();

        // displaying current time and total time
        tvCurrentTime.setText(timeConversion((long) current_duration));
        tvTotalTime.setText(timeConversion((long) total_duration));

        // The seek bar range equals the duration in milliseconds, so its progress maps directly
        // onto seekTo positions.
        seekBar.setMax((int) videoView.getDuration());

        // The first tick comes one second after prepare. The task then reposts itself every 100
        // ms.
        handler.postDelayed(runnable, 1000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The video seeks only when the user releases the thumb, not on each change while
            // dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                current_duration = progress;
                videoView.seekTo((int) current_duration);

            }
        });

    }

    /**
     * Copies the current position into current_duration, the elapsed label and the seek bar on
     * each tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                current_duration = videoView.getCurrentPosition();

                // displaying current time
                tvCurrentTime.setText(timeConversion((long) current_duration));

                seekBar.setProgress((int) videoView.getCurrentPosition());

                // The next tick is scheduled only when the calls above succeed. An
                // IllegalStateException skips the repost and ends the loop.
                handler.postDelayed(this, 100);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

        }
    };

    @Override
    public void onDestroy(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pending tick is removed before the views go away, so it cannot fire against a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The playback position is saved in stopPosition when the activity is paused.
        stopPosition=videoView.getCurrentPosition();
        videoView.pause();
        // The icon is set to play to match the paused player. onResume does not restart playback,
        // so the user must press play.
        playonly.setImageResource(R.drawable.ic_video_play);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        playonly.setOnClickListener(this);
    }

    private void inIt() {

        intent = getIntent();
        ivBack = findViewById(R.id.ivBack);
        videoView = findViewById(R.id.player_view);
        ivShare = findViewById(R.id.ivShare);
        ivDelete = findViewById(R.id.ivDelete);
        ll_progress_bar = findViewById(R.id.ll_progress_bar);
        tvCurrentTime = findViewById(R.id.textStartVideo);
        tvTotalTime = findViewById(R.id.textEndVideo);
        playonly = findViewById(R.id.playonly);
        seekBar = findViewById(R.id.sbVideo);

        // The path is read from the intent extras, under a key taken from a string resource.
        // videoSetup and the delete action both depend on it.
        videoPath = intent.getExtras().getString(getResources().getString(R.string.video_path));



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.playonly:

                // The button toggles on the player's current state and swaps the icon to match.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playonly.setImageResource(R.drawable.ic_video_play);
                } else {
                    videoView.start();
                    playonly.setImageResource(R.drawable.ic_video_pause);
                }

                break;

            case R.id.ivDelete:

                int[] theme = {sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};
                AlertDialog.Builder builder ;

                // A saved theme value of 0 selects the light dialog style, and any other value
                // selects the dark style. The window background below follows the same rule.
                if (theme[0] == 0) {
                    builder = new AlertDialog.Builder(this, R.style.DefaultAlertDialogAppTheme);
                } else {
                    builder = new AlertDialog.Builder(this, R.style.DefaultAlertDialogDarkTheme);
                }
                builder.setMessage("Do you want to delete video?");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted only if it exists. Otherwise the dialog closes, no
                        // result is set, and the activity stays open.
                        if (new File(videoPath).exists()) {
                            new File(videoPath).delete();
                            // RESULT_OK tells the launching screen that the video was removed.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // The dialog is created before its window is styled, because getWindow is
                // available only on the built dialog, and the background is set before show.
                AlertDialog dialog = builder.create();

                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }

                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
                break;

            case R.id.ivShare:

                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("video/*");
                // The content URI built in videoSetup is attached as the stream to share.
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoURI);

                startActivity(Intent.createChooser(sharingIntent, "Send Video:"));
                break;

            default:
                break;
        }
    }
}
