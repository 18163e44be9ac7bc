/*
 * A controller is itself an AdCore, so it can stand as the ad in a load failure, as AppLovinAd
 * does for unsupported types.
 */
package com.lanbelor.ads.ad.controller;

import androidx.annotation.NonNull;

import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.listener.AdListeners.AdInteractionListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;

import java.util.List;

/**
 * Loads the ads of one config and reports them to its listeners.
 */
public interface AdController extends AdCore {
    void loadAd();

    void setLoadListener(@NonNull AdLoadListener listener);

    void setInteractionListener(@NonNull AdInteractionListener listener);

    void setControllers(@NonNull List<AdController> controllers);

    AdConfig getAdConfig();

    /**
     * AdBaseHelper reads these on every report, so a listener set later still reaches the
     * controller's ads.
     */
    AdLoadListener getLoadListener();

    AdInteractionListener getInteractionListener();
}
