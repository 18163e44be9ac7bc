/*
 * Sits between its member controllers and the caller. setControllers gives every member the
 * group's own two listeners: the load listener forwards loads to the group's loadListener, and the
 * interaction listener turns interactions into state changes. heldAds is capped at count; loaded
 * ads fill it until it is full, and a click frees a slot. Every size change is reported to the
 * optional CountChangeListener. The group's loadListener and stateListener must be set before
 * members report, since the forwarding listeners call them directly.
 */
package com.lanbelor.ads.ad.controller;

import androidx.annotation.NonNull;

import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.error.AdErrors;
import com.lanbelor.ads.ad.listener.AdListeners.AdInteractionListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdStateListener;
import com.lanbelor.ads.ad.manager.AdManager;
import com.lanbelor.ads.excetion.AdException;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several controllers: it holds up to count of their loaded ads and turns their shown,
 * clicked and impressed ads into changes of its AdStateListener.
 */
public class AdControllerGroup extends AdControllerBase {
    /**
     * The cap on heldAds; with 0, every loaded ad is passed on as loaded but none is cached.
     */
    public final int count;
    private final List<AdCore> heldAds = new ArrayList<>();
    private AdStateListener stateListener;
    private CountChangeListener countChangeListener;

    public interface CountChangeListener {
        void onCountChanged(int oldCount, int newCount);
    }

    public AdControllerGroup(AdManager adManager, AdConfig adConfig, int count) throws AdException {
        super(adManager, adConfig);
        this.count = count;
    }

    public void setStateListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setCountChangeListener(CountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    @Override
    public int getAdCount() {
        // Counts the held ads, not the value that updateAdCount stores in the base.
        return heldAds.size();
    }

    private void changeHeldAds(AdCore ad, boolean hold) {
        int oldCount = heldAds.size();
        if (hold) {
            heldAds.add(ad);
        } else {
            // Removing an ad that isn't held changes no size, so nothing is reported; adding the
            // same ad twice holds it twice.
            heldAds.remove(ad);
        }
        // E.g. holding a first ad reports (0, 1), and a click on it then reports (1, 0).
        if (countChangeListener != null && oldCount != heldAds.size()) {
            countChangeListener.onCountChanged(oldCount, heldAds.size());
        }
    }

    @Override
    public void setControllers(@NonNull List<AdController> controllers) {
        // Members are stored first, then each gets the same two listeners; members built on
        // AdControllerBase wrap them in their own OUT dispatchers.
        super.setControllers(controllers);
        AdLoadListener memberLoadListener = new AdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AdCore ad) {
                // Every load is passed on, but only loads that fit under count are held and
                // reported as cached. E.g. with count 2, three loads give three onAdLoaded calls
                // but only two onAdCached until a click frees a slot.
                loadListener.onAdLoaded(ad);
                if (heldAds.size() < count) {
                    changeHeldAds(ad, true);
                    loadListener.onAdCached(ad);
                }
            }

            @Override
            public void onAdCached(@NonNull AdCore ad) {
                // A member's own cache report passes straight through without being held.
                loadListener.onAdCached(ad);
            }

            @Override
            public void onAdLoadFailed(@NonNull AdCore ad, @NonNull AdErrors adError) {
                loadListener.onAdLoadFailed(ad, adError);
            }
        };
        AdInteractionListener memberInteractionListener = new AdInteractionListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdPrepared() {
            }

            @Override
            public void onAdImpressed(@NonNull AdCore ad) {
                stateListener.onAdRefreshed(ad);
            }

            @Override
            public void onAdClicked(@NonNull AdCore ad) {
                // The clicked ad leaves the held set before the state listener hears of its
                // removal, so a count listener sees the drop first.
                changeHeldAds(ad, false);
                stateListener.onAdRemoved(ad);
            }

            @Override
            public void onAdDismissed(@NonNull AdCore ad) {
            }

            @Override
            public void onAdShown(@NonNull AdCore ad) {
                stateListener.onAdChanged(ad);
            }

            @Override
            public void onAdShowFailed(@NonNull AdCore ad, @NonNull AdErrors adError) {
            }

            @Override
            public void onUserRewarded(@NonNull AdCore ad) {
            }
        };
        for (AdController controller : controllers) {
            controller.setLoadListener(memberLoadListener);
            controller.setInteractionListener(memberInteractionListener);
        }
    }
}
