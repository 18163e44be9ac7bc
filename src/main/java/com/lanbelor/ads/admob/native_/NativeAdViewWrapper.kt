/*
 * Adapts a Google Mobile Ads NativeAdView to the NativeAdWrapper contract. Each setter registers a
 * child view as one of the ad view's asset views, the NativeAdView itself serves as the container,
 * and binding hands the source's native ad to it.
 */
package com.lanbelor.ads.admob.native_

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * @Description 将[NativeAdView]包装为[NativeAdWrapper]
 */
internal class NativeAdViewWrapper(
    private val nativeAdView: NativeAdView
) : NativeAdWrapper() {
    override fun getAdContainer(): ViewGroup {
        return nativeAdView
    }

    override fun setBody(view: View?) {
        nativeAdView.bodyView = view
    }

    override fun setCallToAction(view: View?) {
        nativeAdView.callToActionView = view
    }

    override fun setHeadline(view: View?) {
        nativeAdView.headlineView = view
    }

    override fun setIcon(view: View?) {
        nativeAdView.iconView = view
    }

    override fun setMedia(view: MediaView?) {
        nativeAdView.mediaView = view
    }

    override fun bindNativeAd(source: NativeAdSource) {
        // The source's ad must be a Google NativeAd; any other object throws a ClassCastException
        // at this cast.
        nativeAdView.setNativeAd(source.getNativeAd() as NativeAd)
    }
}
