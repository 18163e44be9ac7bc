/*
 * Checks AdsDatabase in four ways: a displayed ad adds one impression row, a new file opens at
 * version 3 and clears fully, version 1 and 2 files migrate without losing rows, and an
 * impression's platform id is derived from its unit id when unset. plain writes a raw SQLite file
 * at the database path without going through AdsDatabase, so getInstance later finds an old schema
 * and version. reset closes and forgets the cached instance between steps, so each open reads the
 * file again.
 */
package com.lanbelor.ads.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.lanbelor.ads.RecordingListener
import com.lanbelor.ads.activityManager
import com.lanbelor.ads.ad.config.AdConfigItem
import com.lanbelor.ads.applovin.AppLovinAd
import com.lanbelor.ads.applovin.max.interstitial.AppLovinMaxInterstitialAd
import com.lanbelor.ads.awaitImpressionRows
import com.lanbelor.ads.config.db.bean.AdImpressionInfo
import com.lanbelor.ads.constant.AdConstants.AD_TYPE_INTERSTITIAL
import com.lanbelor.ads.idle
import com.lanbelor.ads.newActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AdsDatabaseTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The limit_platforms schema given to the old files, with platform_id as the primary key;
     * lpRow inserts one row into it.
     */
    private val lp = "CREATE TABLE limit_platforms (platform_id TEXT NOT NULL, limit_start_timestamp INTEGER NOT NULL, limit_duration INTEGER NOT NULL, PRIMARY KEY(platform_id))"
    private val lpRow = "INSERT INTO limit_platforms VALUES ('p', 1, 2)"

    @Before
    fun reset() {
        // Closes before forgetting, so the next getInstance opens the file again instead of
        // reusing an open handle.
        AdsDatabase.INSTANCE?.close()
        AdsDatabase.INSTANCE = null
    }

    private fun db() = AdsDatabase.getInstance(app).openHelper.writableDatabase
    private fun rows(sql: String) = db().query(sql).use { c -> List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } } }
    private fun plain(version: Int?, vararg sql: String) {
        // The databases directory may not exist yet, so it is created before SQLite opens the
        // file.
        val f = app.getDatabasePath(AdsDatabase.DATABASE_NAME).apply { parentFile!!.mkdirs() }
        // The user version is set only when one is given; null leaves SQLite's default of 0.
        SQLiteDatabase.openOrCreateDatabase(f, null).apply { sql.forEach(::execSQL); version?.let { this.version = it }; close() }
    }

    @Test
    fun displayedAdAddsOneImpressionRow() {
        val ad = AppLovinAd(activityManager(), AdConfigItem("unit", AD_TYPE_INTERSTITIAL, 0))
        val l = RecordingListener()
        ad.setLoadListener(l)
        ad.setInteractionListener(l)
        // The 2.0 bid becomes the ad's revenue, which is stored as the row's value.
        ad.setBidPrice(2.0)
        ad.loadAd()
        idle()
        val before = System.currentTimeMillis()
        (ad.adHandler as AppLovinMaxInterstitialAd).show(newActivity())
        val r = awaitImpressionRows("SELECT unit_id, ad_format, timestamp, value FROM AdImpressionInfo")
        assertEquals(listOf("unit", "3"), r.single().take(2))
        // The timestamp is taken at show time, so it is at least the time read just before show.
        assertTrue(r[0][2]!!.toLong() >= before)
        assertEquals(2.0, r[0][3]!!.toDouble(), 0.0)
    }

    @Test
    fun newFileIsVersion3ValidatesAndClears() {
        assertEquals(3, db().version)
        db().execSQL(lpRow)
        db().execSQL("INSERT INTO AdImpressionInfo (unit_id, value, timestamp, ad_format, platform_id) VALUES ('u', 1, 2, 3, 4)")
        // clearAllTables runs on a separate executor, and get() waits for it before the counts are
        // read.
        Executors.newSingleThreadExecutor().submit(Callable { AdsDatabase.getInstance(app).clearAllTables() }).get()
        assertEquals(listOf(listOf("0", "0")), rows("SELECT (SELECT count(*) FROM limit_platforms), (SELECT count(*) FROM AdImpressionInfo)"))
        reset()
        // Dropping room_master_table from the existing file must not stop the next open, and the
        // version is still 3.
        plain(null, "DROP TABLE room_master_table")
        assertEquals(3, db().version)
    }

    @Test
    fun version1And2FilesMigrateKeepingRows() {
        for (v in 1..2) {
            reset()
            // Each round starts with no file, so plain creates it fresh.
            app.deleteDatabase(AdsDatabase.DATABASE_NAME)
            if (v == 1) plain(1, lp, lpRow)
            else plain(2, lp, lpRow, "CREATE TABLE AdImpressionInfo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, unit_id TEXT, value REAL NOT NULL, timestamp INTEGER NOT NULL)",
                "INSERT INTO AdImpressionInfo (unit_id, value, timestamp) VALUES ('u', 1.5, 7)")
            assertEquals(listOf(listOf("p", "1", "2")), rows("SELECT * FROM limit_platforms"))
            // A version 1 file gains an empty AdImpressionInfo table; a version 2 file keeps its
            // row, with ad_format and platform_id added as 0.
            assertEquals(if (v == 1) emptyList() else listOf(listOf("1", "u", "1.5", "7", "0", "0")),
                rows("SELECT id, unit_id, value, timestamp, ad_format, platform_id FROM AdImpressionInfo"))
        }
    }

    @Test
    fun platformIdDerivesFromUnitIdOnlyWhenUnset() {
        fun info(unit: String?, stored: Int = 0) = AdImpressionInfo().apply { unitId = unit; platformId = stored }
        // getPlatformId derives 50002 from "ca-app-pub-1/2" and 50001 from "abc", gives 0 for null
        // or empty, and returns a stored non-zero value as it is.
        assertEquals(listOf(50002, 50001, 0, 0, 7),
            listOf(info("ca-app-pub-1/2"), info("abc"), info(null), info(""), info("ca-app-pub-1", 7)).map { it.getPlatformId() })
        // toString shows the derived value, not the stored 0.
        assertTrue(info("ca-app-pub-1").toString().contains("platformId=50002"))
    }
}
