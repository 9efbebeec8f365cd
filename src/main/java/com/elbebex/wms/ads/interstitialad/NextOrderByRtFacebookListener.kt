/*
 * Passes Facebook interstitial events for an ad loaded in real time on to dcReport and the host's
 * adListener, using source "f", the first Facebook id and the shared reqId. On dismissal it
 * destroys the ad it was built with, reports the close and notifies the host. It then starts a
 * fresh load if preloading applies, without writing any memory-cache entry. The load, error and
 * displayed callbacks are empty.
 */
package com.elbebex.wms.ads.interstitialad

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.facebookInterstitialAdCallback
import com.elbebex.wms.ads.util.isSupportPreLoaded

class NextOrderByRtFacebookListener(
    private val adUnitId: String?,
    private val facebookAdIdList: List<String>,
    private val interstitialAd: InterstitialAd,
    private val facebookAd: com.facebook.ads.InterstitialAd,
    private val adWrapper: AdWrapper
) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad?) {
    }

    override fun onError(ad: Ad?, error: AdError?) {
    }

    override fun onAdClicked(ad: Ad?) {
        // Index 0 of facebookAdIdList is read in every handler, so an empty list throws here.
        dcReport(
            adUnitId = adUnitId,
            funId = "adclick",
            source = "f",
            thirdId = facebookAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClicked()
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        // This is the ad object passed in at construction, not a cached wrapper, so destroy is
        // always called on a non-null instance.
        facebookAd.destroy()
        dcReport(
            adUnitId = adUnitId,
            funId = "adclose",
            source = "f",
            thirdId = facebookAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClosed()
        // The remove flag passed to the reload callback is fixed at false, and
        // adWrapper.cacheStrategy is not consulted.
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            interstitialAd.facebookInterstitialAdModel.loadAd(
                adUnitId,
                facebookAdIdList[0],
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                facebookInterstitialAdCallback(facebookAdIdList[0], false)
            )
        }
    }

    override fun onLoggingImpression(ad: Ad?) {
        dcReport(
            adUnitId = adUnitId,
            funId = "adinviewshow",
            source = "f",
            thirdId = facebookAdIdList[0],
            reqId = interstitialAd.reqId,
        )
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
    }
}
