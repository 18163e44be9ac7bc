/*
 * Plain concatenation that accepts any int, e.g. getDefault(2) returns "default_2".
 */
package com.lanbelor.ads.common;

public final class DefaultIds {
    /**
     * The id of an ad type's default placement.
     */
    public static String getDefault(int adType) {
        return "default_" + adType;
    }
}
