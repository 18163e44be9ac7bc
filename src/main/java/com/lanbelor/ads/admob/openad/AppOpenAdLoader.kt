/*
 * Loads one app open ad, shows it, and forwards its load and full-screen events to the base class
 * listeners. The constructor builds both callbacks, so loadAd can pass the load callback, and a
 * loaded ad gets the full-screen callback before it is stored. isReady and show go through the
 * show helper, which gets the stored ad. The second lambda passed to show reports a show failure
 * with code -1 when the helper takes that branch.
 */
package com.lanbelor.ads.admob.openad

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import com.lanbelor.ads.ad.controller.AdController
import com.lanbelor.ads.ad.error.AdErrors
import com.lanbelor.ads.admob.utils.AdShowHelper
import com.lanbelor.ads.interstitial.base.BaseInterstitialAd

/**
 * 封装AppOpenAd创建逻辑
 * Loader for [AppOpenAd]
 */
internal class AppOpenAdLoader(context: Context, ownerController: AdController) : BaseInterstitialAd(context, ownerController) {

    /**
     * Stays null until the first successful load; nothing in this class clears it again.
     */
    private var loadedAd: AppOpenAd? = null
    private lateinit var loadCallback: AppOpenAdLoadCallback
    private lateinit var fullScreenCallback: FullScreenContentCallback
    private val showHelper = AdShowHelper<AppOpenAd>(this)


    /**
     * Runs in the constructor, so both lateinit callbacks exist before loadAd or any load result
     * reads them.
     */
    init {
        initCallbacks()
    }

    fun loadAd() {
        AppOpenAd.load(context, adPlacementId, loadCallback)
    }

    override fun isReady(): Boolean {
        return showHelper.isReady(loadedAd)
    }

    override fun destroy() {
        releaseResources()
    }

    override fun initCallbacks() {
        loadCallback = object : AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // Only the first load result counts; later deliveries are dropped, so listeners
                // hear of one load per loader.
                if (loaded) return

                loaded = true
                // Attached before the ad is stored and reported, so any later show already routes
                // dismiss, impression and click events here.
                ad.fullScreenContentCallback = fullScreenCallback
                loadedAd = ad
                loadListener.onAdLoaded(this@AppOpenAdLoader)
                mAdTrackListener.onAdLoaded(this@AppOpenAdLoader)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                if (loaded) return

                // A failure also sets loaded, so a later success is dropped too. Only the load
                // listener hears of a failure; the track listener does not.
                loaded = true
                loadListener.onAdLoadFailed(this@AppOpenAdLoader, AdErrors.create(this@AppOpenAdLoader, error.code, error.message))
            }
        }

        fullScreenCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interactionListener.onAdDismissed(this@AppOpenAdLoader)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interactionListener.onAdShowFailed(
                    this@AppOpenAdLoader,
                    AdErrors.create(this@AppOpenAdLoader, adError.code, adError.message)
                )
            }

            // An impression is the only full-screen event reported to both the interaction
            // listener and the track listener.
            override fun onAdImpression() {
                interactionListener.onAdImpressed(this@AppOpenAdLoader)
                mAdTrackListener.onAdDisplayed(this@AppOpenAdLoader)
            }

            override fun onAdClicked() {
                interactionListener.onAdClicked(this@AppOpenAdLoader)
            }

            override fun onAdShowedFullScreenContent() {

            }
        }

    }

    override fun show(activity: Activity) {
        showHelper.show({
            // Does nothing if no ad has been stored yet.
            loadedAd?.show(activity)
       }, {
            interactionListener.onAdShowFailed(this, AdErrors.create(this, -1, "No Match Privacy Policy"))
       })
    }
}
