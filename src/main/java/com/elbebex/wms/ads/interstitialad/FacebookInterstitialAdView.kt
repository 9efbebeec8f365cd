/*
 * Shows a loaded Facebook interstitial through the shared interstitial view contract, reporting
 * onAdOpened before display or a failure when the ad cannot be shown.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import com.facebook.ads.InterstitialAd
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract
import com.elbebex.wms.ads.listener.AdListener

class FacebookInterstitialAdView : IInterstitialAdContract.IInterstitialAdView<InterstitialAd> {

    override fun show(ad: InterstitialAd, activity: Activity?, adListener: AdListener?, reqId: String?) {
        // Both checks must pass, or nothing is shown and code 100007 goes to the listener instead.
        if (ad.isAdLoaded && !ad.isAdInvalidated) {
            adListener?.onAdOpened()
            ad.show()
        } else {
            adListener?.onAdFailedToLoad(100007, "FacebookInterstitialAdView  is loading or isAdInvalidated.")
        }

    }
}
