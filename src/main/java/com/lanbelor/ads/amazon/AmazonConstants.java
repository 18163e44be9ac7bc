/*
 * adTypeId equals AdConstants.AD_TYPE_BANNER, which is 2; AD_TRACK_EVENT is a fixed event name.
 */
package com.lanbelor.ads.amazon;

import com.lanbelor.ads.constant.AdConstants;

public final class AmazonConstants {
    public static final int adTypeId = AdConstants.AD_TYPE_BANNER;
    public static final String AD_TRACK_EVENT = "amazon_ad_track";
}
