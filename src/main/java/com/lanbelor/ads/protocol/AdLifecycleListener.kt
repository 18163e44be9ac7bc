/*
 * Reports to a listener whether an AdController loaded or failed, with a nullable failure reason.
 */
package com.lanbelor.ads.protocol

import com.lanbelor.ads.ad.controller.AdController

interface AdLifecycleListener {
    fun onAdLoaded(ad: AdController)
    fun onAdFailed(ad: AdController, reason: String?)
}
