/*
 * Drives one interstitial from construction to display. A Robolectric Activity backs an AdManager,
 * and an AppLovinAd controller reads its context and ad space from that manager. PrintingListener
 * is set as both load and interaction listener before loadAd, because the controller reports an
 * unsupported type as a load failure through its load listener. The looper is drained before show,
 * so the load callbacks have run before adHandler is read and cast.
 */
package com.lanbelor.ads.example

import android.app.Activity
import android.os.Looper
import com.lanbelor.ads.ad.config.AdConfig
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.core.AdCore
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.ad.options.AdOptions
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.constant.AdConstants
import com.lanbelor.ads.interstitial.base.InterstitialAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The library as its caller uses it: an AppLovin interstitial for one ad space, loaded through the
 * AppLovin stand-in, shown, and what the app heard printed. Runs under Robolectric, the Android
 * host here: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialExample {
    @Test
    fun loadAndShowAnInterstitial() {
        // setup drives the Activity through create, start and resume. AppLovinAd.loadAd casts the
        // manager's context to Activity, so a plain Context would fail there.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdManager(activity, AdSpaceImpl("example_space", false))
        val controller = AppLovinAd(manager, AdConfigItem("example_unit", AdConstants.AD_TYPE_INTERSTITIAL, 0))
        // Each setter wraps the listener in a new OUT dispatcher, so this one object ends up
        // behind two separate dispatchers.
        controller.setLoadListener(PrintingListener)
        controller.setInteractionListener(PrintingListener)
        // Goes to bidPrice only; the revenue printed below is a separate field that setPricePoint
        // writes.
        controller.setBidPrice(1.5)
        controller.loadAd()
        // The stand-in answers on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        (controller.adHandler as InterstitialAd).show(activity)
        // Read after show, so it reflects whatever set the controller's revenue during the load
        // and display.
        println("revenue: ${controller.revenue}")
    }
}

/**
 * The app's listener: prints each event it hears.
 */
object PrintingListener : AdEventListener {
    /**
     * Prints the event, then the cache key, e.g. "loaded: example_unit", because both the
     * controller and its ads are keyed by the placement id; events without an ad end in an empty
     * key.
     */
    private fun hear(event: String, ad: AdCore?) = println("$event: ${ad?.cacheKey ?: ""}")
    override fun onAdLoaded(ad: AdCore) = hear("loaded", ad)
    override fun onAdCached(ad: AdCore) = hear("cached", ad)
    override fun onAdLoadFailed(ad: AdCore, adError: AdErrors) = hear("load failed (${adError.message})", ad)
    override fun onAdClosed() = hear("closed", null)
    override fun onAdPrepared() = hear("prepared", null)
    override fun onAdImpressed(ad: AdCore) = hear("impressed", ad)
    override fun onAdClicked(ad: AdCore) = hear("clicked", ad)
    override fun onAdDismissed(ad: AdCore) = hear("dismissed", ad)
    override fun onAdShown(ad: AdCore) = hear("shown", ad)
    override fun onAdShowFailed(ad: AdCore, adError: AdErrors) = hear("show failed (${adError.message})", ad)
    override fun onUserRewarded(ad: AdCore) = hear("rewarded", ad)
    override fun onAdOptionsReady(options: AdOptions?, adConfig: AdConfig) = hear("options ready", null)
    override fun onAdOptionsChanged(options: AdOptions?, adConfig: AdConfig) = hear("options changed", null)
    override fun onAdSpaceUpdated(adSpace: AdSpaceImpl) = hear("ad space updated", null)
}
