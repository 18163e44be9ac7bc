/* Stand-in for the SafeDK bridge that wraps ad SDK calls: it destroys a MAX banner view. */
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {
    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
