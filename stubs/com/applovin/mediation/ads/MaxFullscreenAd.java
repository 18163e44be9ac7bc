/* Stand-in for AppLovin MAX (an ad service): the full-screen ads' shared part. A load is answered at
 * once, on the main looper, with a filled ad whose revenue is the "jC7Fp" bid over 1000, else 0; a
 * show of a ready ad reports it displayed. The listener is kept, so a test can play the network. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Map;

public abstract class MaxFullscreenAd {
    public MaxAdListener listener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAd loadedAd;

    static MaxAd filledAd(Map<String, String> extraParameters) {
        String bid = extraParameters.get("jC7Fp");
        double revenue = bid == null ? 0 : Double.parseDouble(bid) / 1000;
        return () -> revenue;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        post(() -> {
            loadedAd = filledAd(extraParameters);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Context context) {
        if (loadedAd != null && listener != null) {
            MaxAd shown = loadedAd;
            loadedAd = null;
            onShown(shown);
        }
    }

    void onShown(MaxAd ad) {
        listener.onAdDisplayed(ad);
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
    }
}
