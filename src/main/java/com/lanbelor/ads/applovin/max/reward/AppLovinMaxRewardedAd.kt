/*
 * Adapts AppLovin MAX rewarded video to BaseRewardedVideoAd by turning the SDK's listener
 * callbacks into calls on the framework's load, interaction and tracking listeners. The rewarded
 * object comes from MaxRewardedAd.getInstance, and init attaches the listener. Display is reported
 * when the video starts, not in onAdDisplayed. No bid price is sent to the SDK.
 */
package com.lanbelor.ads.applovin.max.reward

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.reward.video.base.BaseRewardedVideoAd
import com.lanbelor.ads.track.AdTrackListener
import com.lanbelor.ads.track.AdTrackable

class AppLovinMaxRewardedAd(activity: Activity, ownerController: AdController) :
        BaseRewardedVideoAd(activity, ownerController), AdTrackable {

    /**
     * This is a var, but setUpAdListener binds the listener only to the instance present when init
     * runs.
     */
    var rewardedAd = MaxRewardedAd.getInstance(context, activity)

    private val adListener = object : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            // The first load result wins; later load callbacks are dropped once loaded is set.
            if (loaded) return
            reportRevenue(ad)
            loaded = true
            loadListener.onAdLoaded(this@AppLovinMaxRewardedAd)
        }

        // Left empty because onRewardedVideoStarted reports the show instead.
        override fun onAdDisplayed(ad: MaxAd?) {
        }

        override fun onAdHidden(ad: MaxAd?) {
            interactionListener.onAdDismissed(this@AppLovinMaxRewardedAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            if (loaded) return
            loaded = true
            loadListener.onAdLoadFailed(this@AppLovinMaxRewardedAd, AdErrors.create(this@AppLovinMaxRewardedAd, error.code, error.message))
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
            interactionListener.onAdShowFailed(
                    this@AppLovinMaxRewardedAd,
                    AdErrors.create(this@AppLovinMaxRewardedAd, error.code, error.message))
        }

        override fun onAdClicked(ad: MaxAd?) {
            interactionListener.onAdClicked(this@AppLovinMaxRewardedAd)
            mAdTrackListener.onAdClicked(this@AppLovinMaxRewardedAd)
        }

        override fun onRewardedVideoStarted(ad: MaxAd?) {
            // Both the shown event and display tracking fire here, when playback starts.
            interactionListener.onAdShown(this@AppLovinMaxRewardedAd)
            mAdTrackListener.onAdDisplayed(this@AppLovinMaxRewardedAd)
        }

        override fun onRewardedVideoCompleted(ad: MaxAd?) {
        }

        // The MaxReward argument is not passed on, so listeners learn only that a reward was
        // earned.
        override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
            interactionListener.onUserRewarded(this@AppLovinMaxRewardedAd)
        }
    }

    init {
        setUpAdListener()
    }

    /**
     * 上报收益信息：将Max返回的收益×1000后设置给自身及所属广告
     */
    private fun reportRevenue(maxAd: MaxAd?) {
        // Here revenue is the MaxAd's value: 0.01 becomes 10.0, and a null ad gives -1.0.
        val adRevenue = maxAd?.run {
            revenue * 1000
        } ?: -1.0

        this.revenue = adRevenue
        // Throws unless the owner is an AppLovinAd. The owner's listeners are told of the load
        // before this ad's loadListener is.
        val ownerAd = (ownerAd as AppLovinAd)
        ownerAd.revenue = adRevenue
        /* 将自身置为所属广告的Handler，
         * 并将已加载的消息回调出去 */

        ownerAd.adHandler = this
        for (listener in ownerAd.lifecycleListeners)
            listener?.onAdLoaded(ownerAd)
    }

    override fun getTrackListener(): AdTrackListener = mAdTrackListener

    override fun isReady() = rewardedAd.isReady

    override fun show(activity: Activity) {
        rewardedAd.showAd(context)
    }

    override fun destroy() {
        rewardedAd.destroy()
        releaseResources()
    }

    override fun setUpAdListener() {
        rewardedAd.setListener(adListener)
    }
}
