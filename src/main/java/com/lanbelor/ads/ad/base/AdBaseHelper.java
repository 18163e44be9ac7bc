/*
 * Gives each concrete ad its identity and reporting channels from its owner controller: config,
 * placement, ad space and listeners all come through ownerAd. The listener getters ask the owner
 * on every call, so a listener set on the controller after the ad was made still gets its events.
 * releaseResources flips a one-way switch after which both getters return a proxy whose handler
 * returns null for every call, so late callbacks reach no one.
 */
package com.lanbelor.ads.ad.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.ad.AdAnalyticsSource;
import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.controller.AdController;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdInteractionListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;
import com.lanbelor.ads.ad.listener.core.extra.DestroyableAd;
import com.lanbelor.ads.analytics.AdAnalytics;
import com.lanbelor.ads.track.AdTrackListener;

import java.lang.reflect.Proxy;

/**
 * The base of every ad: it reports through its owner controller's listeners and counts into its
 * own tracker. Once its resources are released it reports nothing more.
 */
public abstract class AdBaseHelper implements AdCore, AdAnalyticsSource, DestroyableAd {
    /**
     * Takes every event and does nothing with it.
     */
    private static final AdEventListener RELEASED_LISTENER = (AdEventListener) Proxy.newProxyInstance(
            AdEventListener.class.getClassLoader(), new Class<?>[]{AdEventListener.class},
            (proxy, method, args) -> null);

    public final Context context;
    public final AdController ownerAd;
    public final AdConfig adConfig;
    public final String adPlacementId;
    public final AdTrackListener mAdTrackListener;
    public boolean loaded;
    public double revenue;
    private boolean released;

    public AdBaseHelper(Context context, AdController ownerAd) {
        this.context = context;
        this.ownerAd = ownerAd;
        // Read once at construction, so the owner must already hold its config; the placement id
        // and cache key follow from it.
        this.adConfig = ownerAd.getAdConfig();
        this.adPlacementId = adConfig.placementId;
        // getAnalytics hands out this tracker's AdAnalytics.
        this.mAdTrackListener = new AdTrackListener(this);
    }

    /**
     * Reads the context that AdManager's constructor stores, so the most recently built manager
     * decides it.
     */
    public static Context getApplicationContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    public AdLoadListener getLoadListener() {
        return released ? RELEASED_LISTENER : ownerAd.getLoadListener();
    }

    public AdInteractionListener getInteractionListener() {
        return released ? RELEASED_LISTENER : ownerAd.getInteractionListener();
    }

    public void releaseResources() {
        // Never reset, so a released ad stays silent for good.
        released = true;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onCleared() {
    }

    @Override
    public int getAdType() {
        return adConfig.adType;
    }

    @Override
    public String getCacheKey() {
        // Same value as the owner controller's cache key, since both come from the config's
        // placement id.
        return adPlacementId;
    }

    @Override
    public AdSpaceImpl getAdSpace() {
        return ownerAd.getAdSpace();
    }

    @NonNull
    @Override
    public AdAnalytics getAnalytics() {
        return mAdTrackListener.analytics;
    }
}
