/*
 * Base class for rewarded video ads. The context and the owning controller go to AdBaseHelper.
 * Subclasses must supply isReady and show, and setUpAdListener is an empty hook they may override.
 */
package com.lanbelor.ads.reward.video.base;

import android.app.Activity;
import android.content.Context;

import com.lanbelor.ads.ad.base.AdBaseHelper;
import com.lanbelor.ads.ad.controller.AdController;

public abstract class BaseRewardedVideoAd extends AdBaseHelper {

    public BaseRewardedVideoAd(Context context, AdController ownerAd) {
        super(context, ownerAd);
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity);

    public void setUpAdListener() {
    }
}
