/*
 * AppLovinAd picks its wrapper by these type ids, and DefaultIds turns one into an id, e.g.
 * default_3.
 */
package com.lanbelor.ads.constant;

public final class AdConstants {
    public static final long DEFAULT_UPDATE_TIME = 0L;
    public static final int AD_TYPE_BANNER = 2;
    public static final int AD_TYPE_INTERSTITIAL = 3;
    public static final int AD_TYPE_REWARDED = 4;
}
