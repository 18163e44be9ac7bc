/*
 * A process-wide set of ads kept in a Collections.synchronizedSet, so adds and removes from any
 * thread are serialized. register adds an ad, onImpression removes it, and an ad added twice is
 * held once.
 */
package com.lanbelor.ads.facebook.bidding;

import com.lanbelor.ads.ad.core.AdCore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ads that wait on a bid until their impression.
 */
public final class BiddingManager {
    public static final Set<AdCore> waitingAds = Collections.synchronizedSet(new HashSet<>());

    public static void register(AdCore ad) {
        waitingAds.add(ad);
    }

    public static void onImpression(AdCore ad) {
        waitingAds.remove(ad);
    }
}
