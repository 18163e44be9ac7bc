/*
 * Groups the callback interfaces. Load and interaction listeners are set on controllers
 * separately; AdEventListener joins them with ExtraAdListener so one object can serve as both;
 * AdStateListener is fed by AdControllerGroup.
 */
package com.lanbelor.ads.ad.listener;

import androidx.annotation.NonNull;

import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.error.AdErrors;
import com.lanbelor.ads.ad.listener.core.extra.ExtraAdListener;

/**
 * The listeners that ads and controllers report to.
 */
public final class AdListeners {

    public interface AdLoadListener {
        void onAdLoaded(@NonNull AdCore ad);

        void onAdCached(@NonNull AdCore ad);

        void onAdLoadFailed(@NonNull AdCore ad, @NonNull AdErrors adError);

        /**
         * Has an empty default, so implementers need not handle it.
         */
        default void onLoadStarted(@NonNull AdCore ad) {
        }
    }

    public interface AdInteractionListener {
        void onAdClosed();

        void onAdPrepared();

        void onAdImpressed(@NonNull AdCore ad);

        void onAdClicked(@NonNull AdCore ad);

        void onAdDismissed(@NonNull AdCore ad);

        void onAdShown(@NonNull AdCore ad);

        void onAdShowFailed(@NonNull AdCore ad, @NonNull AdErrors adError);

        void onUserRewarded(@NonNull AdCore ad);
    }

    public interface AdEventListener extends AdLoadListener, AdInteractionListener, ExtraAdListener {
    }

    /**
     * The changes of the ads that a group holds.
     */
    public interface AdStateListener {
        /**
         * AdControllerGroup calls this when a member ad is shown, onAdRemoved on a click, and
         * onAdRefreshed on an impression.
         */
        void onAdChanged(@NonNull AdCore ad);

        void onAdRemoved(@NonNull AdCore ad);

        void onAdRefreshed(@NonNull AdCore newAd);
    }
}
