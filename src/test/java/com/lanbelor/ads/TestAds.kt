/*
 * Shared Robolectric helpers for the ad tests. They provide a listener that records each callback
 * as text, a way to drain the main looper, builders for an Activity and an AdManager, and a poll
 * for impression rows written on a background thread. A typical test loads or shows an ad, calls
 * idle so that posted callbacks run, and then compares the recorded event list.
 */
package com.lanbelor.ads

import android.app.Activity
import android.os.Looper
import com.lanbelor.ads.ad.config.AdConfig
import com.lanbelor.ads.ad.core.AdCore
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.ad.options.AdOptions
import com.lanbelor.ads.config.db.AdsDatabase
import com.lanbelor.ads.listener.core.BindableExtraListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records what the app hears, as "event" or "event:code:message", and the ads it heard of. */
class RecordingListener(val events: MutableList<String> = mutableListOf()) : AdEventListener, BindableExtraListener {
    /**
     * Every ad passed to a callback is kept in arrival order, repeats included; the Amazon test
     * takes its banner from here.
     */
    val ads = mutableListOf<AdCore>()
    /**
     * This stays null until bindAdManager is called.
     */
    var adManager: AdManager? = null
    /**
     * Callbacks that carry no ad add only their event text.
     */
    private fun hear(event: String, ad: AdCore? = null) {
        events += event
        ad?.let { ads += it }
    }
    override fun onAdLoaded(ad: AdCore) = hear("loaded", ad)
    override fun onAdCached(ad: AdCore) = hear("cached", ad)
    /**
     * Failures keep their code and message, for example "failed:204:No fill", so tests can match
     * the exact error.
     */
    override fun onAdLoadFailed(ad: AdCore, adError: AdErrors) = hear("failed:${adError.code}:${adError.message}", ad)
    override fun onAdClosed() = hear("closed")
    override fun onAdPrepared() = hear("prepared")
    override fun onAdImpressed(ad: AdCore) = hear("impressed", ad)
    override fun onAdClicked(ad: AdCore) = hear("clicked", ad)
    override fun onAdDismissed(ad: AdCore) = hear("dismissed", ad)
    override fun onAdShown(ad: AdCore) = hear("shown", ad)
    override fun onAdShowFailed(ad: AdCore, adError: AdErrors) = hear("showFailed:${adError.code}:${adError.message}", ad)
    override fun onUserRewarded(ad: AdCore) = hear("rewarded", ad)
    override fun onAdOptionsReady(options: AdOptions?, adConfig: AdConfig) = hear("optionsReady")
    override fun onAdOptionsChanged(options: AdOptions?, adConfig: AdConfig) = hear("optionsChanged")
    override fun onAdSpaceUpdated(adSpace: AdSpaceImpl) = hear("spaceUpdated")
    override fun bindAdManager(adManager: AdManager) {
        this.adManager = adManager
    }
}

/**
 * Runs every task queued on the main looper; callbacks posted there reach the listener only after
 * this call.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * setup() takes the Activity through create, start and resume, so tests get it in the resumed
 * state.
 */
fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * Each call makes a new Activity and a space named "space"; parallel is passed to AdSpaceImpl
 * unchanged.
 */
fun activityManager(parallel: Boolean = false) = AdManager(newActivity(), AdSpaceImpl("space", parallel))

/** The rows of a query on the ad database, once AdValueManager's own thread has written one (up to 5 s). */
fun awaitImpressionRows(sql: String = "SELECT unit_id FROM AdImpressionInfo"): List<List<String?>> {
    // Reads through the same AdsDatabase instance that the code under test writes to.
    val db = AdsDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
    // Each column is read as a string, so numbers come back as text, for example "2.5".
    fun rows() = db.query(sql).use { c -> List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } } }
    val end = System.currentTimeMillis() + 5000
    // Polls every 20 ms until a row appears or 5 s have passed; on timeout the rows are still
    // returned, possibly empty, for the test to assert on.
    while (rows().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
    // The query runs once more so that a row written after the last check is included.
    return rows()
}
