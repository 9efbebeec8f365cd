/*
 * Relays Facebook SDK events for one interstitial ad to reporting and to the owning
 * InterstitialAd's listener. Clicks, dismissals and logged impressions each send a dcReport event
 * tagged "f" with priorityFid and the request id. Load, display and error events do nothing here.
 * On dismissal the ad is destroyed, and when preloading is supported, the cache slot for
 * priorityFid is marked loading before a new load starts.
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

class FacebookInterstitialListener(
    private val adWrapper: AdWrapper,
    private val priorityFid: String,
    private val interstitialAd: InterstitialAd,
    private val data: FacebookInterstitialAdWrapper
) : InterstitialAdListener {
    override fun onAdLoaded(ad: Ad?) {
    }

    override fun onAdClicked(ad: Ad?) {
        // The click is reported before the app listener hears of it.
        dcReport(adWrapper.adId, "adclick", "f", priorityFid, reqId = interstitialAd.reqId)
        interstitialAd.adListener?.onAdClicked()
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        data.ad?.destroy()
        dcReport(adWrapper.adId, "adclose", "f", priorityFid, reqId = interstitialAd.reqId)
        interstitialAd.adListener?.onAdClosed()
        // Mark the cached entry as closed and preload the next ad
        if (isSupportPreLoaded(adWrapper.expireTime)) {
            // With isReqRemoveAd true, the new entry keeps the old ad and its time alongside
            // isLoading; otherwise it holds only isLoading.
            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                    priorityFid,
                    FacebookInterstitialAdWrapper(ad = data.ad, time = data.time, isLoading = true)
                )
            } else {
                interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                    priorityFid,
                    FacebookInterstitialAdWrapper(isLoading = true)
                )
            }
            // The same isReqRemoveAd result goes to the callback, so the load runs under the same
            // cache strategy.
            interstitialAd.facebookInterstitialAdModel.loadAd(
                adWrapper.adId,
                priorityFid,
                interstitialAd.reqId,
                interstitialAd.sdkDebug,
                facebookInterstitialAdCallback(priorityFid, isReqRemoveAd(adWrapper.cacheStrategy))
            )
        }
    }

    override fun onError(ad: Ad?, adError: AdError?) {
    }

    override fun onLoggingImpression(ad: Ad?) {
        dcReport(adWrapper.adId, "adinviewshow", "f", priorityFid, reqId = interstitialAd.reqId)
    }
}
