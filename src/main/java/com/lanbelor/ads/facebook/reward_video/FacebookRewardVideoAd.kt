/*
 * Adapts the Facebook Audience Network rewarded video ad to BaseRewardedVideoAd under an
 * AdController. init creates the SDK ad and one load-config builder, then attaches a listener that
 * turns SDK callbacks into calls on loadListener, interactionListener and trackListener.
 * Impressions are also sent to AdValueManager and BiddingManager. startLoad builds each load from
 * that builder, and isReady, show and destroy act on the same SDK ad.
 */
package com.lanbelor.ads.facebook.reward_video

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.lanbelor.ads.ad.base.AdBaseHelper
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.facebook.bidding.BiddingManager
import com.lanbelor.ads.facebook.util.FacebookAdUtils
import com.lanbelor.ads.reward.video.base.BaseRewardedVideoAd
import com.lanbelor.ads.track.AdTrackListener
import com.lanbelor.ads.track.AdTrackable
import com.lanbelor.ads.utils.AdLogger
import com.lanbelor.ads.value.v3.AdValueManager

/**
 * facebook RewardVideo.
 */
class FacebookRewardVideoAd constructor(context: Context,
                                        ownerController: AdController, placementId: String? = null) : BaseRewardedVideoAd(context, ownerController), AdTrackable {
    /**
     * Created once in init with the application context, not the constructor's context; isReady,
     * show and destroy all act on this one instance.
     */
    @JvmField
    val rewardedVideoAd: RewardedVideoAd
    /**
     * Holds the listener set in init; each startLoad adds an optional bid to it and builds a fresh
     * config from it.
     */
    @JvmField
    val loadConfigBuilder: RewardedVideoAd.RewardedVideoAdLoadConfigBuilder
    /**
     * A null or empty bid skips withBid, since TextUtils.isEmpty is true for both. loadListener
     * hears the start and BiddingManager registers this ad before the SDK load is issued, and
     * trackListener reports the request only after it.
     */
    fun startLoad(bid: String?) {
        if (!TextUtils.isEmpty(bid)) {
            loadConfigBuilder.withBid(bid)
        }
        loadListener.onLoadStarted(this)
        BiddingManager.register(this)
        rewardedVideoAd.loadAd(loadConfigBuilder.build())
        trackListener.onAdRequested(this)
    }

    /**
     * Loads an ad with the desired bid.
     */
    fun loadWithBid(bid: String) {
        startLoad(bid)
    }

    /**
     * True only while the SDK reports an ad loaded and not yet invalidated, so a loaded ad that
     * has gone stale counts as not ready.
     */
    override fun isReady(): Boolean = rewardedVideoAd.isAdLoaded && !rewardedVideoAd.isAdInvalidated

    override fun getTrackListener(): AdTrackListener {
        return mAdTrackListener
    }

    override fun onCleared() {}
    /**
     * Destroys the SDK ad first, then calls releaseResources.
     */
    override fun destroy() {
        rewardedVideoAd.destroy()
        releaseResources()
    }

    override fun show(activity: Activity) {
        rewardedVideoAd.show()
    }

    init {
        // The placement comes from FacebookAdUtils.buildPlacement, given adPlacementId, the
        // optional constructor placementId and adConfig.
        rewardedVideoAd = RewardedVideoAd(AdBaseHelper.getApplicationContext(), FacebookAdUtils.buildPlacement(adPlacementId, placementId, adConfig))
        loadConfigBuilder = rewardedVideoAd.buildLoadAdConfig()
        AdLogger.log("FBRewardVideoAd initAd placementId = $adPlacementId")
        loadConfigBuilder.withAdListener(object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                interactionListener.onUserRewarded(this@FacebookRewardVideoAd)
            }

            override fun onLoggingImpression(ad: Ad?) {
                interactionListener.onAdImpressed(this@FacebookRewardVideoAd)
                trackListener.onAdDisplayed(this@FacebookRewardVideoAd)
                AdValueManager.getInstance().onAdDisplayed(this@FacebookRewardVideoAd)
                BiddingManager.onImpression(this@FacebookRewardVideoAd)
            }

            override fun onAdLoaded(ad: Ad?) {
                // onAdLoaded and onError share loaded, so loadListener hears only the first
                // outcome and later callbacks are dropped.
                if (!loaded) {
                    loaded = true
                    loadListener.onAdLoaded(this@FacebookRewardVideoAd)
                    trackListener.onAdLoaded(this@FacebookRewardVideoAd)
                }
            }

            // Clicks reach both interactionListener and trackListener, while reward and close
            // reach only interactionListener.
            override fun onAdClicked(ad: Ad?) {
                interactionListener.onAdClicked(this@FacebookRewardVideoAd)
                trackListener.onAdClicked(this@FacebookRewardVideoAd)
            }

            override fun onRewardedVideoClosed() {
                interactionListener.onAdDismissed(this@FacebookRewardVideoAd)
            }

            // An error after a successful load goes nowhere, because loaded is already
            // true.
            override fun onError(ad: Ad?, error: AdError) {
                if (!loaded) {
                    loaded = true
                    loadListener.onAdLoadFailed(this@FacebookRewardVideoAd, AdErrors.create(this@FacebookRewardVideoAd, error.errorCode, error.errorMessage))
                }
            }
        })
    }
}
