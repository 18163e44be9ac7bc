/*
 * Gets a banner bid from Amazon's APS client and turns it into a loaded banner ad. loadAd sets the
 * slot size and asks for a bid. A success stores the bid info and passes the price point key
 * through onBidsReceived to fetchPricePoint. fetchPricePoint looks up the price, notifies the
 * registered lifecycle listeners and then builds the banner. The banner gets the stored revenue
 * and bid info and is tracked once it is created.
 */
package com.lanbelor.ads.amazon

import com.amazon.device.ads.k1
import com.amazon.device.ads.l1
import com.amazon.device.ads.m1
import com.amazon.device.ads.n1
import com.lanbelor.ads.ad.config.AdConfig
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdControllerBase
import com.lanbelor.ads.ad.core.AdCore
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.amazon.banner.AmazonBannerAd
import com.lanbelor.ads.amazon.pricepoint.PricePointLoader
import com.lanbelor.ads.constant.AdConstants
import com.lanbelor.ads.excetion.AdException
import com.lanbelor.ads.protocol.AdLifecycleListener
import com.lanbelor.ads.protocol.BidResultListener
import com.lanbelor.ads.track.AdTrackable
import com.lanbelor.ads.utils.AdLogger

/**
 * @Description 用于从Amazon获取广告
 */
class AmazonAdController @Throws(AdException::class) constructor(adManager: AdManager, adConfig: AdConfig)
    : AdControllerBase(adManager, adConfig), BidResultListener {
    /**
     * Filled by onError, despite that name; each entry hears onAdLoaded once a price point is
     * found.
     */
    private val listeners = mutableListOf<AdLifecycleListener>()
    private val apsClient: l1 = l1()

    override fun onError(listener: AdLifecycleListener?) {
        listener?.let { listeners.add(listener) }
    }

    /**
     * Asks APS for a bid on the banner slot, keeps its bid info and hands its price point key on.
     */
    override fun loadAd() {
        apsClient.setSizes(createBannerSize(adConfig as AdConfigItem))
        apsClient.loadAd(object : k1 {
            override fun onSuccess(response: m1) {
                // Stored before the price lookup, because loadBannerAd later hands this bid info
                // to the new banner.
                bidInfo = response.bidInfo
                onBidsReceived(null, 0.0, response.pricePoint, 0.0)
            }

            override fun onFailure(error: String) {
                loadListener.onAdLoadFailed(this@AmazonAdController,
                    AdErrors.fromMessage(this@AmazonAdController, "Amazon bid failed: $error"))
            }
        })
    }

    private fun createBannerSize(config: AdConfigItem): n1 {
        // Size type 1003 asks for a 300x250 slot; any other value, for example 0, falls back to
        // 320x50.
        return if (config.sizeType == 1003) {
            n1(300, 250, slotUuid)
        } else {
            n1(320, 50, slotUuid)
        }
    }

    private fun loadBannerAd(pricePointKey: String) {
        // Only the banner ad type builds a banner; any other adTypeId fails the load, naming that id.
        when (AmazonConstants.adTypeId) {
            AdConstants.AD_TYPE_BANNER -> {
                val ad = AmazonBannerAd(mOriginContext, this@AmazonAdController, pricePointKey)
                ad.revenue = revenue
                ad.applyBidInfo(bidInfo)
                trackImpression(ad)
            }
            else -> {
                loadListener.onAdLoadFailed(this@AmazonAdController, AdErrors.fromMessage(this@AmazonAdController,
                    "Don't support AdTypeId:${AmazonConstants.adTypeId}."))
            }
        }
    }

    private fun fetchPricePoint(pricePointKey: String, action: () -> Unit) {
        PricePointLoader.findPricePoint(pricePointKey) { price ->
            if (price == null) {
                // A missing price fails the load and returns here, so neither the listeners nor
                // the banner action run.
                AdLogger.error("${adTag()} failed to find APS price point for key $pricePointKey")
                loadListener.onAdLoadFailed(this@AmazonAdController,
                    AdErrors.fromMessage("Amazon bid failed: failed to find APS price point for key $pricePointKey"))
                return@findPricePoint
            }
            // Set before the listeners are told and before the action builds the banner.
            setPricePoint(price)
            listeners.forEach { it.onAdLoaded(this@AmazonAdController) }
            action()
        }
    }

    /**
     * Only ads that implement AdTrackable send the Amazon track event; any other ad is skipped
     * without notice.
     */
    private fun trackImpression(ad: AdCore) {
        (ad as? AdTrackable)?.trackListener?.track(AmazonConstants.AD_TRACK_EVENT, null, null)
    }

    /**
     * Price updates and price checks are ignored by this controller.
     */
    override fun onPriceUpdated(price: Double) {

    }

    override fun onPriceChecked(price: Double) {

    }

    override fun onBidsReceived(
        host: String?,
        price: Double,
        pricePointKey: String?,
        creativeHeightRatio: Double
    ) {
        // A null key becomes the empty string, which is still passed on to the price point lookup.
        val key = pricePointKey.orEmpty()
        fetchPricePoint(key) { loadBannerAd(key) }
    }

}
