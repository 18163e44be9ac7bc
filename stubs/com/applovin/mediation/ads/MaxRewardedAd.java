/* Stand-in for AppLovin MAX (an ad service): a rewarded ad; its show also starts the video. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {
    /**
     * New ad on each call; MAX shares one per ad unit.
     */
    public static MaxRewardedAd getInstance(Context context, Activity activity) {
        return new MaxRewardedAd();
    }

    @Override
    void onShown(MaxAd ad) {
        super.onShown(ad);
        ((MaxRewardedAdListener) listener).onRewardedVideoStarted(ad);
    }
}
