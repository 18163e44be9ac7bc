/*
 * Holds what every controller shares: the manager's context and space, its config, and the
 * caller's listeners. Ads made by the controller read the listeners through the getters, so they
 * must be set before loadAd if the load is to be heard. The base loadAd fans out to the members
 * given by setControllers; subclasses may replace it, as AppLovinAd does.
 */
package com.lanbelor.ads.ad.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;
import com.lanbelor.ads.ad.listener.AdListeners.AdInteractionListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;
import com.lanbelor.ads.ad.listener.delegate.core.DelegateAction;
import com.lanbelor.ads.ad.manager.AdManager;
import com.lanbelor.ads.excetion.AdException;
import com.lanbelor.ads.listener.core.AdListenerDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A controller of one ad config in an AdManager's space. The caller's listeners are wrapped in
 * OUT dispatchers, through which the controller and its ads report.
 */
public abstract class AdControllerBase implements AdController {
    public final AdManager adManager;
    public final AdConfig adConfig;
    public final Context mOriginContext;
    public final String slotUuid;
    public AdLoadListener loadListener;
    public AdInteractionListener interactionListener;
    public String bidInfo;
    public double revenue;
    protected final List<AdController> controllers = new ArrayList<>();
    private int adCount;

    public AdControllerBase(AdManager adManager, AdConfig adConfig) throws AdException {
        this.adManager = adManager;
        this.adConfig = adConfig;
        // Taken as the manager was given it, not as the application context; AppLovinAd casts it
        // to Activity.
        this.mOriginContext = adManager.getContext();
        this.slotUuid = adConfig.placementId;
    }

    @Override
    public void setLoadListener(@NonNull AdLoadListener listener) {
        // Each call builds a new dispatcher and drops the previous one, so only the last listener
        // set is heard.
        AdListenerDispatcher dispatcher = new AdListenerDispatcher(listener, DelegateAction.OUT);
        dispatcher.bindAdManager(adManager);
        loadListener = dispatcher;
    }

    @Override
    public void setInteractionListener(@NonNull AdInteractionListener listener) {
        AdListenerDispatcher dispatcher = new AdListenerDispatcher(listener, DelegateAction.OUT);
        dispatcher.bindAdManager(adManager);
        interactionListener = dispatcher;
    }

    @Override
    public void setControllers(@NonNull List<AdController> controllers) {
        // Replaces the members rather than adding to them; the entries are copied, so later
        // changes to the caller's list don't reach this controller.
        this.controllers.clear();
        this.controllers.addAll(controllers);
    }

    @Override
    public void loadAd() {
        // Loads members in list order; with no members, nothing is loaded.
        for (AdController controller : controllers) {
            controller.loadAd();
        }
    }

    public void updateAdCount(int adCount) {
        // A plain stored value; AdControllerGroup overrides getAdCount with its held-ad count
        // instead.
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setPricePoint(double price) {
        // A price point becomes the controller's revenue, replacing any earlier value.
        revenue = price;
    }

    public String adTag() {
        // E.g. AppLovinAd with placement example_unit gives "AppLovinAd[example_unit]".
        return getClass().getSimpleName() + "[" + slotUuid + "]";
    }

    @Override
    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public AdLoadListener getLoadListener() {
        return loadListener;
    }

    @Override
    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public int getAdType() {
        return adConfig.adType;
    }

    @Override
    public String getCacheKey() {
        return slotUuid;
    }

    @Override
    public AdSpaceImpl getAdSpace() {
        return adManager.getAdSpace();
    }
}
