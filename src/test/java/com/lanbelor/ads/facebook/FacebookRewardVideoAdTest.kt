/*
 * Tests the Facebook rewarded video handler on an anonymous controller with placement fb_p. A load
 * may carry a bid, registers the ad in BiddingManager.waitingAds until its impression, and reports
 * only its first outcome. show reports an impression and takes the ad out of waitingAds. The
 * listener on rewardedVideoAd is called by hand through the l extension to drive completion,
 * close, click and errors.
 */
package com.lanbelor.ads.facebook

import com.facebook.ads.AdError
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdControllerBase
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.awaitImpressionRows
import com.lanbelor.ads.config.db.AdsDatabase
import com.lanbelor.ads.facebook.bidding.BiddingManager.waitingAds
import com.lanbelor.ads.facebook.reward_video.FacebookRewardVideoAd
import com.lanbelor.ads.idle
import com.lanbelor.ads.newActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FacebookRewardVideoAdTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val app = RecordingListener()
    private val events = app.events
    private val activity = newActivity()

    /**
     * A non-null pid replaces fb_p as the placement.
     */
    private fun ad(pid: String? = null) = FacebookRewardVideoAd(ctx, object : AdControllerBase(AdManager(ctx, AdSpaceImpl("s", false)), AdConfigItem("fb_p", 4, 0)) {}
        .apply { setLoadListener(app); setInteractionListener(app) }, pid)

    private val FacebookRewardVideoAd.l get() = rewardedVideoAd.listener

    @Before
    fun freshDb() { AdsDatabase.INSTANCE = null }

    @Test
    fun loadsWithBidShowsAndRewards() {
        val ad = ad()
        ad.startLoad("b1")
        idle()
        ad.show(activity)
        // Completion is reported as "rewarded" and close as "dismissed".
        ad.l.onRewardedVideoCompleted()
        ad.l.onRewardedVideoClosed()
        assertEquals("b1", ad.rewardedVideoAd.bid)
        // show reports "impressed", and the bid handed to startLoad reaches rewardedVideoAd.
        assertEquals(listOf("loaded", "impressed", "rewarded", "dismissed"), events)
    }

    @Test
    fun loadReportsOneOutcome() {
        val ad = ad()
        ad.startLoad(null)
        // A null bid loads without one, but the ad is still registered as waiting and one request
        // is counted.
        assertNull(ad.rewardedVideoAd.bid)
        assertTrue(ad in waitingAds)
        assertEquals(1, ad.analytics.requests)
        idle()
        ad.l.onAdLoaded(null)
        // An error arriving after the load is ignored, so loads stays at 1.
        ad.l.onError(null, AdError(1, "late"))
        assertEquals(listOf("loaded"), events)
        assertEquals(1, ad.analytics.loads)
        val failing = ad("given")
        assertEquals("given", failing.rewardedVideoAd.placementId)
        failing.loadWithBid("")
        // An empty bid is treated the same as no bid.
        assertNull(failing.rewardedVideoAd.bid)
        failing.l.onError(null, AdError(1001, "No fill"))
        idle()
        assertEquals(listOf("loaded", "failed:1001:No fill"), events)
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
        // show takes the ad out of waitingAds.
        assertFalse(ad in waitingAds)
        val l = ad.l
        l.onAdClicked(null)
        assertEquals(listOf("loaded", "impressed", "clicked"), events)
        assertEquals(listOf(1, 1), listOf(ad.analytics.displays, ad.analytics.clicks))
        // The impression row uses the controller's placement as its unit id.
        assertEquals(listOf(listOf("fb_p")), awaitImpressionRows())
        ad.destroy()
        // destroy clears the listener, so the kept reference l reaches no one and only 3 events
        // remain.
        assertNull(ad.l)
        l.onAdClicked(null)
        l.onRewardedVideoClosed()
        assertEquals(3, events.size)
    }
}
