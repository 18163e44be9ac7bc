/*
 * Base class for interstitial ads. The constructor hands the context and the owning controller to
 * AdBaseHelper. Subclasses must supply isReady and show from InterstitialAd, and initCallbacks and
 * setUpAdListener are empty hooks they may override.
 */
package com.lanbelor.ads.interstitial.base;

import android.content.Context;

import com.lanbelor.ads.ad.base.AdBaseHelper;
import com.lanbelor.ads.ad.controller.AdController;

public abstract class BaseInterstitialAd extends AdBaseHelper implements InterstitialAd {

    public BaseInterstitialAd(Context context, AdController ownerAd) {
        super(context, ownerAd);
    }

    public void initCallbacks() {
    }

    public void setUpAdListener() {
    }
}
