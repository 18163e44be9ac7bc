/* Stand-in for Facebook Audience Network (an ad service): what a rewarded video ad reports. */
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
