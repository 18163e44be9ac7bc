/*
 * Asset views, each of which may be null, are attached to the container. bindNativeAd takes its ad
 * from a NativeAdSource, whose getNativeAd returns Any, so implementations cast it to the type
 * they expect.
 */
package com.lanbelor.ads.admob.native_

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView

/**
 * A native ad's container with its asset views.
 */
internal abstract class NativeAdWrapper {
    abstract fun getAdContainer(): ViewGroup
    abstract fun setBody(view: View?)
    abstract fun setCallToAction(view: View?)
    abstract fun setHeadline(view: View?)
    abstract fun setIcon(view: View?)
    abstract fun setMedia(view: MediaView?)
    abstract fun bindNativeAd(source: NativeAdSource)
}

/**
 * Gives the loaded native ad.
 */
interface NativeAdSource {
    fun getNativeAd(): Any
}
