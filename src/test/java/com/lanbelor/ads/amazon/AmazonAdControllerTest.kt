package com.lanbelor.ads.amazon

import android.os.Looper
import android.widget.FrameLayout
import com.amazon.device.ads.DTBAdView
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.amazon.banner.AmazonBannerAd
import com.lanbelor.ads.banner.base.BannerAd
import com.lanbelor.ads.config.db.AdsDatabase
import com.lanbelor.ads.manager.AdPreferences
import com.lanbelor.ads.protocol.AdLifecycleListener
import com.lanbelor.ads.utils.AdLogger
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AmazonAdControllerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Pair<String, Any?>>()
    private lateinit var manager: AdManager

    @Before
    fun setUp() {
        AdsDatabase.INSTANCE = null
        manager = AdManager(ctx, AdSpaceImpl("space", false))
        AdPreferences.setAdDataConfig(ctx, "{\"320x50\": 2.5, \"300x250\": 1.5}")
    }

    private inline fun <reified T> recorder(tag: String): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
        events += (tag + m.name) to ((a?.getOrNull(1) as? AdErrors)?.message ?: a?.firstOrNull()); null
    } as T

    private fun controller(slot: String = "slot-1", sizeType: Int = 0) =
        AmazonAdController(manager, AdConfigItem(slot, AmazonConstants.adTypeId, sizeType)).apply {
            val l = recorder<AdEventListener>("")
            setLoadListener(l); setInteractionListener(l)
        }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun names() = events.map { it.first }
    private fun banner() = events.single { it.first == "onAdLoaded" }.second as AmazonBannerAd
    private fun view(b: AmazonBannerAd) = AmazonBannerAd::class.java.getDeclaredField("adView").apply { isAccessible = true }.get(b) as DTBAdView

    @Test
    fun loadBidsAndShowsBanner() {
        val c = controller().apply { onError(recorder<AdLifecycleListener>("life.")); loadAd() }
        idle()
        assertEquals(listOf("life.onAdLoaded" to c, "onAdLoaded" to banner()), events)
        assertEquals(2.5, c.revenue, 0.0)
        val box = FrameLayout(ctx)
        assertSame(box, ((banner() as BannerAd).getAdView(box) as DTBAdView).parent)
        assertTrue(ShadowLog.getLogsForTag(AdLogger.TAG).any { it.msg.startsWith("track ${AmazonConstants.AD_TRACK_EVENT} slot-1") })
    }

    @Test
    fun bidSizeListenersAndFailures() {
        val life = recorder<AdLifecycleListener>("life.")
        val c = controller(sizeType = 1003).apply { onError(null); onError(life); onError(life); loadAd() }
        idle()
        assertEquals(1.5, c.revenue, 0.0)
        assertEquals("slot=slot-1&size=300x250", c.bidInfo)
        assertEquals(listOf("life.onAdLoaded", "life.onAdLoaded", "onAdLoaded"), names())
        events.clear()
        AdPreferences.setAdDataConfig(ctx, "{\"300x250\": 1.5}")
        controller().apply { onError(life); loadAd() }
        idle()
        assertEquals(listOf("onAdLoadFailed" to "Amazon bid failed: failed to find APS price point for key 320x50"), events)
        events.clear()
        controller(slot = "").apply { onError(life); loadAd() }
        idle()
        assertEquals(listOf("onAdLoadFailed"), names())
    }

    @Test
    fun bannerReportsOneOutcome() {
        fun play(vararg steps: (DTBAdView) -> Unit): List<String> {
            events.clear()
            val v = view(AmazonBannerAd(ctx, controller(), "320x50"))
            steps.forEach { it(v) }
            idle()
            return names()
        }
        assertEquals(listOf("onAdLoaded"), play({ it.listener.onAdLoaded(it) }, { it.listener.onAdLoaded(it) }, { it.listener.c(it) }))
        assertEquals(listOf("onAdLoadFailed"), play({ it.listener.onAdLoaded(null) }, { it.listener.onAdLoaded(it) }, { it.listener.c(it) }))
        assertEquals(listOf("onAdLoadFailed"), play({ it.listener.c(it) }, { it.listener.onAdLoaded(it) }))
    }

    @Test
    fun impressionClickAndDestroy() {
        controller().loadAd()
        idle()
        val b = banner()
        val v = view(b)
        val l = v.listener
        l.a(v); l.f(v)
        idle()
        assertEquals(listOf("onAdLoaded", "onAdImpressed", "onAdClicked"), names())
        val db = AdsDatabase.getInstance(ctx).openHelper.readableDatabase
        val end = System.currentTimeMillis() + 5000
        while (db.query("SELECT * FROM AdImpressionInfo WHERE unit_id='slot-1'").use { it.count } == 0 && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(System.currentTimeMillis() < end)
        b.destroy()
        assertNull(v.listener)
        l.f(v)
        idle()
        assertEquals(3, events.size)
    }
}
