/*
 * There is one instance per tracked ad, reached through AdTrackable.getTrackListener. The
 * controllers' tests read its AdAnalytics counters to check that each event was counted exactly
 * once.
 */
package com.lanbelor.ads.track;

import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.analytics.AdAnalytics;
import com.lanbelor.ads.manager.AdPreferences;
import com.lanbelor.ads.utils.AdLogger;

/**
 * Counts one ad's requests, loads, displays and clicks; a display adds an impression time and a
 * click a click time to AdPreferences.
 */
public class AdTrackListener {
    public final AdCore ad;
    public final AdAnalytics analytics = new AdAnalytics();

    public AdTrackListener(AdCore ad) {
        this.ad = ad;
    }

    public void onAdRequested(AdCore ad) {
        analytics.requests++;
    }

    public void onAdLoaded(AdCore ad) {
        analytics.loads++;
    }

    public void onAdDisplayed(AdCore ad) {
        analytics.displays++;
        // The context comes from AdPreferences at the moment of the event, so this class holds no
        // Context of its own.
        AdPreferences.addImpressionTimestamp(AdPreferences.getGlobalContext());
    }

    public void onAdClicked(AdCore ad) {
        analytics.clicks++;
        AdPreferences.addClickTimestamp(AdPreferences.getGlobalContext());
    }

    /**
     * Writes one info-level line, "track <event> <cacheKey> <key>=<value>", under AdLogger.TAG;
     * the Amazon test finds that line by its prefix.
     */
    public void track(String event, String key, String value) {
        AdLogger.log("track " + event + " " + ad.getCacheKey() + " " + key + "=" + value);
    }
}
