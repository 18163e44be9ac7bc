/*
 * A null container is allowed; BannerAdBase then only returns its view.
 */
package com.lanbelor.ads.banner.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface BannerAd {
    View getAdView(@Nullable ViewGroup container);
}
