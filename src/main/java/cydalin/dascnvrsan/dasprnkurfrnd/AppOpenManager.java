/*
 * Keeps at most one app-open ad ready and shows it when the whole app comes to the foreground. The
 * constructor registers for activity callbacks, which track the activity to show on, and for
 * process lifecycle events, which call onStart and then showAdIfAvailable. A loaded ad is cached
 * with its load time and counts as usable only while it is non-null and less than four hours old.
 * When the ad is dismissed, the cache is cleared and a new load starts; if no usable ad exists at
 * start, a load is requested instead.
 */
package cydalin.dascnvrsan.dasprnkurfrnd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static and overwritten from a string resource in the constructor, so every instance shares
     * the last value set; it must be assigned before fetchAd runs.
     */
    private static String AD_UNIT_ID = "abc";

    private AppOpenAd appOpenAd = null;
    private final MyApplication myApplication;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Static flag shared across instances. It is set when the ad appears and cleared on dismissal,
     * and it stops a second show while one is on screen.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load. It is still 0 before any load, but
     * isAdAvailable checks appOpenAd for null first.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        AD_UNIT_ID = myApplication.getString(R.string.app_open_id);
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * When no ad can be shown, it falls through to fetchAd. That call returns at once if a fresh
     * ad is cached, for example while one is already on screen.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad before fetchAd matters, because fetchAd returns
                            // early while isAdAvailable is true, so the reload would otherwise be
                            // skipped.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is the activity last started or resumed, and it becomes null after
            // any activity is destroyed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // Replaces the cached ad and restarts the four-hour freshness window.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(LOG_TAG, "failed to load");

            }
        };
        AdRequest request = getAdRequest();

        // Loading is asynchronous and the result arrives through loadCallback. A failure only
        // logs, so appOpenAd keeps its earlier value.
        AppOpenAd.load(
                this.myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Worked example: an ad loaded 3h59m ago gives 14,340,000 ms, which is under 4 × 3,600,000 =
     * 14,400,000, so the result is true. At exactly four hours it is false because the comparison
     * is strict.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Fires when the process as a whole moves to the foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that was not the current one.
        currentActivity = null;
    }
}
