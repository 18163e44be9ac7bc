/*
 * Whatever the caller's controller hands in must answer for its availability, its prepare and
 * pause steps, elapsed time as a long, and a view for a given container.
 */
package com.lanbelor.ads.natived.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * A native ad, handed in by the caller's controller.
 */
public interface NativeAd {
    boolean isAvailable();

    void prepare();

    void pause();

    void onTimeUpdated(long timeProgressed);

    View getAdView(ViewGroup container);
}
