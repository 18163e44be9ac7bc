/*
 * show decides by the ad's own isReady; isReady(loaded) is a separate null check on a value of
 * type T, e.g. false for null.
 */
package com.lanbelor.ads.admob.utils

import com.lanbelor.ads.interstitial.base.InterstitialAd

/**
 * Shows an ad only when it is ready; otherwise the fail action runs.
 */
class AdShowHelper<T>(private val ad: InterstitialAd) {
    fun isReady(loaded: T?): Boolean = loaded != null

    fun show(showAction: () -> Unit, failAction: () -> Unit) {
        if (ad.isReady()) showAction() else failAction()
    }
}
