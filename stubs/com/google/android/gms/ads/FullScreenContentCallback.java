// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here.
// It never has an ad to show: every load ends in onAdFailedToLoad with a no-fill error.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
