/*
 * Presents whichever single AdCore the controller last reported as one ad object. Its type queries
 * use instanceof on currentAd, which setCurrentAd replaces from outside. Lifecycle calls (prepare,
 * pause, onTimeUpdated, isAvailable) reach the inner ad only when it is a NativeAd. A view is
 * returned only for native or banner ads. The cache key joins a prefix fixed per instance with the
 * current ad's own key.
 */
package com.lanbelor.ads.multinative.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.ad.AdAnalyticsSource;
import com.lanbelor.ads.ad.base.AdBaseHelper;
import com.lanbelor.ads.ad.config.AdSpaceConfig;
import com.lanbelor.ads.ad.controller.AdController;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.core.AdCoreContract;
import com.lanbelor.ads.ad.listener.core.extra.DestroyableAd;
import com.lanbelor.ads.ad.options.MultiAdOptions;
import com.lanbelor.ads.analytics.AdAnalytics;
import com.lanbelor.ads.banner.base.BannerAd;
import com.lanbelor.ads.common.DefaultIds;
import com.lanbelor.ads.common.IdGenerator;
import com.lanbelor.ads.interstitial.base.InterstitialAd;
import com.lanbelor.ads.natived.base.NativeAd;

public class MultiNativeAd extends AdBaseHelper implements AdCoreContract, AdAnalyticsSource {

    /**
     * Null until setCurrentAd is first called; each later report replaces it.
     */
    public AdCore currentAd;
    @NonNull
    public AdSpaceConfig spaceConfig;
    public int adCount;
    // Drawn once, so every call for this ad gives the same cache key.
    private final String cacheKeyId = IdGenerator.generate(5);

    public MultiNativeAd(@NonNull Context context, @NonNull AdController controller) {
        super(context, controller);
        // Assumes the base class's adConfig is an AdSpaceConfig, or this cast throws
        // ClassCastException. adCount is copied once here and does not follow later config
        // changes.
        this.spaceConfig = (AdSpaceConfig) adConfig;
        this.adCount = spaceConfig.adCount;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }

    @Nullable
    public MultiAdOptions getAdOptions() {
        return (MultiAdOptions) getAdSpace().options;
    }

    public boolean isNative() {
        return currentAd instanceof NativeAd;
    }

    public boolean isBanner() {
        return currentAd instanceof BannerAd;
    }

    public boolean isInterstitial() {
        return currentAd instanceof InterstitialAd;
    }

    public boolean isMultiSupported() {
        // Always false, so isOtherType reduces to not native, banner or interstitial. That also
        // covers a null currentAd.
        return false;
    }

    public boolean isOtherType() {
        return !isNative() && !isBanner() && !isInterstitial() && !isMultiSupported();
    }

    public NativeAd getNativeAd() {
        // Returns null when the current ad is not native, including when it is null.
        return isNative() ? (NativeAd) currentAd : null;
    }

    public BannerAd getBannerAd() {
        return isBanner() ? (BannerAd) currentAd : null;
    }

    public InterstitialAd getInterstitialAd() {
        return isInterstitial() ? (InterstitialAd) currentAd : null;
    }

    public void setCurrentAd(AdCore currentAd) {
        this.currentAd = currentAd;
    }

    @Nullable
    public AdCore getCurrentAd() {
        return currentAd;
    }

    @Override
    public int getAdType() {
        // 0 when no ad has been set yet.
        return currentAd == null ? 0 : currentAd.getAdType();
    }

    @Override
    public String getCacheKey() {
        // For example, a prefix P and an inner key K give "P_K". With no current ad, the inner
        // part is DefaultIds.getDefault(0).
        return cacheKeyId + "_" + (currentAd == null ? DefaultIds.getDefault(0) : currentAd.getCacheKey());
    }

    @Override
    public boolean isAvailable() {
        // True for every non-native state, including no current ad; only a native ad is asked.
        return !isNative() || getNativeAd().isAvailable();
    }

    @Override
    public void prepare() {
        if (isNative()) {
            getNativeAd().prepare();
        }
    }

    @Override
    public void pause() {
        if (isNative()) {
            getNativeAd().pause();
        }
    }

    @Override
    public void onTimeUpdated(long timeProgressed) {
        if (isNative()) {
            getNativeAd().onTimeUpdated(timeProgressed);
        }
    }

    @Override
    public void destroy() {
        // The inner ad is destroyed only if it is destroyable; releaseResources runs in every
        // case.
        if (currentAd instanceof DestroyableAd) {
            ((DestroyableAd) currentAd).destroy();
        }
        releaseResources();
    }

    @Override
    public void onCleared() {

    }

    @Nullable
    @Override
    public View getAdView(@Nullable ViewGroup container) {
        if (isNative()) {
            return getNativeAd().getAdView(container);
        } else if (isBanner()) {
            return getBannerAd().getAdView(container);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public AdAnalytics getAnalytics() {
        // Needs a current ad that implements AdAnalyticsSource. A null ad gives
        // NullPointerException, and any other type gives ClassCastException.
        return ((AdAnalyticsSource)currentAd).getAnalytics();
    }
}
