/*
 * AdBaseHelper answers with the counters kept by its own tracker.
 */
package com.lanbelor.ads.ad;

import androidx.annotation.NonNull;

import com.lanbelor.ads.analytics.AdAnalytics;

public interface AdAnalyticsSource {
    @NonNull
    AdAnalytics getAnalytics();
}
