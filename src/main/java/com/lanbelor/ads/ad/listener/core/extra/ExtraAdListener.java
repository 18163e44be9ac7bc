/*
 * Events about a space rather than one ad: options come with the config they belong to and may be
 * null, while the config and the updated space are marked non-null.
 */
package com.lanbelor.ads.ad.listener.core.extra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;
import com.lanbelor.ads.ad.options.AdOptions;

public interface ExtraAdListener {
    void onAdOptionsReady(@Nullable AdOptions options, @NonNull AdConfig adConfig);

    void onAdOptionsChanged(@Nullable AdOptions options, @NonNull AdConfig adConfig);

    void onAdSpaceUpdated(@NonNull AdSpaceImpl adSpace);
}
