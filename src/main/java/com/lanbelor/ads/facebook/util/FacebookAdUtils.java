/*
 * A static helper that chooses the placement id for a Facebook ad: any non-null placementId is
 * used as given, so only null falls back.
 */
package com.lanbelor.ads.facebook.util;

import com.lanbelor.ads.ad.config.AdConfig;

public final class FacebookAdUtils {
    /**
     * The given placementId, else the ad's own.
     */
    public static String buildPlacement(String adPlacementId, String placementId, AdConfig adConfig) {
        return placementId != null ? placementId : adPlacementId;
    }
}
