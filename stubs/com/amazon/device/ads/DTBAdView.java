/* Stand-in for Amazon APS (an ad service), under its own short class names: the banner view. fetchAd answers at once, on
 * the main looper: bid info loads the creative, none fails. The listener is kept for a test to play. */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class DTBAdView extends FrameLayout {
    public v0 listener;

    public DTBAdView(Context context, v0 listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(bidInfo)) {
                listener.c(this);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
