/*
 * Receives the splash ad configuration and decides how the request continues. A config passes, in
 * order, a source and percent check, a request-interval check and a daily show cap; each failure
 * reports its own code to splashAdListener and stops. A passing config goes either to the
 * presenter's cache-miss path or to its ordered loading. A config load failure with -8 also falls
 * back to the cache-miss path, without a config.
 */
package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.util.expiredDayShowTimes
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.isRealTimeReqAdByNetType
import com.elbebex.wms.ads.util.isfrequentlyReq
import com.elbebex.wms.ads.util.logE

class SplashAdLoadCallback(
    private val splashAdListener: SplashAdListener?,
    private val presenter: SplashAdPresenter,
    private val adUnitId: String
) :
    AdCallback<AdWrapper> {
    override fun loadSuccess(ad: AdWrapper) {
        if (ad.source.isNullOrEmpty() || !isAdEnable(ad.percent)) {
            splashAdListener?.onAdFailedToLoad(
                -3,
                "Ad config:Source may be null or This device setting is not shown."
            )
            return
        }
        // sdkDebug is stored before the limit checks so the dcReport calls below carry it.
        presenter.sdkDebug = ad.sdkDebug
        //Determine whether the ad is frequent
        if (isfrequentlyReq(ad.intervalSec)) {
            splashAdListener?.onAdFailedToLoad(
                100010,
                "Ad requests are too frequent."
            )
            dcReport(adUnitId, "adshowfail", source = "w", errorCode = "2", sdkDebug = presenter.sdkDebug, reqId = presenter.reqId)
            return
        }
        //Determine if the number of ads displayed on the day exceeds the limit
        if (expiredDayShowTimes(ad.frequencyDay)) {
            splashAdListener?.onAdFailedToLoad(
                100011,
                " Ad exceeds the number of show."
            )
            dcReport(adUnitId, "adshowfail", source = "w", errorCode = "3", sdkDebug = presenter.sdkDebug, reqId = presenter.reqId)
            return
        }
        //Real-time request for this network type without an ad space
        if (isRealTimeReqAdByNetType(ad.rt) && ad.adSpace == null) {
            // Real-time mode for the current network with no adSpace skips the ordering and goes
            // straight to the presenter's cache-miss handling.
            presenter.adCacheMiss(adUnitId, ad)
        } else {
            //Load ads by order
            presenter.nextOrder(ad, adUnitId, ad.source, ad.googleAdArray, ad.facebookAdArray)
        }

    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("Error: SplashAd id $adUnitId errorCode=$errorCode,messsage:$message")
        // A null errorCode falls to else and is forwarded unchanged.
        when (errorCode) {
            -8 -> {
                dcReport(adUnitId, "adconfigfail", reqId = presenter.reqId)
                presenter.adCacheMiss(adUnitId, null)
            }

            else -> splashAdListener?.onAdFailedToLoad(errorCode, message)
        }
    }

}
