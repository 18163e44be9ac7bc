/* Stand-in for AppLovin MAX (an ad service): an interstitial ad. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(Context context, Activity activity) {
    }
}
