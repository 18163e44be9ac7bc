/*
 * Both fields are final; placementId becomes the cache key of a controller and of its ads.
 */
package com.lanbelor.ads.ad.config;

/**
 * The placement and type of an ad.
 */
public class AdConfig {
    public final String placementId;
    public final int adType;

    public AdConfig(String placementId, int adType) {
        this.placementId = placementId;
        this.adType = adType;
    }
}
