/*
 * Checks MultiNativeController, which puts several inner ad controllers behind one MultiNativeAd.
 * Inner events reach the app with that ad as their source. The ad's type, cache key, options, view
 * and analytics follow its current inner ad, and the config counts decide whether a controller
 * exists at all. The inner ads are AppLovinAd controllers on stub networks.
 */
package com.lanbelor.ads.multinative.base

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.activityManager
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.config.AdSpaceConfig
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.core.AdCore
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.options.AdOptions
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.applovin.max.banner.AppLovinMaxBannerAd
import com.lanbelor.ads.applovin.max.interstitial.AppLovinMaxInterstitialAd
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_BANNER
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_INTERSTITIAL
import com.lanbelor.ads.data.AdData
import com.lanbelor.ads.data.ControllerData
import com.lanbelor.ads.excetion.AdException
import com.lanbelor.ads.idle
import com.lanbelor.ads.natived.base.NativeAd
import com.lanbelor.ads.newActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class MultiNativeControllerTest {
    private val manager = activityManager()
    private val options = AdOptions()
    private val app = RecordingListener()

    private fun controller(adStyle: Int = 2, adCount: Int = 2, nativeCount: Int = 1) = MultiNativeController(manager,
        AdSpaceConfig("space", AD_TYPE_BANNER, adCount, nativeCount, options), ControllerData(), AdData(adStyle)).apply {
        setLoadListener(app)
        setInteractionListener(app)
    }

    /**
     * Unit ids are "unit" plus the type, which the cache-key check relies on; the looper runs so
     * the stub loads finish before this returns.
     */
    private fun loaded(controller: MultiNativeController, vararg adTypes: Int) = adTypes.map {
        AppLovinAd(manager, AdConfigItem("unit$it", it, 0))
    }.also {
        controller.setControllers(it)
        controller.loadAd()
        idle()
    }

    @Test
    fun innerAdsReachTheAppThroughTheMultiNativeAd() {
        val controller = controller()
        val inner = loaded(controller, AD_TYPE_BANNER, AD_TYPE_BANNER)
        // Every inner event reaches the app with the MultiNativeAd as its ad, and the last inner
        // ad loaded becomes current.
        assertEquals(listOf("loaded", "cached", "loaded"), app.events)
        assertTrue(app.ads.all { it === controller.nativeAd })
        assertSame(inner[1].adHandler, controller.nativeAd.currentAd)
        assertEquals(2, controller.adController.adCount)
        assertEquals(2, controller.adCount)
    }

    @Test
    fun innerShowClickAndImpressionChangeTheHeldAds() {
        val controller = controller()
        val inner = loaded(controller, AD_TYPE_BANNER, AD_TYPE_BANNER).map { it.adHandler as AppLovinMaxBannerAd }
        app.events.clear()
        // The show is played through the inner handler's listener and the click through the stub
        // view's kept network listener; after both, the held count falls from 2 to 1.
        inner[0].interactionListener.onAdShown(inner[0])
        inner[1].adView.listener.onAdClicked(null)
        assertEquals(1, controller.adCount)
        // An impression makes its ad current, replacing the last loaded one.
        inner[0].interactionListener.onAdImpressed(inner[0])
        assertEquals(listOf("shown", "clicked", "impressed"), app.events)
        assertSame(inner[0], controller.nativeAd.currentAd)
    }

    @Test
    fun anInnerFailureKeepsItsCodeAndMessage() {
        val controller = controller(adStyle = 1)
        // Type 7 is refused; the failure keeps code -1 and its message but names the MultiNativeAd
        // as the ad.
        loaded(controller, 7)
        assertEquals(listOf("failed:-1:Don't support AdType:7."), app.events)
        assertSame(controller.nativeAd, app.ads[0])
        assertEquals(1, controller.adController.count)
        // With no banner current the options report banner false, yet they keep the space config's
        // options as their source.
        assertFalse(controller.nativeAd.adOptions!!.banner)
        assertSame(options, controller.nativeAd.adOptions!!.source)
    }

    @Test
    fun noGroupBelowACountOfOneAndNoAdDataIsRefused() {
        // An ad count of 0 leaves no controller, and with style 1 so does a native count of 0.
        assertTrue(controller(adCount = 0).hasNoController())
        assertNull(controller(adStyle = 1, nativeCount = 0).getController())
        val error = assertThrows(InvocationTargetException::class.java) {
            // Through reflection the constructor's AdException for a null AdData arrives wrapped,
            // as the cause.
            MultiNativeController::class.java.constructors[0].newInstance(manager, AdSpaceConfig("space", AD_TYPE_BANNER, 1, 1, options), ControllerData(), null)
        }
        assertTrue(error.cause is AdException)
    }

    @Test
    fun theMultiNativeAdFollowsItsCurrentAd() {
        val controller = controller()
        val ad = controller.nativeAd
        // Before any ad is current it gives type 0, other type and no view. Its key is five
        // letters or digits plus "_default_0", and the key stays the same between reads.
        assertEquals(0, ad.adType)
        assertTrue(Regex("[A-Za-z0-9]{5}_default_0").matches(ad.cacheKey))
        assertEquals(ad.cacheKey, ad.cacheKey)
        assertTrue(ad.isOtherType)
        assertNull(ad.getAdView(null))

        val inner = loaded(controller, AD_TYPE_BANNER, AD_TYPE_INTERSTITIAL).map { it.adHandler!! }
        val banner = inner[0] as AppLovinMaxBannerAd
        ad.setCurrentAd(banner)
        assertTrue(ad.isBanner && !ad.isInterstitial && !ad.isNative)
        assertSame(banner, ad.bannerAd)
        // 2 is the banner type: its unit was named "unit2", and the key now ends with that unit.
        assertEquals(2, ad.adType)
        assertTrue(ad.cacheKey.endsWith("_unit2"))
        assertSame(banner.analytics, ad.analytics)
        assertTrue(ad.adOptions!!.banner)
        val container = FrameLayout(newActivity())
        assertSame(ad.getAdView(container), container.getChildAt(0))
        // Destroying the MultiNativeAd destroys the current banner, whose stub view then drops its
        // listener.
        ad.destroy()
        assertNull(banner.adView.listener)

        ad.setCurrentAd(inner[1])
        assertSame(inner[1] as AppLovinMaxInterstitialAd, ad.interstitialAd)
        assertNull(ad.bannerAd)
        // Delegates all of AdCore to the MultiNativeAd, so only availability differs, and the
        // MultiNativeAd then takes isAvailable from it.
        val native = object : NativeAd, AdCore by ad {
            override fun isAvailable() = false
            override fun prepare() {}
            override fun pause() {}
            override fun onTimeUpdated(timeProgressed: Long) {}
            override fun getAdView(container: ViewGroup?): View? = null
        }
        ad.setCurrentAd(native)
        assertSame(native, ad.nativeAd)
        assertFalse(ad.isAvailable)
    }
}
