/*
 * Handles the result of fetching an interstitial ad config. On success it checks the source and
 * the enable flag, copies the debug and load-time settings onto the InterstitialAd, then either
 * falls back to the cache when no ad space came back or moves on to nextOrder. On failure, code -8
 * is reported and falls back to the cache; any other code goes straight to the listener.
 */
package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.listener.AdListener
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import java.util.concurrent.TimeUnit

class InterstitialAdShowCallback(
    private val adListener: AdListener?,
    private val interstitialAd: InterstitialAd,
    private val adUnitId: String
) :
    AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        // An empty source and a disabled percent both end the load with code -3, before any
        // setting is copied.
        if (ad.source.isNullOrEmpty() || !ad.percent.isAdEnable()) {
            adListener?.onAdFailedToLoad(
                -3,
                "interstitial ad source is null or the advice is not ad enable"
            )
            return
        }
        interstitialAd.sdkDebug = ad.sdkDebug

        if (ad.timeLoad.isNotEmpty()) {
            // timeLoad is given in seconds, so "5" becomes 5000 ms; the conversion runs inside
            // invokeIgnoreException.
            invokeIgnoreException {
                interstitialAd.timeLoad = TimeUnit.SECONDS.toMillis(ad.timeLoad.toLong())
            }
        }

        if (ad.adSpace == null) {
            interstitialAd.adCacheMiss(adUnitId, ad)
        } else {
            interstitialAd.nextOrder(
                adWrapper = ad,
                adUnitId = adUnitId,
                source = ad.source,
                googleAdIdList = ad.googleAdArray,
                facebookAdIdList = ad.facebookAdArray
            )
        }
    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("Error: InterstitialAd id $adUnitId errorCode=$errorCode,messsage:$message")

        // -8: no ad config available, fall back to the cache
        if (errorCode == -8) {
            adUnitId.dcReport(
                funId = "adconfigfail",
                reqId = interstitialAd.reqId
            )
            interstitialAd.adCacheMiss(adUnitId, adWrapper = null)
            return
        }

        adListener?.onAdFailedToLoad(errorCode, message)
    }
}
