/*
 * Loads a single Google native ad through an AdLoader and reports the outcome to the callback once
 * the loader is no longer busy. The loader is kept in a field so that the loaded-ad and failure
 * listeners, which run after loadAd returns, can read its isLoading flag. When preType is above
 * zero, the request, its success and its failure are reported with esi attached. Impressions and
 * clicks are reported and forwarded to sdkOptions' listener whatever preType is.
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
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract

class GoogleNativeAdModel : IContract.IAdModel<NativeAd> {
    private var adLoader: AdLoader? = null
    var preType: Int = 0
    /**
     * Attached to every report this model sends; loading does not use it.
     */
    internal var esi: String? = null
    var sdkOptions: AdOptions? = null

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeAd>?
    ) {
        if (thirdId.isNullOrEmpty()) {
            return
        }
        val context = AdSdk.instance.context ?: return
        if (preType > 0) {
            dcReport(
                adUnitId,
                "adpreloadedrequest$preType",
                "g",
                thirdId,
                esi = esi, reqId = reqId, sdkDebug = sdkDebug
            )
        }
        val builder = AdLoader.Builder(context, thirdId)
        // Options from sdkOptions take precedence. Otherwise video starts muted and multiple
        // images are requested, the same defaults the batch loader uses.
        val nativeAdOptions = sdkOptions?.googleNativeAdOptions ?: run {
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()
            NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .build()
        }
        builder.withNativeAdOptions(nativeAdOptions)
        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // The preload failure is reported on every failure, independent of the idle check
                // that gates the callback below.
                if (preType > 0) {
                    dcReport(
                        adUnitId,
                        "adpreloadedfailure$preType",
                        "g",
                        thirdId,
                        errorCode = "" + error.code,
                        esi = esi, reqId = reqId, sdkDebug = sdkDebug
                    )
                }
                if (adLoader?.isLoading == false) {
                    callback?.loadFailed(error.code, error.message)
                }
            }

            override fun onAdImpression() {
                dcReport(
                    adUnitId, "adinviewshow", "g", thirdId, esi = esi, reqId = reqId
                )
                sdkOptions?.sdkAdListener?.onLoggingImpression(
                    adUnitId, "adinviewshow", "g", thirdId, reqId
                )
            }

            override fun onAdClicked() {
                dcReport(
                    adUnitId, "adclick", "g", thirdId, esi = esi, reqId = reqId
                )
                sdkOptions?.sdkAdListener?.onLoggingClicked(
                    adUnitId, "adclick", "g", thirdId, reqId,
                )
            }
        }).forNativeAd {
            // A null loader counts as still loading, so no report or callback is made; only an
            // idle loader lets the success report and the callback through.
            if (!(adLoader?.isLoading ?: true)) {
                if (preType > 0) {

                    dcReport(
                        adUnitId,
                        "adpreloadedsuccess$preType",
                        "g",
                        thirdId,
                        esi = esi,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                }
                if (callback != null) {
                    callback.loadSuccess(it)
                }
            }
        }.build()
        // Only one request is sent per call, unlike the batch loader, which sends numAdsRequested
        // requests.
        adLoader?.loadAd(AdRequest.Builder().build())
    }
}
