/*
 * Rejects null ad data with an AdException before code such as AdFactory.createAdGroup
 * dereferences it; any non-null value passes.
 */
package com.lanbelor.ads.multinative.base;

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.excetion.AdException;

public final class AdDataChecker {
    public static void validate(AdData adData) throws AdException {
        if (adData == null) {
            throw new AdException("Ad data is missing.");
        }
    }
}
