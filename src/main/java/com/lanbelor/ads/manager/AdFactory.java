/*
 * Turns a placement id and a count into an AdControllerGroup on a manager's ad space. Each public
 * builder makes an AdConfig, one with the style from AdData and one with the banner type, and
 * passes it to createGroup. createGroup stores the options on the manager's ad space first and
 * then builds the group. Because the ad space is shared, each built group replaces the options set
 * by the previous one.
 */
package com.lanbelor.ads.manager;

import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.controller.AdControllerGroup;
import com.lanbelor.ads.ad.manager.AdManager;
import com.lanbelor.ads.ad.options.MultiAdOptions;
import com.lanbelor.ads.constant.AdConstants;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.excetion.AdException;

/**
 * Builds the controller groups of multi-ad spaces; a count below 1 builds none.
 */
public final class AdFactory {

    public static AdControllerGroup createAdGroup(AdManager adManager, String placementId, int count,
                                                  ControllerData controllerData, AdData adData,
                                                  MultiAdOptions options) throws AdException {
        // A null adData throws NullPointerException here; AdDataChecker.validate is the check that
        // turns a null into an AdException.
        return createGroup(adManager, new AdConfig(placementId, adData.getAdStyle()), count, options);
    }

    public static AdControllerGroup createBannerAdGroup(AdManager adManager, String placementId, int count,
                                                        ControllerData controllerData, AdData adData,
                                                        MultiAdOptions options) throws AdException {
        return createGroup(adManager, new AdConfig(placementId, AdConstants.AD_TYPE_BANNER), count, options);
    }

    private static AdControllerGroup createGroup(AdManager adManager, AdConfig adConfig, int count,
                                                 MultiAdOptions options) throws AdException {
        // With a count of 0 or less this returns null and leaves the ad space untouched, so
        // callers must check for null and the earlier options stay in place.
        if (count < 1) {
            return null;
        }
        // The options are written onto the manager's ad space before the group is built, and they
        // replace whatever a previous group set.
        adManager.getAdSpace().options = options;
        return new AdControllerGroup(adManager, adConfig, count);
    }
}
