/*
 * The constructor casts the owner's config to AdConfigItem for its size type, so a banner needs
 * one. The view placed last wins. getAdView adds it to the container only when both exist and
 * returns it either way; since an Android view takes one parent, call it with a container once per
 * placed view.
 */
package com.lanbelor.ads.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanbelor.ads.ad.base.AdBaseHelper;
import com.lanbelor.ads.ad.config.AdConfigItem;
import com.lanbelor.ads.ad.controller.AdController;

/**
 * A banner: its size type, and the view that a load placed, which getAdView puts into a container.
 */
public abstract class BannerAdBase extends AdBaseHelper implements BannerAd {
    public final int adFormat;
    private View adView;

    public BannerAdBase(Context context, AdController ownerAd) {
        super(context, ownerAd);
        this.adFormat = ((AdConfigItem) adConfig).sizeType;
    }

    public void initBannerView() {
    }

    public void setUpAdView() {
    }

    public void placeAdView(View view) {
        adView = view;
    }

    @Override
    public View getAdView(@Nullable ViewGroup container) {
        if (container != null && adView != null) {
            container.addView(adView);
        }
        return adView;
    }
}
