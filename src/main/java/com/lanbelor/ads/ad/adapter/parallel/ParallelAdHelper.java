/*
 * An impression is to be reported only when shouldNotifyImpression returns true, which happens
 * once per ad and space id.
 */
package com.lanbelor.ads.ad.adapter.parallel;

import com.lanbelor.ads.ad.core.AdCore;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * In a parallel ad space several ads load at once; each ad's impression is reported once for its
 * space.
 */
public final class ParallelAdHelper {
    /**
     * Weak keys let an ad's entry go once nothing else holds the ad.
     */
    private static final Map<AdCore, Set<String>> REPORTED_SPACES = new WeakHashMap<>();

    public static synchronized boolean shouldNotifyImpression(AdCore ad) {
        return REPORTED_SPACES.computeIfAbsent(ad, key -> new HashSet<>()).add(ad.getAdSpace().id);
    }
}
