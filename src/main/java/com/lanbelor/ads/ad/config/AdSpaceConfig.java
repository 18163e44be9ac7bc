/*
 * Immutable after construction: the counts are public, and the options are reached through
 * getOptions and may be null, since nothing here checks them.
 */
package com.lanbelor.ads.ad.config;

import com.lanbelor.ads.ad.options.AdOptions;

/**
 * The config of a multi-ad space: how many banner and native ads it holds, and its options.
 */
public class AdSpaceConfig extends AdConfig {
    public final int adCount;
    public final int nativeCount;
    private final AdOptions options;

    public AdSpaceConfig(String placementId, int adType, int adCount, int nativeCount, AdOptions options) {
        super(placementId, adType);
        this.adCount = adCount;
        this.nativeCount = nativeCount;
        this.options = options;
    }

    public AdOptions getOptions() {
        return options;
    }
}
