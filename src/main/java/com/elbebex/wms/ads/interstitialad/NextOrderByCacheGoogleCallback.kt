/*
 * Passes full-screen events for a Google interstitial served from the memory cache on to dcReport
 * and the host's adListener, and refills the cache slot after dismissal. Reports use source "g",
 * the first Google id and the shared reqId. A show failure reaches the host as onAdFailedToLoad
 * without any report. On dismissal, if preloading applies, the slot under the first id is
 * rewritten and a new load starts with a callback built from the same isReqRemoveAd result.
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

class NextOrderByCacheGoogleCallback(
    private val adUnitId: String?,
    private val googleAdIdList: List<String>,
    private val interstitialAd: InterstitialAd,
    private val adWrapper: AdWrapper,
    private val data: GoogleInterstitialAdWrapper
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // googleAdIdList must be non-empty, because index 0 is read here and in every other
        // handler.
        dcReport(
            adUnitId = adUnitId,
            funId = "adclose",
            source = "g",
            thirdId = googleAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClosed()
        // Nothing is cached or reloaded unless isSupportPreLoaded accepts adWrapper.expireTime.
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            // When isReqRemoveAd is true, the slot keeps data.ad and data.time with a third
            // argument of true. Otherwise it is replaced by an empty wrapper marked isLoading.
            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                    googleAdIdList[0],
                    GoogleInterstitialAdWrapper(data.ad, data.time, true)
                )
            } else {
                interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                    googleAdIdList[0],
                    GoogleInterstitialAdWrapper(isLoading = true)
                )
            }
            // The reload keeps the reqId and sdkDebug of the current request, so later reports
            // stay tied to the same reqId.
            interstitialAd.googleInterstitialAdModel.loadAd(
                adUnitId,
                googleAdIdList[0],
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                googleInterstitialAdCallback(
                    googleAdIdList[0],
                    isReqRemoveAd(adWrapper.cacheStrategy)
                )
            )
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // The super call runs first. The host then gets the Google error code and message through
        // onAdFailedToLoad, and dcReport is not called.
        super.onAdFailedToShowFullScreenContent(error)
        interstitialAd.adListener?.onAdFailedToLoad(error.code, error.message)
    }

    override fun onAdShowedFullScreenContent() {
        // Showing the content triggers both the impression report and onAdOpened, in that order.
        dcReport(
            adUnitId = adUnitId,
            funId = "adinviewshow",
            source = "g",
            thirdId = googleAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdOpened()
    }

    override fun onAdClicked() {
        dcReport(
            adUnitId = adUnitId,
            funId = "adclick",
            source = "g",
            thirdId = googleAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClicked()
    }
}
