/* Stand-in for Facebook Audience Network (an ad service): a rewarded video ad. A load is answered at once,
 * on the main looper, with a filled ad; show logs the impression and uses the ad up, so it is then
 * invalidated. The listener is kept, so a test can play the network. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    public final String placementId;
    public RewardedVideoAdListener listener;
    public String bid;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated || listener == null) {
            return false;
        }
        invalidated = true;
        listener.onLoggingImpression(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public interface RewardedVideoLoadAdConfig {
    }

    public class RewardedVideoAdLoadConfigBuilder {
        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            RewardedVideoAd.this.bid = bid;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            RewardedVideoAd.this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig() {
            };
        }
    }
}
