/*
 * Adapts an AppLovin MAX interstitial to BaseInterstitialAd by turning the SDK's callbacks into
 * calls on the framework's load, interaction and tracking listeners. The MaxInterstitialAd is
 * built along with the instance, and init registers the listener. If the owner holds a bid price,
 * it is passed to the SDK as an extra parameter at that point. destroy releases both the SDK
 * object and the base class's resources.
 */
package com.lanbelor.ads.applovin.max.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.interstitial.base.BaseInterstitialAd
import com.lanbelor.ads.protocol.BidPriceHolder
import com.lanbelor.ads.track.AdTrackListener
import com.lanbelor.ads.track.AdTrackable
import com.lanbelor.ads.utils.AdLogger
import com.lanbelor.ads.value.v3.AdValueManager

class AppLovinMaxInterstitialAd(
        activity: Activity, ownerController: AdController) :
        BaseInterstitialAd(activity, ownerController), AdTrackable {

    val interstitialAd = MaxInterstitialAd(context, activity)
    /**
     * Kept in a field so that setUpAdListener registers this exact instance. It is declared above
     * init, so it is already initialised when init runs.
     */
    private val adListener: MaxAdListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd?) {
            // Only the first load result counts; once either load callback has set loaded, later
            // ones return at once.
            if (loaded) return
            AdLogger.debug("AppLovinInterstitialAd -> MaxAd: revenue = ${ad?.revenue}")
            // Revenue and the owner's lifecycle listeners are handled before loaded is set and
            // before this ad's own loadListener hears of the load.
            reportRevenue(ad)
            loaded = true
            loadListener.onAdLoaded(this@AppLovinMaxInterstitialAd)
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            interactionListener.onAdShown(this@AppLovinMaxInterstitialAd)
            mAdTrackListener.onAdDisplayed(this@AppLovinMaxInterstitialAd)
            AdValueManager.getInstance().onAdDisplayed(this@AppLovinMaxInterstitialAd)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            if (loaded) return
            loaded = true
            loadListener.onAdLoadFailed(this@AppLovinMaxInterstitialAd, AdErrors.create(this@AppLovinMaxInterstitialAd, error.code, error.message))
        }

        override fun onAdHidden(ad: MaxAd?) {
            interactionListener.onAdDismissed(this@AppLovinMaxInterstitialAd)
        }

        override fun onAdClicked(ad: MaxAd?) {
            interactionListener.onAdClicked(this@AppLovinMaxInterstitialAd)
            mAdTrackListener.onAdClicked(this@AppLovinMaxInterstitialAd)
        }

        // Show failures reach the interaction listener only; the load state is left as it is.
        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError) {
            interactionListener.onAdShowFailed(
                    this@AppLovinMaxInterstitialAd,
                    AdErrors.create(this@AppLovinMaxInterstitialAd, error.code, error.message))
        }
    }

    init {
        setUpAdListener()
    }

    /**
     * 上报收益信息：将Max返回的收益×1000后设置给自身及所属广告
     */
    private fun reportRevenue(maxAd: MaxAd?) {
        // Here revenue is the MaxAd's value: 0.004 becomes 4.0, and a null ad yields -1.0.
        val adRevenue = maxAd?.run {
            revenue * 1000
        } ?: -1.0

        this.revenue = adRevenue
        val ownerAd = (ownerAd as AppLovinAd)
        ownerAd.revenue = adRevenue
        /* 将自身置为所属广告的Handler，
         * 并将已加载的消息回调出去 */

        ownerAd.adHandler = this
        for (listener in ownerAd.lifecycleListeners)
            listener?.onAdLoaded(ownerAd)
    }

    override fun getTrackListener(): AdTrackListener = mAdTrackListener

    override fun isReady() = interstitialAd.isReady

    /**
     * The activity argument is not used; the ad is shown with the context held by the base class.
     */
    override fun show(activity: Activity) {
        interstitialAd.showAd(context)
    }

    override fun destroy() {
        interstitialAd.destroy()
        releaseResources()
    }

    /**
     * Called from init. The owner must implement BidPriceHolder or the cast throws, and a null
     * bidPrice skips the extra parameter.
     */
    override fun setUpAdListener() {
        interstitialAd.setListener(adListener)

        /* 将出价以extraParameter的形式传给AppLovin SDK */

        (ownerAd as BidPriceHolder).bidPrice?.let { price ->
            interstitialAd.setExtraParameter("jC7Fp", price.toString())
            AdLogger.debug(String.format("ApplovinDynamicBid---> InterstitialAd set eCPM: %f", price))
        }
    }
}
