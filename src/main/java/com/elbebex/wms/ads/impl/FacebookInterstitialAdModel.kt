/*
 * Loads a Facebook Audience Network interstitial for the placement id in thirdId and reports the
 * result through an AdCallback. loadAd creates the ad with the context held by AdSdk.instance,
 * attaches a listener, then starts the load. The listener turns an error into loadFailed, after
 * destroying the ad, and a matching onAdLoaded into loadSuccess. Display, dismiss, click and
 * impression events are received but ignored.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract

internal class FacebookInterstitialAdModel : IInterstitialAdContract.IInterstitialAdModel<InterstitialAd> {

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<InterstitialAd>?
    ) {
        // With a null or empty thirdId, or with no context in AdSdk, loadAd returns without
        // calling the callback, so the caller gets neither success nor failure.
        if (thirdId.isNullOrEmpty()) return
        val context = AdSdk.instance.context ?: return

        val interstitialAd = InterstitialAd(context, thirdId)
        interstitialAd.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {
                override fun onError(ad: Ad?, error: AdError?) {
                    // Interstitial ad failed to load
                    interstitialAd.destroy()
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    // The loaded ad is compared by identity with the instance made in this call.
                    // Any other object yields loadFailed with code 100007 instead of success.
                    if (interstitialAd !== ad) {
                        callback?.loadFailed(
                            100007,
                            "load() called again before last ad was displayed. "
                        )
                        return
                    }
                    // Interstitial ad is loaded and ready to be displayed
                    callback?.loadSuccess(interstitialAd)
                }

                override fun onAdClicked(ad: Ad?) {}
                override fun onInterstitialDisplayed(ad: Ad?) {}
                override fun onInterstitialDismissed(ad: Ad?) {}
                override fun onLoggingImpression(ad: Ad?) {}
            })
        interstitialAd.loadAd()
    }
}
