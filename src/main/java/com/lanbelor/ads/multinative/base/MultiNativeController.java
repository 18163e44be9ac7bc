/*
 * Builds one AdControllerGroup through AdFactory, either a native group or a banner group
 * depending on the ad style, and turns its callbacks into callbacks about a single MultiNativeAd
 * wrapper. Each callback first points the wrapper at the reported ad, then notifies this
 * controller's own load or interaction listener with the wrapper. The ad count follows the group
 * through updateAdCount, seeded once and then updated by a count-change listener. setControllers
 * passes its list to the group as well.
 */
package com.lanbelor.ads.multinative.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.ad.config.AdSpaceConfig;
import com.lanbelor.ads.ad.controller.AdController;
import com.lanbelor.ads.ad.controller.AdControllerBase;
import com.lanbelor.ads.ad.controller.AdControllerGroup;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.error.AdErrors;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdStateListener;
import com.lanbelor.ads.ad.manager.AdManager;
import com.lanbelor.ads.ad.options.MultiAdOptions;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.excetion.AdException;
import com.lanbelor.ads.manager.AdFactory;

import java.util.List;

public class MultiNativeController extends AdControllerBase implements AdController {

    /**
     * Null when the factory returns null. In that case no listeners are attached and
     * hasNoController reports true.
     */
    public AdControllerGroup adController;
    public MultiNativeAd nativeAd;

    public MultiNativeController(@NonNull AdManager adManager, @NonNull AdSpaceConfig adConfig,
                                 @NonNull ControllerData controllerData, @NonNull AdData adData) throws AdException {
        super(adManager, adConfig);
        // Validation runs before the wrapper or the group is built.
        AdDataChecker.validate(adData);
        // The wrapper is created before the group so that the listener closures below can refer to
        // it.
        this.nativeAd = new MultiNativeAd(adManager.getContext(), this);
        // 广告样式为2时按banner创建
        if (adData.getAdStyle() != 2) {
            // The native group is sized by nativeCount and the banner group by adCount, and each
            // gets its options through the matching MultiAdOptions factory.
            adController = AdFactory.createAdGroup(adManager, adConfig.placementId,
                    adConfig.nativeCount, controllerData, adData,
                    MultiAdOptions.forNative(adConfig.getOptions()));
        } else {
            adController = AdFactory.createBannerAdGroup(adManager, adConfig.placementId,
                    adConfig.adCount, controllerData, adData,
                    MultiAdOptions.forBanner(adConfig.getOptions()));
        }

        if (adController != null) {
            adController.setLoadListener(new AdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull AdCore ad) {
                    // The same wrapper instance is passed every time. The current ad is set first
                    // so that the listener sees the newly loaded ad through it.
                    nativeAd.setCurrentAd(ad);
                    loadListener.onAdLoaded(nativeAd);
                }

                @Override
                public void onAdCached(@NonNull AdCore ad) {
                    nativeAd.setCurrentAd(ad);
                    loadListener.onAdCached(nativeAd);
                }

                @Override
                public void onAdLoadFailed(@NonNull AdCore ad, @NonNull AdErrors adError) {
                    // The failure is re-created with the wrapper as its ad, keeping the code and
                    // message. The wrapper's current ad is left unchanged.
                    AdErrors errors = AdErrors.create(nativeAd, adError.getCode(), adError.getMessage());
                    loadListener.onAdLoadFailed(nativeAd, errors);
                }
            });
            // Group state changes are reported through interaction callbacks: onAdChanged becomes
            // onAdShown, onAdRemoved becomes onAdClicked, and onAdRefreshed becomes onAdImpressed.
            adController.setStateListener(new AdStateListener() {
                @Override
                public void onAdChanged(@NonNull AdCore ad) {
                    nativeAd.setCurrentAd(ad);
                    interactionListener.onAdShown(nativeAd);
                }

                @Override
                public void onAdRemoved(@NonNull AdCore ad) {
                    nativeAd.setCurrentAd(ad);
                    interactionListener.onAdClicked(nativeAd);
                }

                @Override
                public void onAdRefreshed(@NonNull AdCore newAd) {
                    nativeAd.setCurrentAd(newAd);
                    interactionListener.onAdImpressed(nativeAd);
                }
            });
            // Takes the group's starting count, then follows later changes; oldCount is ignored.
            updateAdCount(adController.getAdCount());
            adController.setCountChangeListener((oldCount, newCount) -> updateAdCount(newCount));
        }
    }


    @Nullable
    public AdController getController() {
        return adController;
    }

    public boolean hasNoController() {
        return adController == null;
    }

    @Override
    public void setControllers(@NonNull List<AdController> controllers) {
        super.setControllers(controllers);
        // The base class stores the list first, then the group gets the same list when it exists.
        if (adController != null) {
            adController.setControllers(controllers);
        }
    }

}
