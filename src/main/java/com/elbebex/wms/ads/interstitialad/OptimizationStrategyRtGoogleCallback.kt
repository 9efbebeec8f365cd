/*
 * Passes full-screen events for a Google interstitial on to dcReport and the host's adListener,
 * keyed by priorityGid instead of an id list. Every report takes adWrapper.adId as the unit id,
 * source "g" and the shared reqId. On dismissal, if preloading applies, the memory-cache slot
 * under priorityGid is rewritten according to isReqRemoveAd. A new load then starts for
 * priorityGid. A show failure reaches the host as onAdFailedToLoad with no report.
 */
package com.elbebex.wms.ads.interstitialad

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.GoogleInterstitialAdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.googleInterstitialAdCallback
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded

class OptimizationStrategyRtGoogleCallback(
    private val adWrapper: AdWrapper,
    private val priorityGid: String,
    private val interstitialAd: InterstitialAd,
    private val data: GoogleInterstitialAdWrapper
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // adWrapper.adId serves as the unit id and priorityGid as the third-party id in all three
        // reports and in the reload below.
        dcReport(
            adUnitId = adWrapper.adId,
            funId = "adclose",
            source = "g",
            thirdId = priorityGid,
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClosed()
        // The cache write and reload happen only when isSupportPreLoaded accepts
        // adWrapper.expireTime.
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            // With isReqRemoveAd true, the slot keeps data.ad and data.time with a third argument
            // of true. Otherwise it holds an empty wrapper marked isLoading.
            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                    priorityGid,
                    GoogleInterstitialAdWrapper(data.ad, data.time, true)
                )
            } else {
                interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                    priorityGid,
                    GoogleInterstitialAdWrapper(isLoading = true)
                )
            }
            // The same isReqRemoveAd result is passed to the load callback, and the current reqId
            // and sdkDebug are reused.
            interstitialAd.googleInterstitialAdModel.loadAd(
                adWrapper.adId,
                priorityGid,
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                googleInterstitialAdCallback(
                    priorityGid,
                    isReqRemoveAd(adWrapper.cacheStrategy)
                )
            )
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // The super call runs first. The error code and message then go to the host through
        // onAdFailedToLoad.
        super.onAdFailedToShowFullScreenContent(error)
        interstitialAd.adListener?.onAdFailedToLoad(error.code, error.message)
    }

    override fun onAdShowedFullScreenContent() {
        // The impression report precedes onAdOpened.
        dcReport(
            adUnitId = adWrapper.adId,
            funId = "adinviewshow",
            source = "g",
            thirdId = priorityGid,
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdOpened()
    }

    override fun onAdClicked() {
        dcReport(
            adUnitId = adWrapper.adId,
            funId = "adclick",
            source = "g",
            thirdId = priorityGid,
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClicked()
    }
}
