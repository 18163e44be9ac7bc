/*
 * Checks how AdListenerDispatcher passes ad events to an app listener. It covers events coming
 * through a real AppLovinAd on stub networks, dropping a cached event after a failure, and posting
 * off-thread calls to the main looper in order. It also covers deduplicating impressions,
 * filtering loads and options by DelegateAction, and rejecting a null action or an unknown
 * listener type.
 */
package com.lanbelor.ads.listener.core

import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.activityManager
import com.lanbelor.ads.ad.config.AdConfig
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.core.AdCore
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.listener.delegate.core.DelegateAction
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_INTERSTITIAL
import com.lanbelor.ads.idle
import com.lanbelor.ads.interstitial.base.InterstitialAd
import com.lanbelor.ads.newActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class AdListenerDispatcherTest {
    private val space = AdSpaceImpl("parallel", true)
    private val app = RecordingListener()

    /**
     * Every call makes a new object with the same type, cache key and default space, so these ads
     * differ only by identity.
     */
    private fun ad(adSpace: AdSpaceImpl = space) = object : AdCore {
        override fun getAdType() = 3
        override fun getCacheKey() = "key"
        override fun getAdSpace() = adSpace
    }

    @Test
    fun controllerEventsReachTheAppThroughItsDispatchers() {
        val manager = activityManager()
        val controller = AppLovinAd(manager, AdConfigItem("unit", AD_TYPE_INTERSTITIAL, 0))
        controller.setLoadListener(app)
        controller.setInteractionListener(app)
        controller.loadAd()
        // The stub network posts its load answer to the main looper, which must run before the
        // handler can show.
        idle()
        (controller.adHandler as InterstitialAd).show(newActivity())
        assertEquals(listOf("loaded", "shown"), app.events)
        assertSame(manager, app.adManager)
    }

    @Test
    fun cachedAndFailedReachTheAppOnceOnTheMainThread() {
        val ad = ad()
        val dispatcher = AdListenerDispatcher(app, DelegateAction.OUT)
        // fromMessage yields code -1, and after this failure the same dispatcher drops the cached
        // event.
        dispatcher.onAdLoadFailed(ad, AdErrors.fromMessage("no fill"))
        dispatcher.onAdCached(ad)
        assertEquals(listOf("failed:-1:no fill"), app.events)

        val posted = AdListenerDispatcher(app, DelegateAction.OUT)
        // After join only the failure is recorded: the off-thread calls wait on the main looper,
        // and idle delivers them in call order.
        Thread {
            posted.onAdCached(ad)
            posted.onAdClicked(ad)
            posted.onUserRewarded(ad)
        }.apply { start(); join() }
        assertEquals(1, app.events.size)
        idle()
        assertEquals(listOf("failed:-1:no fill", "cached", "clicked", "rewarded"), app.events)
    }

    @Test
    fun impressionsAreReportedOnceAndOncePerAdInAParallelSpace() {
        val plain = AdListenerDispatcher(app, DelegateAction.OUT)
        val single = ad(AdSpaceImpl("single", false))
        // The same dispatcher reports an impression once, even outside a parallel space.
        plain.onAdImpressed(single)
        plain.onAdImpressed(single)
        val first = ad()
        AdListenerDispatcher(app, DelegateAction.OUT).onAdImpressed(first)
        val refused = AdListenerDispatcher(app, DelegateAction.OUT)
        // This dispatcher is refused because first was already reported in the parallel space;
        // later shares its cache key yet still gets through, so the check is not by cache key
        // alone.
        refused.onAdImpressed(first)
        assertEquals(listOf(single, first), app.ads)
        val later = ad()
        refused.onAdImpressed(later)
        assertEquals(listOf(single, first, later), app.ads)
    }

    @Test
    fun outReportsEveryLoadAndTheOptionsInOnlyTheFirstLoad() {
        val ad = ad()
        val config = AdConfig("unit", 3)
        // Over all actions the app must see three loads and each options call once, all after the
        // last load.
        for (action in DelegateAction.values()) {
            val dispatcher = AdListenerDispatcher(app, action)
            dispatcher.onAdLoaded(ad)
            dispatcher.onAdLoaded(ad)
            dispatcher.onAdOptionsReady(null, config)
            dispatcher.onAdOptionsChanged(null, config)
        }
        assertEquals(listOf("loaded", "loaded", "loaded", "optionsReady", "optionsChanged"), app.events)
    }

    @Test
    fun aMissingActionOrAListenerOfNoKnownTypeIsRefused() {
        // Reflection wraps the constructor's exception in InvocationTargetException; the test
        // relies on the first declared constructor taking the listener and the action.
        val error = assertThrows(InvocationTargetException::class.java) {
            AdListenerDispatcher::class.java.constructors[0].newInstance(app, null)
        }
        assertTrue(error.cause is IllegalArgumentException)
        assertThrows(RuntimeException::class.java) { AdListenerDispatcher(Any(), DelegateAction.OUT) }
    }
}
