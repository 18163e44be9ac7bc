/*
 * Drives the Amazon controller. A load asks for a bid, prices it from the JSON map of size keys to
 * prices stored with AdPreferences, and reports a banner to the app. The size type picks the key,
 * 320x50 by default and 300x250 for 1003, and that key's price becomes the revenue. Tests also
 * call the banner view's listener by hand to check that only the first load outcome reaches the
 * app and that destroy detaches the listener.
 */
package com.lanbelor.ads.amazon

import android.widget.FrameLayout
import com.amazon.device.ads.DTBAdView
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.amazon.banner.AmazonBannerAd
import com.lanbelor.ads.awaitImpressionRows
import com.lanbelor.ads.banner.base.BannerAd
import com.lanbelor.ads.config.db.AdsDatabase
import com.lanbelor.ads.idle
import com.lanbelor.ads.manager.AdPreferences
import com.lanbelor.ads.protocol.AdLifecycleListener
import com.lanbelor.ads.utils.AdLogger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AmazonAdControllerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val app = RecordingListener()
    private val events = app.events
    /**
     * Registered through onError; its onAdLoaded writes "owner loaded" into the same list, which
     * shows that the owner hears of a load before the app does.
     */
    private val life = object : AdLifecycleListener {
        override fun onAdLoaded(ad: AdController) { events += "owner loaded" }
        override fun onAdFailed(ad: AdController, reason: String?) {}
    }
    private lateinit var manager: AdManager

    @Before
    fun setUp() {
        // Drops the cached database instance so that each test opens it anew.
        AdsDatabase.INSTANCE = null
        manager = AdManager(ctx, AdSpaceImpl("space", false))
        // Holds a price for each size key; a bid fails when its key is missing.
        AdPreferences.setAdDataConfig(ctx, "{\"320x50\": 2.5, \"300x250\": 1.5}")
    }

    private fun controller(slot: String = "slot-1", sizeType: Int = 0) =
        AmazonAdController(manager, AdConfigItem(slot, AmazonConstants.adTypeId, sizeType)).apply {
            setLoadListener(app); setInteractionListener(app)
        }

    /**
     * single() fails unless exactly one ad reached the app.
     */
    private fun banner() = app.ads.single() as AmazonBannerAd
    /**
     * Reads the banner's private adView field.
     */
    private fun view(b: AmazonBannerAd) = AmazonBannerAd::class.java.getDeclaredField("adView").apply { isAccessible = true }.get(b) as DTBAdView

    @Test
    fun loadBidsAndShowsBanner() {
        val c = controller().apply { onError(life); loadAd() }
        idle()
        assertEquals(listOf("owner loaded", "loaded"), events)
        // The default size type 0 uses the 320x50 price, 2.5.
        assertEquals(2.5, c.revenue, 0.0)
        val box = FrameLayout(ctx)
        // getAdView adds the DTBAdView to the given container and returns it.
        assertSame(box, ((banner() as BannerAd).getAdView(box) as DTBAdView).parent)
        // AdTrackListener.track logs "track <event> <cacheKey> ...", so the cache key must start
        // with the slot.
        assertTrue(ShadowLog.getLogsForTag(AdLogger.TAG).any { it.msg.startsWith("track ${AmazonConstants.AD_TRACK_EVENT} slot-1") })
    }

    @Test
    fun bidSizeListenersAndFailures() {
        // The null listener is skipped, and the same listener added twice is called twice, which
        // gives two "owner loaded" entries.
        val c = controller(sizeType = 1003).apply { onError(null); onError(life); onError(life); loadAd() }
        idle()
        assertEquals(1.5, c.revenue, 0.0)
        // bidInfo joins the slot and the size key as a query string.
        assertEquals("slot=slot-1&size=300x250", c.bidInfo)
        assertEquals(listOf("owner loaded", "owner loaded", "loaded"), events)
        events.clear()
        // With no 320x50 price, the default-size bid fails and no lifecycle listener hears a load.
        AdPreferences.setAdDataConfig(ctx, "{\"300x250\": 1.5}")
        controller().apply { onError(life); loadAd() }
        idle()
        assertEquals(listOf("failed:-1:Amazon bid failed: failed to find APS price point for key 320x50"), events)
        events.clear()
        // An empty slot fails before any bid is made.
        controller(slot = "").apply { onError(life); loadAd() }
        idle()
        assertEquals(listOf("failed:-1:Amazon bid failed: no slot to bid on"), events)
    }

    @Test
    fun bannerReportsOneOutcome() {
        // Builds a banner straight from a fresh controller, applies the steps to its view's
        // listener, and keeps each event's name up to the first colon.
        fun play(vararg steps: (DTBAdView) -> Unit): List<String> {
            events.clear()
            val v = view(AmazonBannerAd(ctx, controller(), "320x50"))
            steps.forEach { it(v) }
            idle()
            return events.map { it.substringBefore(':') }
        }
        // Each play must yield exactly one event: once an outcome is reported, later listener
        // calls add nothing.
        assertEquals(listOf("loaded"), play({ it.listener.onAdLoaded(it) }, { it.listener.onAdLoaded(it) }, { it.listener.c(it) }))
        assertEquals(listOf("failed"), play({ it.listener.onAdLoaded(null) }, { it.listener.onAdLoaded(it) }, { it.listener.c(it) }))
        assertEquals(listOf("failed"), play({ it.listener.c(it) }, { it.listener.onAdLoaded(it) }))
    }

    @Test
    fun impressionClickAndDestroy() {
        controller().loadAd()
        idle()
        val b = banner()
        val v = view(b)
        // The listener is kept in l so that calls made after destroy can be tried.
        val l = v.listener
        l.a(v); l.f(v)
        idle()
        assertEquals(listOf("loaded", "impressed", "clicked"), events)
        // The impression row carries the slot as its unit id and the 2.5 bid as its value.
        assertEquals(listOf(listOf("slot-1", "2.5")), awaitImpressionRows("SELECT unit_id, value FROM AdImpressionInfo WHERE unit_id='slot-1'"))
        b.destroy()
        // destroy removes the view's listener.
        assertNull(v.listener)
        // The kept listener can still be called, but it reaches no one, so the count stays at 3.
        l.f(v)
        idle()
        assertEquals(3, events.size)
    }
}
