/*
 * Reads the flag straight from the space, e.g. true for AdSpaceImpl("x", true).
 */
package com.lanbelor.ads.config;

import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;

public final class ConfigChecker {
    public static boolean isParallelAdSpace(AdSpaceImpl space) {
        return space.parallel;
    }
}
