/*
 * BannerAdBase casts its owner's config to this class to read sizeType, so a banner's config must
 * be one.
 */
package com.lanbelor.ads.ad.config;

/**
 * An ad's config with its size type (1003 is 300x250).
 */
public class AdConfigItem extends AdConfig {
    public final int sizeType;

    public AdConfigItem(String placementId, int adType, int sizeType) {
        super(placementId, adType);
        this.sizeType = sizeType;
    }
}
