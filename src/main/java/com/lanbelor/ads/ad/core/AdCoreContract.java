/*
 * Adds counting, lifecycle and view access to AdCore's identity; getAdView receives the container
 * the view is meant for.
 */
package com.lanbelor.ads.ad.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * An ad that can be counted, prepared, paused, shown in a view and destroyed.
 */
public interface AdCoreContract extends AdCore {
    int getAdCount();

    boolean isAvailable();

    void prepare();

    void pause();

    void onTimeUpdated(long timeProgressed);

    void destroy();

    void onCleared();

    View getAdView(ViewGroup container);
}
