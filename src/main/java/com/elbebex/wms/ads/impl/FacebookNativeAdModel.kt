/*
 * Loads a Facebook native ad, waits for its media download before reporting success, and sends
 * tracking events through dcReport tagged "f". loadAd builds the NativeAd from AdSdk's context,
 * attaches a listener and starts the load. onAdLoaded then triggers downloadMedia, and
 * onMediaDownloaded hands the ad to the callback. The preType, sdkOptions and esi fields are read
 * inside the listener methods, so values set after loadAd still affect later events. When preType
 * is positive, the request, success and failure of the load are also reported as preload events.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.logE

internal class FacebookNativeAdModel : IContract.IAdModel<NativeAd> {

    /**
     * Preload type; when positive, preload events are reported with it.
     */
    var preType = 0

    /**
     * When sdkOptions and its sdkAdListener are both set, that listener receives the same click
     * and impression events that are sent through dcReport.
     */
    var sdkOptions: AdOptions? = null

    /**
     * Sent only with click and impression reports. It is read when the event fires, not captured
     * when loadAd is called.
     */
    internal var esi: String? = null

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeAd>?
    ) {
        // A missing thirdId or context ends the call silently, with no callback and no preload
        // request report.
        if (thirdId.isNullOrEmpty()) return
        val context = AdSdk.instance.context ?: return
        // For example, preType = 2 reports the event "adpreloadedrequest2" before the ad is even
        // created.
        if (preType > 0) {
            dcReport(
                adUnitId,
                "adpreloadedrequest$preType",
                "f",
                thirdId = thirdId,
                reqId = reqId,
                sdkDebug = sdkDebug,
            )
        }

        val nativeAd = NativeAd(context, thirdId)
        nativeAd
            .buildLoadAdConfig()
            .withAdListener(object : NativeAdListener {
                override fun onAdClicked(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "adclick",
                        "f",
                        thirdId = thirdId,
                        esi = esi,
                        reqId = reqId
                    )
                    sdkOptions?.sdkAdListener?.onLoggingClicked(
                        adUnitId,
                        "adclick",
                        "f",
                        thirdId,
                        reqId
                    )
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    // admediadownloaded is reported for any ad passed to this listener, before the
                    // identity check. Only the ad created in this call goes on to loadSuccess and
                    // the preload success report.
                    dcReport(
                        adUnitId,
                        "admediadownloaded",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    if (nativeAd === ad) {
                        if (preType > 0) {
                            dcReport(
                                adUnitId,
                                "adpreloadedsuccess$preType",
                                "f",
                                thirdId = thirdId,
                                reqId = reqId,
                                sdkDebug = sdkDebug,
                            )
                        }
                        callback?.loadSuccess(nativeAd)
                    }
                }

                // Every error reaches loadFailed. The preload failure report carries the error
                // code as a string, or null when no AdError is given.
                override fun onError(ad: Ad?, error: AdError?) {
                    if (preType > 0) {
                        dcReport(
                            adUnitId,
                            "adpreloadedfailure$preType",
                            "f",
                            thirdId = thirdId,
                            errorCode = error?.errorCode?.toString(),
                            reqId = reqId,
                            sdkDebug = sdkDebug,
                        )
                    }
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    logE("fb onAdLoaded")
                    // A loaded ad that is not the instance created here is reported as failure
                    // 100007, and its media is not downloaded.
                    if (nativeAd !== ad) {
                        callback?.loadFailed(
                            100007,
                            "load() called again before last ad was displayed."
                        )
                        return
                    }
                    // Success is not signalled here. downloadMedia leads to onMediaDownloaded,
                    // which calls loadSuccess, so the callback gets the ad only after its media is
                    // fetched.
                    nativeAd.downloadMedia()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    // Impressions are reported as "adinviewshow", both through dcReport and to the
                    // optional sdkAdListener.
                    dcReport(
                        adUnitId,
                        "adinviewshow",
                        "f",
                        thirdId = thirdId,
                        esi = esi,
                        reqId = reqId
                    )
                    sdkOptions?.sdkAdListener?.onLoggingImpression(
                        adUnitId,
                        "adinviewshow",
                        "f",
                        thirdId,
                        reqId
                    )
                }
            })
        nativeAd.loadAd()
    }
}
