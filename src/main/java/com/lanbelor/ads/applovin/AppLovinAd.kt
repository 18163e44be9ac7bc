/*
 * loadAd picks the MAX wrapper by the config's ad type and starts its load, creating a fresh
 * wrapper on every call; any other type is reported at once as a load failure through
 * loadListener. This loadAd replaces the base's loop, so member controllers are not loaded here.
 * The manager must hold an Activity, because loadAd casts its context.
 */
package com.lanbelor.ads.applovin

import android.app.Activity
import com.lanbelor.ads.ad.base.AdBaseHelper
import com.lanbelor.ads.ad.config.AdConfig
import com.lanbelor.ads.ad.controller.AdControllerBase
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.applovin.max.banner.AppLovinMaxBannerAd
import com.lanbelor.ads.applovin.max.interstitial.AppLovinMaxInterstitialAd
import com.lanbelor.ads.applovin.max.reward.AppLovinMaxRewardedAd
import com.lanbelor.ads.constant.AdConstants
import com.lanbelor.ads.excetion.AdException
import com.lanbelor.ads.protocol.AdLifecycleListener
import com.lanbelor.ads.protocol.BidPriceHolder

/**
 * Owns the AppLovin MAX ad of its config's type, made with the manager's Activity.
 */
class AppLovinAd @Throws(AdException::class) constructor(adManager: AdManager, adConfig: AdConfig)
    : AdControllerBase(adManager, adConfig), BidPriceHolder {
    var adHandler: AdBaseHelper? = null
    var lifecycleListeners = mutableListOf<AdLifecycleListener?>()
    /**
     * Null until setBidPrice is called, and kept apart from the revenue field.
     */
    override var bidPrice: Double? = null

    override fun setBidPrice(price: Double) {
        bidPrice = price
    }

    override fun loadAd() {
        val activity = mOriginContext as Activity
        // E.g. type 7 reports "Don't support AdType:7." with this controller as the ad.
        when (adConfig.adType) {
            AdConstants.AD_TYPE_BANNER -> AppLovinMaxBannerAd(activity, this).adView.loadAd()
            AdConstants.AD_TYPE_INTERSTITIAL -> AppLovinMaxInterstitialAd(activity, this).interstitialAd.loadAd()
            AdConstants.AD_TYPE_REWARDED -> AppLovinMaxRewardedAd(activity, this).rewardedAd.loadAd()
            else -> loadListener.onAdLoadFailed(this, AdErrors.fromMessage(this, "Don't support AdType:${adConfig.adType}."))
        }
    }
}
