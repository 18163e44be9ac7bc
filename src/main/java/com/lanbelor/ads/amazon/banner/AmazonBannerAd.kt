/*
 * Wraps an Amazon DTBAdView as a banner ad. The constructor builds the view with a listener, and
 * applyBidInfo then fetches the bid's creative into that view. The first of the listener's load or
 * failure callbacks settles the load, either placing the view or reporting an error. Impressions
 * and clicks go to the interaction listener, and impressions also go to the ad value manager.
 */
package com.lanbelor.ads.amazon.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.v0
import com.lanbelor.ads.ad.base.AdBaseHelper
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.banner.base.BannerAdBase
import com.lanbelor.ads.track.AdTrackListener
import com.lanbelor.ads.track.AdTrackable
import com.lanbelor.ads.value.v3.AdValueManager

/**
 * @Description 从Amazon加载Banner广告
 */
internal class AmazonBannerAd(context: Context, ownerController: AdController,
                              private val pricePointKey: String)
    : BannerAdBase(context, ownerController), AdTrackable {
    /**
     * Set in the constructor through initBannerView; applyBidInfo and destroy rely on it already
     * existing.
     */
    private lateinit var adView: DTBAdView
    override fun getTrackListener(): AdTrackListener = mAdTrackListener

    init {
        initBannerView()
    }

    /**
     * Fetches the creative of the bid into the view.
     */
    fun applyBidInfo(bidInfo: String?) {
        adView.fetchAd(bidInfo)
    }

    override fun destroy() {
        // The Amazon view is destroyed first, then the base class releases its own resources.
        adView.destroy()
        releaseResources()
    }

    override fun initBannerView() {
        val listener: v0 = object : v0() {
            override fun onAdLoaded(adView: View?) {
                // loaded is shared with the failure callback c; whichever fires first wins and
                // later calls are ignored.
                if (loaded) return
                loaded = true

                // A null view counts as a failure: the load fails and onAdLoaded is not reported,
                // while loaded stays true, so no later callback can settle the load.
                adView?.let { placeAdView(it) } ?: let {
                    loadListener.onAdLoadFailed(this@AmazonBannerAd,
                        AdErrors.fromMessage(this@AmazonBannerAd, "Show failure."))
                    return
                }
                loadListener.onAdLoaded(this@AmazonBannerAd)
            }

            override fun a(adView: View?) {
                // Each impression is reported both as an interaction and to the ad value manager
                // as a display.
                interactionListener.onAdImpressed(this@AmazonBannerAd)
                AdValueManager.getInstance().onAdDisplayed(this@AmazonBannerAd)
            }

            override fun b(adView: View?) {

            }

            override fun c(adView: View?) {
                // 装载Amazon广告视图失败~
                if (loaded) return
                loaded = true

                loadListener.onAdLoadFailed(this@AmazonBannerAd,
                    AdErrors.fromMessage(this@AmazonBannerAd, "show Amazon ad view failed"))
            }

            override fun d(adView: View?) {

            }

            override fun f(adView: View?) {
                interactionListener.onAdClicked(this@AmazonBannerAd)
            }

            override fun g(adView: View?) {

            }
        }

        // Built on the application context rather than the constructor's context, and sized to
        // wrap its content.
        adView = DTBAdView(AdBaseHelper.getApplicationContext(), listener)
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
