/*
 * Passes Facebook interstitial events for an ad served from the memory cache on to dcReport and
 * the host's adListener, and refills the cache slot once the ad is dismissed. Every report uses
 * source "f", the first Facebook id and the InterstitialAd's reqId. On dismissal it destroys the
 * shown ad, reports the close and notifies the host. If preloading applies, it then writes a cache
 * entry under the first id and starts a new load. onAdLoaded, onError and onInterstitialDisplayed
 * do nothing.
 */
package com.elbebex.wms.ads.interstitialad

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookInterstitialAdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.facebookInterstitialAdCallback
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded

class NextOrderByCacheFacebookListener(
    private val adUnitId: String?,
    private val facebookAdIdList: List<String>,
    private val interstitialAd: InterstitialAd,
    private val data: FacebookInterstitialAdWrapper,
    private val adWrapper: AdWrapper
) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad) {
    }

    override fun onError(ad: Ad, error: AdError) {
    }

    override fun onAdClicked(ad: Ad) {
        // facebookAdIdList must be non-empty; every handler reads index 0, and an empty list
        // throws IndexOutOfBoundsException.
        dcReport(
            adUnitId = adUnitId,
            funId = "adclick",
            source = "f",
            thirdId = facebookAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClicked()
    }

    override fun onInterstitialDismissed(ad: Ad) {
        // The cached ad is destroyed before reporting; if the wrapper holds a null ad, this step
        // is skipped.
        data.ad?.destroy()
        dcReport(
            adUnitId = adUnitId,
            funId = "adclose",
            source = "f",
            thirdId = facebookAdIdList[0],
            reqId = interstitialAd.reqId,
        )
        interstitialAd.adListener?.onAdClosed()
        // The refill runs only when isSupportPreLoaded accepts adWrapper.expireTime; otherwise
        // dismissal ends after the close notice.
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            // When isReqRemoveAd is true, the slot is rewritten with the same ad and time and a
            // third argument of true. Otherwise the slot becomes an empty wrapper with isLoading
            // set.
            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                    facebookAdIdList[0],
                    FacebookInterstitialAdWrapper(data.ad, data.time, true)
                )
            } else {
                interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                    facebookAdIdList[0],
                    FacebookInterstitialAdWrapper(isLoading = true)
                )
            }
            // The reload reuses the current reqId and sdkDebug, and its callback receives the same
            // isReqRemoveAd result that chose the branch above.
            interstitialAd.facebookInterstitialAdModel.loadAd(
                adUnitId,
                facebookAdIdList[0],
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                facebookInterstitialAdCallback(facebookAdIdList[0], isReqRemoveAd(adWrapper.cacheStrategy))
            )
        }
    }

    override fun onLoggingImpression(ad: Ad) {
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
