/*
 * Exercises the AdMob app-open loader and the native view wrapper on Robolectric. Each loader gets
 * an anonymous controller that routes load and interaction events into one RecordingListener. A
 * test calls loadAd, drains the main looper, and reads the private loadedAd field by reflection.
 * The full-screen test replays the ad's callback by hand to check which events reach the app and
 * that destroy stops them.
 */
package com.lanbelor.ads.admob

import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.controller.AdControllerBase
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.admob.native_.NativeAdSource
import com.lanbelor.ads.admob.native_.NativeAdViewWrapper
import com.lanbelor.ads.admob.openad.AppOpenAdLoader
import com.lanbelor.ads.idle
import com.lanbelor.ads.newActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdMobTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val app = RecordingListener()
    private val events = app.events
    /**
     * Each loader gets its own AdManager and space, and the app listener receives both its load
     * and its interaction events.
     */
    private fun newLoader(unitId: String) = AppOpenAdLoader(ctx, object : AdControllerBase(AdManager(ctx, AdSpaceImpl("s", false)), AdConfigItem(unitId, 3, 0)) {}
        .apply { setLoadListener(app); setInteractionListener(app) })
    private val loader = newLoader("ca-app-pub-1")
    private val activity = newActivity()

    /**
     * Reads the private loadedAd field, which is null until a load succeeds.
     */
    private fun loaded() = AppOpenAdLoader::class.java.getDeclaredField("loadedAd").apply { isAccessible = true }.get(loader) as AppOpenAd?

    private fun load(): AppOpenAd {
        loader.loadAd()
        idle()
        // The !! throws when no ad was loaded, so a failed load stops the test at this step.
        return loaded()!!
    }

    @Test
    fun appOpenAdLoadsAndShows() {
        load()
        assertTrue(loader.isReady)
        loader.show(activity)
        // Showing reports "impressed" to the app rather than "shown".
        assertEquals(listOf("loaded", "impressed"), events)
    }

    @Test
    fun loadKeepsTheFirstAdAndShowNeedsOne() {
        assertFalse(loader.isReady)
        loader.show(activity)
        // Calling show with no ad loaded fails at once with code -1.
        assertEquals(listOf("showFailed:-1:No Match Privacy Policy"), events)
        val ad = load()
        assertEquals("ca-app-pub-1", ad.adUnitId)
        // A second load while an ad is held keeps that ad and reports no second "loaded", so the
        // loads counter stays at 1.
        assertSame(ad, load())
        assertEquals(1, events.count { it == "loaded" })
        assertEquals(1, loader.analytics.loads)
        // An empty unit id fails the load with code 1.
        newLoader("").loadAd()
        idle()
        assertEquals("failed:1:no ad unit id", events.last())
    }

    @Test
    fun fullScreenEventsReachTheAppUntilDestroy() {
        // Takes the callback the loader set on the loaded ad, so its full-screen events can be
        // replayed by hand.
        val cb = load().fullScreenContentCallback
        events.clear()
        cb.onAdFailedToShowFullScreenContent(AdError(3, "busy"))
        cb.onAdImpression()
        cb.onAdClicked()
        cb.onAdDismissedFullScreenContent()
        assertEquals(listOf("showFailed:3:busy", "impressed", "clicked", "dismissed"), events)
        // Only onAdImpression counts as a display.
        assertEquals(1, loader.analytics.displays)
        loader.destroy()
        // After destroy, the same callback object must report nothing more, so the event count
        // stays at 4.
        cb.onAdClicked()
        cb.onAdDismissedFullScreenContent()
        assertEquals(4, events.size)
    }

    @Test
    fun nativeAdViewWrapperBindsViewsAndAd() {
        val view = NativeAdView(ctx)
        val w = NativeAdViewWrapper(view)
        val v = List(4) { View(ctx) }
        val media = MediaView(ctx)
        val ad = object : NativeAd() {}
        // Each setter puts its view into the matching NativeAdView slot, and bindNativeAd takes
        // the ad from the NativeAdSource.
        w.setBody(v[0]); w.setCallToAction(v[1]); w.setHeadline(v[2]); w.setIcon(v[3]); w.setMedia(media)
        w.bindNativeAd(object : NativeAdSource { override fun getNativeAd() = ad })
        assertSame(view, w.getAdContainer())
        assertEquals(v, listOf(view.bodyView, view.callToActionView, view.headlineView, view.iconView))
        assertSame(media, view.mediaView)
        assertSame(ad, view.nativeAd)
        // Passing null to each setter clears its slot.
        w.setBody(null); w.setCallToAction(null); w.setHeadline(null); w.setIcon(null); w.setMedia(null)
        assertEquals(List(5) { null }, listOf(view.bodyView, view.callToActionView, view.headlineView, view.iconView, view.mediaView))
    }
}
