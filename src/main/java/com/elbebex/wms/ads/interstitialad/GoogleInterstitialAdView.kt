/*
 * Shows a Google interstitial through the shared view contract by handing the caller's activity
 * straight to the SDK's show call.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract
import com.elbebex.wms.ads.listener.AdListener

class GoogleInterstitialAdView : IInterstitialAdContract.IInterstitialAdView<InterstitialAd> {
    override fun show(
        ad: InterstitialAd,
        activity: Activity?,
        adListener: AdListener?,
        reqId: String?
    ) {
        // No loaded or invalidated check happens here, unlike the Facebook view.
        ad.show(activity)
    }

}
