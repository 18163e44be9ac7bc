package com.lanbelor.ads.facebook

import android.app.Activity
import android.os.Looper.getMainLooper
import com.facebook.ads.AdError
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdControllerBase
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.config.db.AdsDatabase
import com.lanbelor.ads.facebook.bidding.BiddingManager.waitingAds
import com.lanbelor.ads.facebook.reward_video.FacebookRewardVideoAd
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class FacebookRewardVideoAdTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdEventListener::class.java)) { _, m, a ->
        if (m.name != "onLoadStarted") events += m.name + ((a?.getOrNull(1) as? AdErrors)?.let { " ${it.code} ${it.message}" } ?: ""); null
    } as AdEventListener
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    private fun ad(pid: String? = null) = FacebookRewardVideoAd(ctx, object : AdControllerBase(AdManager(ctx, AdSpaceImpl("s", false)), AdConfigItem("fb_p", 4, 0)) {}
        .apply { setLoadListener(app); setInteractionListener(app) }, pid)

    private fun idle() = shadowOf(getMainLooper()).idle()
    private val FacebookRewardVideoAd.l get() = rewardedVideoAd.listener

    @Before
    fun freshDb() { AdsDatabase.INSTANCE = null }

    @Test
    fun loadsWithBidShowsAndRewards() {
        val ad = ad()
        ad.startLoad("b1")
        idle()
        ad.show(activity)
        ad.l.onRewardedVideoCompleted()
        ad.l.onRewardedVideoClosed()
        assertEquals("b1", ad.rewardedVideoAd.bid)
        assertEquals(listOf("onAdLoaded", "onAdImpressed", "onUserRewarded", "onAdDismissed"), events)
    }

    @Test
    fun loadReportsOneOutcome() {
        val ad = ad()
        ad.startLoad(null)
        assertNull(ad.rewardedVideoAd.bid)
        assertTrue(ad in waitingAds)
        assertEquals(1, ad.analytics.requests)
        idle()
        ad.l.onAdLoaded(null)
        ad.l.onError(null, AdError(1, "late"))
        assertEquals(listOf("onAdLoaded"), events)
        assertEquals(1, ad.analytics.loads)
        val failing = ad("given")
        assertEquals("given", failing.rewardedVideoAd.placementId)
        failing.loadWithBid("")
        assertNull(failing.rewardedVideoAd.bid)
        failing.l.onError(null, AdError(1001, "No fill"))
        idle()
        assertEquals(listOf("onAdLoaded", "onAdLoadFailed 1001 No fill"), events)
    }

    @Test
    fun impressionAndClickReachEveryoneUntilDestroy() {
        val ad = ad()
        assertEquals("fb_p", ad.rewardedVideoAd.placementId)
        assertFalse(ad.isReady)
        ad.startLoad("b")
        idle()
        assertTrue(ad.isReady)
        ad.show(activity)
        assertFalse(ad.isReady)
        assertFalse(ad in waitingAds)
        val l = ad.l
        l.onAdClicked(null)
        assertEquals(listOf("onAdLoaded", "onAdImpressed", "onAdClicked"), events)
        assertEquals(listOf(1, 1), listOf(ad.analytics.displays, ad.analytics.clicks))
        val db = AdsDatabase.getInstance(ctx).openHelper.readableDatabase
        val end = System.currentTimeMillis() + 5000L
        fun rows() = db.query("SELECT unit_id FROM AdImpressionInfo").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        while (rows().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(listOf("fb_p"), rows())
        ad.destroy()
        assertNull(ad.l)
        l.onAdClicked(null)
        l.onRewardedVideoClosed()
        assertEquals(3, events.size)
    }
}
