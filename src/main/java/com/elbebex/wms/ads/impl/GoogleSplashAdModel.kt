/*
 * Loads a native ad for a splash slot through Google's AdLoader and reports the results both to
 * the AdCallback and through dcReport. Inside a block passed to postOnMainThread, thirdId builds
 * an AdLoader with three parts. Its native-ad handler delivers the loaded NativeAd to loadSuccess.
 * Its AdListener forwards load failures and reports impressions and clicks, tagged with the
 * adUnitId and reqId given to loadAd. Video in the ad starts muted. If thirdId is null or empty,
 * or AdSdk has no context, no request is made and the callback is never called.
 */
package com.elbebex.wms.ads.impl

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.postOnMainThread

class GoogleSplashAdModel : IContract.IAdModel<NativeAd> {
    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeAd>?
    ) {
        postOnMainThread {
            thirdId
                .takeIf { !it.isNullOrEmpty() }
                ?.let { thirdId ->
                    AdSdk.instance.context
                        ?.let { context ->
                            val adLoader = AdLoader.Builder(context, thirdId)
                                .forNativeAd { ad ->
                                    callback?.loadSuccess(ad)
                                }
                                .withAdListener(object : AdListener() {
                                    // Failures pass both the error code and the message, while the
                                    // app-open model passes null for the message.
                                    override fun onAdFailedToLoad(error: LoadAdError) {
                                        callback?.loadFailed(error.code, error.message)
                                    }

                                    // Reports impressions and clicks of the Google ("g") ad
                                    override fun onAdImpression() {
                                        // adUnitId and reqId are captured from the loadAd call, so
                                        // each report carries the ids of the request that built
                                        // this loader.
                                        dcReport(adUnitId, "adinviewshow", "g", thirdId, reqId = reqId)
                                    }

                                    override fun onAdClicked() {
                                        // Clicks use the same "g" tag and ids as impressions and
                                        // differ only in the "adclick" event name.
                                        dcReport(adUnitId, "adclick", "g", thirdId, reqId = reqId)
                                    }
                                })
                                .withNativeAdOptions(
                                    NativeAdOptions.Builder()
                                        .setVideoOptions(
                                            VideoOptions.Builder()
                                                .setStartMuted(true)
                                                .build()
                                        )
                                        .build()
                                )
                                .build().loadAd(
                                    AdRequest.Builder().build()
                                )
                        }
                }
        }
    }
}
