/* Stand-in for AppLovin MAX (an ad service): a banner view. A load is answered at once, on the main
 * looper, with a filled ad (revenue as MaxFullscreenAd's); the listener is kept for a test to play. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    public final MaxAdFormat format;
    public MaxAdViewAdListener listener;
    private final Map<String, String> extraParameters = new HashMap<>();

    public MaxAdView(Context context, MaxAdFormat format, Activity activity) {
        super(context);
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        MaxFullscreenAd.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(MaxFullscreenAd.filledAd(extraParameters));
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
