/* Stand-in for AppLovin MAX (an ad service): converts dp to pixels with the screen's real density. */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
