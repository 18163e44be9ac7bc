/*
 * What an interstitial must offer: a readiness check, and showing the ad on an Activity.
 */
package com.lanbelor.ads.interstitial.base;

import android.app.Activity;

public interface InterstitialAd {
    boolean isReady();

    void show(Activity activity);
}
