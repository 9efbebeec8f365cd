/*
 * Loads a batch of Google native ads through one AdLoader and hands the whole list to the callback
 * once every request in the batch has an outcome. loadAd builds the loader and then sends
 * numAdsRequested requests, capped at 5. The loaded-ad listener and the failure listener share the
 * nativeAds list and the loadAdTimes counter. Each of them checks that the loader has gone idle
 * and that the counts add up to the batch size. When preType is above zero, the request, success
 * and failure are also reported; impressions and clicks are always reported and forwarded to
 * sdkOptions' listener.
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
import com.elbebex.wms.ads.util.logE

class GoogleFeedsAdModel : IContract.IAdModel<List<NativeAd>> {
    /**
     * Batch size. loadAd lowers any value above 5 to 5 before sending, and the listeners, which
     * run later, compare against that lowered value.
     */
    internal var numAdsRequested = 1
    /**
     * Zero turns off the preload reports. A positive value is appended to their event names; for
     * example, 2 gives adpreloadedrequest2.
     */
    var preType: Int = 0
    var sdkOptions: AdOptions? = null
    var adLoader: AdLoader? = null

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<List<NativeAd>>?
    ) {
        if (thirdId.isNullOrEmpty()) {
            return
        }
        // Number of requests that have finished with a failure
        var loadAdTimes = 0
        val context = AdSdk.instance.context ?: return
        if (preType > 0) {
            dcReport(
                adUnitId,
                "adpreloadedrequest$preType",
                "g",
                thirdId,
                reqId = reqId, sdkDebug = sdkDebug
            )
        }
        val nativeAds = java.util.ArrayList<NativeAd>()
        val builder = AdLoader.Builder(context, thirdId)
        // Options supplied in sdkOptions take precedence. Otherwise video starts muted and
        // multiple images are requested.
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
                logE("onAdFailedToLoad")
                loadAdTimes += 1
                // The batch is settled only once the loader reports no request in flight.
                if (adLoader?.isLoading == false) {
                    if (preType > 0) {
                        dcReport(
                            adUnitId,
                            "adpreloadedfailure$preType",
                            "g",
                            thirdId,
                            errorCode = "" + error.code, reqId = reqId, sdkDebug = sdkDebug
                        )
                    }
                    logE("onAdFailedToLoad Loading finished.")
                    // Example with 3 requested: three failures give loadFailed with this last
                    // error's code. Two loaded ads plus one failure give loadSuccess with the two
                    // ads, because 2 + 1 == 3.
                    if (loadAdTimes == numAdsRequested) {
                        callback?.loadFailed(error.code, null)
                    } else if (!nativeAds.isNullOrEmpty() && nativeAds.size + loadAdTimes == numAdsRequested) {
                        callback?.loadSuccess(nativeAds)
                    }
                }
            }

            override fun onAdImpression() {
                dcReport(
                    adUnitId, "adinviewshow", "g", thirdId, reqId = reqId
                )
                sdkOptions?.sdkAdListener?.onLoggingImpression(
                    adUnitId, "adinviewshow", "g", thirdId, reqId
                )
            }

            override fun onAdClicked() {
                dcReport(
                    adUnitId, "adclick", "g", thirdId, reqId = reqId
                )
                sdkOptions?.sdkAdListener?.onLoggingClicked(
                    adUnitId, "adclick", "g", thirdId, reqId
                )
            }
        }).forNativeAd(NativeAd.OnNativeAdLoadedListener {
            nativeAds.add(it)
            // Success is passed on only at the final outcome. For example, with 3 requested and
            // all three loading, the third ad makes 3 + 0 == 3 and the full list goes to the
            // callback.
            if (adLoader?.isLoading == false && nativeAds.size + loadAdTimes == numAdsRequested) {
                if (preType > 0) {
                    dcReport(
                        adUnitId,
                        "adpreloadedsuccess$preType",
                        "g",
                        thirdId,
                        reqId = reqId, sdkDebug = sdkDebug
                    )
                }
                if (callback != null) {
                    callback.loadSuccess(nativeAds)
                }
            }
        }).build()
        val adRequestBuilder = AdRequest.Builder()
        if (numAdsRequested > 5) {
            numAdsRequested = 5
        }
        logE("load numAds=$numAdsRequested")
        // Each request goes through the same loader and listeners, so results from all of them
        // accumulate in nativeAds and loadAdTimes.
        for (i in 1..numAdsRequested) {
            adLoader?.loadAd(adRequestBuilder.build())
        }
    }
}
