/*
 * A single shared instance turns each displayed ad into one impression row. The row's unit id,
 * revenue, time and format are read from the ad on the calling thread. Only the database insert is
 * handed to a background thread. That executor has one thread, so inserts run one at a time in the
 * order they were called.
 */
package com.lanbelor.ads.value.v3;

import com.lanbelor.ads.ad.base.AdBaseHelper;
import com.lanbelor.ads.config.db.AdsDatabase;
import com.lanbelor.ads.config.db.bean.AdImpressionInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records each displayed ad as an AdImpressionInfo row, off the main thread.
 */
public final class AdValueManager {
    private static final AdValueManager INSTANCE = new AdValueManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AdValueManager getInstance() {
        return INSTANCE;
    }

    public void onAdDisplayed(AdBaseHelper ad) {
        AdImpressionInfo info = new AdImpressionInfo();
        info.setUnitId(ad.adPlacementId);
        info.setValue(ad.revenue);
        // The time is taken when this method is called, not when the insert runs, so a queued row
        // still records the moment of display.
        info.setTimestamp(System.currentTimeMillis());
        info.setAdFormat(ad.getAdType());
        executor.execute(() -> AdsDatabase.getInstance(AdBaseHelper.getApplicationContext())
                .adImpressionInfoDao().insert(info));
    }
}
