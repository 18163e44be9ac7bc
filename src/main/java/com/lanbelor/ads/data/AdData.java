/*
 * Holds one ad style, fixed at construction, which AdFactory.createAdGroup copies into the group's
 * AdConfig.
 */
package com.lanbelor.ads.data;

/**
 * The data of a multi-ad space: its style (2 is banner, else native).
 */
public class AdData {
    private final int adStyle;

    public AdData(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return adStyle;
    }
}
