/*
 * Passes full-screen events for a Google interstitial loaded in real time on to dcReport and the
 * host's adListener, with source "g", the first Google id and the shared reqId. After dismissal it
 * only starts a new load if preloading applies, leaving the memory cache untouched. A show failure
 * is forwarded as onAdFailedToLoad, and no report is sent for it.
 */
package com.elbebex.wms.ads.interstitialad

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.googleInterstitialAdCallback
import com.elbebex.wms.ads.util.isSupportPreLoaded

class NextOrderByRtGoogleCallback(
    private val adUnitId: String?,
    private val googleAdIdList: List<String>,
    private val interstitialAd: InterstitialAd,
    private val adWrapper: AdWrapper,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // googleAdIdList must hold at least one id; index 0 is read in each reporting handler.
        dcReport(
            adUnitId = adUnitId,
            funId = "adclose",
            source = "g",
            thirdId = googleAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClosed()
        // The preload check uses adWrapper.expireTime. The callback gets false as its remove flag,
        // whatever adWrapper.cacheStrategy says.
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            interstitialAd.googleInterstitialAdModel.loadAd(
                adUnitId,
                googleAdIdList[0],
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                googleInterstitialAdCallback(
                    googleAdIdList[0],
                    false
                )
            )
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // The base implementation runs before the host hears of the failure through
        // onAdFailedToLoad.
        super.onAdFailedToShowFullScreenContent(error)
        interstitialAd.adListener?.onAdFailedToLoad(error.code, error.message)
    }

    override fun onAdShowedFullScreenContent() {
        // The impression is reported before onAdOpened is sent to the host.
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
