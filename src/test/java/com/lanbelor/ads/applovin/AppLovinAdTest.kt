/*
 * Tests the AppLovin MAX controller and its banner, interstitial and rewarded handlers. owner
 * builds an AppLovinAd on an Activity-backed manager, with an optional bid price and two lifecycle
 * listeners, one of them null. loaded adds loadAd and a looper drain, after which adHandler holds
 * the handler for that type. Tests then call the MAX listeners by hand to check which events,
 * counters and revenue values reach the app, and that destroy detaches them.
 */
package com.lanbelor.ads.applovin

import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxFullscreenAd
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.activityManager
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.applovin.max.banner.AppLovinMaxBannerAd
import com.lanbelor.ads.applovin.max.interstitial.AppLovinMaxInterstitialAd
import com.lanbelor.ads.applovin.max.reward.AppLovinMaxRewardedAd
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_BANNER
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_INTERSTITIAL
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_REWARDED
import com.lanbelor.ads.idle
import com.lanbelor.ads.newActivity
import com.lanbelor.ads.protocol.AdLifecycleListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLovinAdTest {
    private val heard = mutableListOf<String>()
    /**
     * Passing heard in makes the test and the listener share one list.
     */
    private val app = RecordingListener(heard)
    private val activity = newActivity()

    private fun owner(adType: Int, sizeType: Int = 0, bid: Double? = null) =
        AppLovinAd(activityManager(), AdConfigItem("unit", adType, sizeType)).apply {
            setLoadListener(app)
            setInteractionListener(app)
            // A bid is set only when one is given; without it the banner's revenue stays 0.
            bid?.let { setBidPrice(it) }
            // The null entry must be skipped when a load is reported, or the first load would
            // fail.
            lifecycleListeners.add(null)
            lifecycleListeners.add(object : AdLifecycleListener {
                override fun onAdLoaded(ad: AdController) { heard += "owner loaded" }
                override fun onAdFailed(ad: AdController, reason: String?) {}
            })
        }

    private fun loaded(adType: Int, sizeType: Int = 0, bid: Double? = null) =
        owner(adType, sizeType, bid).apply { loadAd(); idle() }

    @Test
    fun bannerLoadsWithItsBidAndIsPlacedInAContainer() {
        // Size type 1003 gives an MREC view 300 wide, and the 1.5 bid becomes the revenue of both
        // the handler and the owner.
        val owner = loaded(AD_TYPE_BANNER, 1003, 1.5)
        val ad = owner.adHandler as AppLovinMaxBannerAd
        assertEquals(listOf("owner loaded", "loaded"), heard)
        assertEquals(MaxAdFormat.MREC, ad.adView.format)
        assertEquals(300, ad.adView.layoutParams.width)
        assertEquals(1.5, ad.revenue, 1e-9)
        assertEquals(1.5, owner.revenue, 1e-9)
        val container = FrameLayout(activity)
        // getAdView wraps adView in a parent, adds that parent to the container as its first
        // child, and returns it.
        assertSame(ad.adView.parent, ad.getAdView(container))
        assertSame(ad.adView.parent, container.getChildAt(0))
    }

    @Test
    fun interstitialLoadsAndShows() {
        val ad = loaded(AD_TYPE_INTERSTITIAL).adHandler as AppLovinMaxInterstitialAd
        assertTrue(ad.isReady())
        ad.show(activity)
        // Showing uses up the ad, so isReady turns false.
        assertFalse(ad.isReady())
        assertEquals(listOf("owner loaded", "loaded", "shown"), heard)
        // The show counts one display.
        assertEquals(1, ad.analytics.displays)
    }

    @Test
    fun rewardedShowsOnceAndRewardsTheUser() {
        val ad = loaded(AD_TYPE_REWARDED).adHandler as AppLovinMaxRewardedAd
        ad.show(activity)
        (ad.rewardedAd.listener as MaxRewardedAdListener).onUserRewarded(null, null)
        assertEquals(listOf("owner loaded", "loaded", "shown", "rewarded"), heard)
    }

    @Test
    fun revenueIsZeroWithoutABidAndMinusOneWithoutAnAd() {
        val banner = loaded(AD_TYPE_BANNER).adHandler as AppLovinMaxBannerAd
        assertEquals(0.0, banner.revenue, 0.0)
        // The default size type gives a BANNER view that fills its parent's width.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, banner.adView.layoutParams.width)
        assertEquals(MaxAdFormat.BANNER, banner.adView.format)
        val owner = owner(AD_TYPE_INTERSTITIAL)
        // A load callback with a null MaxAd sets the owner's revenue to -1.
        AppLovinMaxInterstitialAd(activity, owner).interstitialAd.listener.onAdLoaded(null)
        assertEquals(-1.0, owner.revenue, 0.0)
    }

    @Test
    fun onlyTheFirstLoadOutcomeIsReported() {
        val owner = owner(AD_TYPE_INTERSTITIAL)
        val fails = AppLovinMaxInterstitialAd(activity, owner).interstitialAd
        val error = MaxError(204, "No fill")
        // The interstitial fails first, so its later onAdLoaded is ignored.
        fails.listener.onAdLoadFailed("unit", error)
        fails.listener.onAdLoaded(null)
        val rewarded = (loaded(AD_TYPE_REWARDED).adHandler as AppLovinMaxRewardedAd).rewardedAd
        // A rewarded ad and a banner that have already loaded ignore a later failure.
        rewarded.listener.onAdLoadFailed("unit", error)
        val banner = (loaded(AD_TYPE_BANNER).adHandler as AppLovinMaxBannerAd).adView
        banner.listener.onAdLoadFailed("unit", error)
        // Type 9 has no handler, so the load fails with code -1 and no lifecycle listener hears a
        // load.
        loaded(9)
        assertEquals(listOf("failed:204:No fill", "owner loaded", "loaded", "owner loaded", "loaded",
            "failed:-1:Don't support AdType:9."), heard)
    }

    @Test
    fun bannerReportsDisplayAndClickAndIsDestroyedThroughSpecialsBridge() {
        val ad = loaded(AD_TYPE_BANNER).adHandler as AppLovinMaxBannerAd
        val view = ad.adView
        // onAdDisplayed counts a display but sends the app nothing; only the click reaches it.
        view.listener.onAdDisplayed(null)
        view.listener.onAdClicked(null)
        assertEquals(listOf("owner loaded", "loaded", "clicked"), heard)
        assertEquals(1, ad.analytics.displays)
        assertEquals(1, ad.analytics.clicks)
        // destroy clears the banner view's listener.
        ad.destroy()
        assertNull(view.listener)
    }

    @Test
    fun fullScreenAdsReportHideDisplayFailureAndClickUntilDestroyed() {
        val interstitial = loaded(AD_TYPE_INTERSTITIAL).adHandler as AppLovinMaxInterstitialAd
        val rewarded = loaded(AD_TYPE_REWARDED).adHandler as AppLovinMaxRewardedAd
        heard.clear()
        val error = MaxError(-23, "Fullscreen ad already showing")
        // For both full-screen types, hidden, display-failed and clicked map to dismissed,
        // showFailed and clicked.
        for (maxAd in listOf<MaxFullscreenAd>(interstitial.interstitialAd, rewarded.rewardedAd)) {
            val listener = maxAd.listener
            listener.onAdHidden(null)
            listener.onAdDisplayFailed(null, error)
            listener.onAdClicked(null)
        }
        interstitial.destroy()
        rewarded.destroy()
        assertNull(interstitial.interstitialAd.listener)
        assertNull(rewarded.rewardedAd.listener)
        // Even a direct click through interactionListener after destroy must add nothing to heard.
        interstitial.interactionListener.onAdClicked(interstitial)
        assertEquals(List(2) { listOf("dismissed", "showFailed:-23:Fullscreen ad already showing", "clicked") }.flatten(), heard)
        // The rewarded ad counts one click, the one from the loop.
        assertEquals(1, rewarded.analytics.clicks)
    }
}
