/*
 * Loads one Google interstitial ad for thirdId with a default request, then passes either the ad
 * or the failure's code and message to the callback. Nothing is requested when thirdId is null or
 * empty or when the SDK has no context, and in that case the callback is never invoked.
 */
package com.elbebex.wms.ads.impl

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract

class GoogleInterstitialAdModel : IInterstitialAdContract.IInterstitialAdModel<InterstitialAd> {
    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<InterstitialAd>?
    ) {
        if (thirdId.isNullOrEmpty()) {
            return
        }
        // Without a context from AdSdk the load is skipped silently.
        val context = AdSdk.instance.context ?: return
        InterstitialAd.load(context, thirdId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    callback?.loadSuccess(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    callback?.loadFailed(error.code, error.message)
                }
            })
    }
}
