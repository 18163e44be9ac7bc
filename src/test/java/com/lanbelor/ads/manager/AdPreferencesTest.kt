/*
 * Checks AdPreferences, the static store of ad settings in shared preferences. Banner clicks and
 * displays each append one time, and strings read back with "" for missing or null values. Click
 * and impression time lists keep the 50 newest as JSON strings and reset when unreadable, and each
 * setting reads its default until set.
 */
package com.lanbelor.ads.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.activityManager
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.ad.manager.AdManager
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.applovin.max.banner.AppLovinMaxBannerAd
import com.lanbelor.ads.constant.AdConstants
import com.lanbelor.ads.idle
import com.lanbelor.ads.manager.AdPreferences.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdPreferencesTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = getPreferences(app)
    private lateinit var manager: AdManager

    @Before
    fun setUp() {
        manager = activityManager()
    }

    @Test
    fun clickAndDisplayOfAnAdAddOneTimeEach() {
        val ad = AppLovinAd(manager, AdConfigItem("unit", AdConstants.AD_TYPE_BANNER, 0))
        val l = RecordingListener()
        ad.setLoadListener(l); ad.setInteractionListener(l); ad.loadAd()
        idle()
        val before = System.currentTimeMillis()
        // The banner's stub view kept the listener the code registered, so calling it plays a
        // click and a display as the network would.
        val network = (ad.adHandler as AppLovinMaxBannerAd).adView.listener
        network.onAdClicked(null); network.onAdDisplayed(null)
        // single() fails on an empty list or on a second entry, so each event must store exactly
        // one time.
        listOf(getClickTimestamps(app), getImpressionTimestamps(app)).forEach { assertTrue(it.single() >= before) }
    }

    @Test
    fun storedStringsReadBackAndNullLimitStrategyReadsEmpty() {
        assertEquals("", getLimitStrategyJson(app))
        setAdDataJson(app, "a"); setAdDataConfig(app, "b"); setLimitStrategyJson(app, "c")
        assertEquals(listOf("a", "b", "c"), listOf(getAdDataJson(app), getAdDataConfig(app), getLimitStrategyJson(app)))
        // Null reads back as "", the same as a value never stored.
        setLimitStrategyJson(app, null)
        assertEquals("", getLimitStrategyJson(app))
    }

    @Test
    fun timeListsKeepFiftyNewestAsStringsAndResetWhenUnreadable() {
        listOf(
            Triple(CLICK_TIMESTAMPS_KEY, ::addClickTimestamp, ::getClickTimestamps),
            Triple(IMPRESSION_TIMESTAMPS_KEY, ::addImpressionTimestamp, ::getImpressionTimestamps)
        ).forEach { (key, add, get) ->
            prefs.edit().putString(key, Gson().toJson((1..50).map { "$it" })).commit()
            // With 50 entries stored the add drops the oldest, "1": 2..50 move to the front, and
            // the new time, at least now, lands at index 49.
            val now = System.currentTimeMillis()
            val list = add(app)
            assertEquals((2L..50L).toList(), list.take(49))
            assertTrue(list[49] >= now)
            // Times are saved as JSON strings, not numbers, though they read back as Longs.
            assertTrue(JsonParser.parseString(prefs.getString(key, null)).asJsonArray.all { it.asJsonPrimitive.isString })
            assertEquals(list, get(app))
            // An unreadable value reads as empty and is rewritten as "[]".
            prefs.edit().putString(key, "oops").commit()
            assertTrue(get(app).isEmpty())
            assertEquals("[]", prefs.getString(key, null))
        }
    }

    @Test
    fun settingsReadDefaultsUntilSetAndFirstOpenTimeIsKept() {
        // Relies on Robolectric giving each test empty preferences, so every getter shows its
        // default.
        assertEquals(AdConstants.DEFAULT_UPDATE_TIME, getUpdateAdDataTime(app))
        assertEquals(SampleFlag.UNSET, getSampleUserFlag(app))
        assertTrue(isStatisticalNeedSend(app) && isLimitAdTrackingEnabled())
        assertFalse(isFotStatistical())
        assertEquals(listOf(0L, ""), listOf(getFirstOpenTime(), getFirebaseId(app)))
        setUpdateAdDataTime(app, 9L); setSampleUserFlag(app, SampleFlag.ON); disableStatisticalSend(app)
        markFotStatistical(); saveFirebaseId(app, "fb"); setLimitAdTrackingEnabled(false)
        val before = System.currentTimeMillis()
        recordFirstOpenTime()
        val first = getFirstOpenTime()
        assertTrue(first >= before)
        // The pause lets a second write show as a later time, which must not replace first.
        Thread.sleep(5)
        recordFirstOpenTime()
        assertEquals(listOf(9L, SampleFlag.ON, false, true, "fb", false, first),
            listOf(getUpdateAdDataTime(app), getSampleUserFlag(app), isStatisticalNeedSend(app), isFotStatistical(), getFirebaseId(app), isLimitAdTrackingEnabled(), getFirstOpenTime()))
    }
}
