/*
 * Loads a Facebook NativeAd for native interstitial use and reports the result through an
 * AdCallback once the ad's media is downloaded. The listener calls downloadMedia on a matching
 * onAdLoaded and loadSuccess on a matching onMediaDownloaded. Errors go straight to loadFailed.
 * Clicks, media downloads and impressions are sent through dcReport without esi and without any
 * extra listener.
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

internal class FacebookNativeInterstitialAdModel : IContract.IAdModel<NativeAd> {

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeAd>?
    ) {
        // A missing thirdId or context returns without calling the callback.
        if (thirdId.isNullOrEmpty()) return
        val context = AdSdk.instance.context ?: return

        val nativeAd = NativeAd(context, thirdId)
        nativeAd
            .buildLoadAdConfig()
            .withAdListener(object : NativeAdListener {
                // Set a listener to get notified on changes or when the user interact with the ad.
                override fun onAdClicked(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "adclick",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId
                    )
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    // Identity with the instance created here is required. Any other ad fails with
                    // 100007 and gets no media download.
                    if (nativeAd !== ad) {
                        callback?.loadFailed(
                            100007,
                            "load() called again before last ad was displayed. "
                        )
                        return
                    }
                    // Success waits for this download, which leads to onMediaDownloaded.
                    nativeAd.downloadMedia()
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    // This is reported for every ad that reaches the listener, even one that fails
                    // the identity check below.
                    dcReport(
                        adUnitId,
                        "admediadownloaded",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    if (nativeAd === ad) {
                        callback?.loadSuccess(nativeAd)
                    }
                }

                override fun onLoggingImpression(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "adinviewshow",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId
                    )
                }
            })

        nativeAd.loadAd()
    }
}
