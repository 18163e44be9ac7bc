/* Stand-in for Google Mobile Ads (an ad service): what a full-screen ad reports while it shows. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
