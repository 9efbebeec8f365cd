/*
 * Loads a Facebook native ad for splash use inside the block passed to postOnMainThread. It
 * reports success to callback only after the ad's media has downloaded, not when the ad data first
 * arrives. Clicks, impressions and the media download are sent through dcReport.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.postOnMainThread

class FacebookSplashAdModel : IContract.IAdModel<NativeAd> {

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeAd>?
    ) {
        postOnMainThread {
            // A missing thirdId or a null context ends the load silently, so callback receives
            // neither success nor failure.
            if (thirdId.isNullOrEmpty()) {
                return@postOnMainThread
            }
            val context = AdSdk.getInstance().context ?: return@postOnMainThread

            val nativeAd = NativeAd(context, thirdId)
            nativeAd.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onError(ad: Ad?, adError: AdError?) {
                        callback?.loadFailed(adError?.errorCode, adError?.errorMessage)
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // An onAdLoaded for a different instance fails with 100007 and skips the
                        // media download.
                        if (nativeAd !== ad) {
                            callback?.loadFailed(
                                100007,
                                "load() called again before last ad was displayed."
                            )
                            return
                        }
                        // Success is deferred to onMediaDownloaded, which this download triggers.
                        nativeAd.downloadMedia()
                    }

                    override fun onAdClicked(ad: Ad?) {
                        dcReport(adUnitId, "adclick", "f", thirdId, reqId = reqId)
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        dcReport(adUnitId, "adinviewshow", "f", thirdId, reqId = reqId)
                    }

                    override fun onMediaDownloaded(ad: Ad?) {
                        dcReport(adUnitId, "admediadownloaded", "f", thirdId, reqId = reqId, sdkDebug = sdkDebug)
                        // Identity is checked again so that only this load's ad reaches
                        // loadSuccess. The report above runs for any ad.
                        if (nativeAd === ad) {
                            callback?.loadSuccess(nativeAd)
                        }
                    }
                })
            nativeAd.loadAd()
        }

    }
}
