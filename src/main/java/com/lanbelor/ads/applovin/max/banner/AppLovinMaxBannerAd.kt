/*
 * Wraps an AppLovin MAX banner or MREC view as a BannerAdBase so the shared ad framework can load,
 * track and destroy it. Construction sizes the MaxAdView, puts it in a private FrameLayout and
 * attaches one listener, which then drives everything else. On the first load result, a failure
 * goes straight to loadListener. A success first places the container, then gives the revenue to
 * this ad and its owning AppLovinAd, and only then tells loadListener. Clicks and displays fan out
 * to interactionListener, the track listener and AdValueManager.
 */
package com.lanbelor.ads.applovin.max.banner

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.safedk.android.internal.special.SpecialsBridge
import com.lanbelor.ads.ad.base.AdBaseHelper
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.banner.base.BannerAdBase
import com.lanbelor.ads.protocol.BidPriceHolder
import com.lanbelor.ads.track.AdTrackListener
import com.lanbelor.ads.track.AdTrackable
import com.lanbelor.ads.utils.AdLogger
import com.lanbelor.ads.value.v3.AdValueManager

class AppLovinMaxBannerAd(
        activity: Activity,
        ownerController: AdController
) : BannerAdBase(activity, ownerController), AdTrackable {

    private val adContainer = FrameLayout(AdBaseHelper.getApplicationContext())
    // 1003 对应 MREC 尺寸，其余按 Banner 处理
    val adView = MaxAdView(context, if (adFormat == 1003) MaxAdFormat.MREC else MaxAdFormat.BANNER, activity)

    /**
     * This must run after adContainer and adView exist. Kotlin runs property initialisers and init
     * blocks in declaration order, so placing this block above them would hand setUpAdView
     * uninitialised fields.
     */
    init {
        setUpAdView()
    }

    /**
     * 上报收益信息：将Max返回的收益×1000后设置给自身及所属广告
     */
    private fun reportRevenue(maxAd: MaxAd?) {
        // Inside run, revenue resolves to the MaxAd's value, not this object's. For example,
        // 0.0025 becomes 2.5, and a null ad gives -1.0.
        val adRevenue = maxAd?.run {
            revenue * 1000
        } ?: -1.0

        this.revenue = adRevenue
        // The owner must be an AppLovinAd; any other type makes this cast throw.
        val ownerAd = (ownerAd as AppLovinAd)
        ownerAd.revenue = adRevenue
        /* 将自身置为所属广告的Handler，
         * 并将已加载的消息回调出去 */

        ownerAd.adHandler = this
        // The owner's listeners hear onAdLoaded here, before the caller notifies this banner's own
        // loadListener.
        for (listener in ownerAd.lifecycleListeners)
            listener?.onAdLoaded(ownerAd)
    }

    override fun getTrackListener(): AdTrackListener = mAdTrackListener

    override fun destroy() {
        SpecialsBridge.maxAdViewDestroy(adView)
        releaseResources()
    }

    override fun setUpAdView() {
        // Format 1003 gets a fixed 300x250 dp box to match the MREC view created above. Every
        // other format spans the parent's width at 50 dp high, with dp converted to pixels for the
        // device.
        if (adFormat == 1003) {
            adView.layoutParams = FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(AdBaseHelper.getApplicationContext(), 300),
                    AppLovinSdkUtils.dpToPx(AdBaseHelper.getApplicationContext(), 250)
            )
        } else {
            adView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(AdBaseHelper.getApplicationContext(), 50)
            )
        }

        adContainer.addView(adView)

        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdClicked(maxAd: MaxAd?) {
                interactionListener.onAdClicked(this@AppLovinMaxBannerAd)
                mAdTrackListener.onAdClicked(this@AppLovinMaxBannerAd)
            }

            override fun onAdDisplayed(maxAd: MaxAd?) {
                mAdTrackListener.onAdDisplayed(this@AppLovinMaxBannerAd)
                /* 向价值框架传递广告已展示事件 */

                AdValueManager.getInstance().onAdDisplayed(this@AppLovinMaxBannerAd)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
                // Load results are one-shot: whichever callback arrives first sets loaded, and
                // every later load callback returns at once.
                if (loaded) return
                loaded = true
                loadListener.onAdLoadFailed(this@AppLovinMaxBannerAd, AdErrors.create(this@AppLovinMaxBannerAd, error.code, error.message))
            }

            override fun onAdLoaded(maxAd: MaxAd?) {
                if (loaded) return
                loaded = true

                // The container is placed before revenue is reported and loadListener fires, so
                // every listener sees an ad that is already attached.
                placeAdView(adContainer)
                reportRevenue(maxAd)
                loadListener.onAdLoaded(this@AppLovinMaxBannerAd)
            }

            override fun onAdHidden(maxAd: MaxAd?) {
                // no-op
            }

            override fun onAdCollapsed(maxAd: MaxAd?) {
                // no-op
            }

            override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
                // no-op
            }

            override fun onAdExpanded(maxAd: MaxAd?) {
                // no-op
            }
        })

        /* 将出价以extraParameter的形式传给AppLovin SDK */

        (ownerAd as BidPriceHolder).bidPrice?.let { price ->
            adView.setExtraParameter("jC7Fp", price.toString())
            AdLogger.debug(String.format("ApplovinDynamicBid---> BannerAd set eCPM: %f", price))
        }
    }

}
