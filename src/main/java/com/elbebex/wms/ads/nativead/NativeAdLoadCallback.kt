/*
 * Checks the outcome of an ad-config request and moves the presenter to its next step. On success
 * it rejects ads that have no source or that the percent check turns off, with -3. It sends an ad
 * with no ad space to the cache fallback, and passes any other ad to nextOrder. On failure, -8 is
 * reported and also falls back to the cache, and any other code goes to the listener.
 */
package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE

class NativeAdLoadCallback(
    private val nativeAdListener: NativeAdListener?,
    private val presenter: NativeAdPresenter,
    private val adUnitId: String
) :
    AdCallback<AdWrapper> {
    override fun loadSuccess(ad: AdWrapper) {
        // An empty source fails here just as null does, so nextOrder never receives a blank source
        // string.
        if (ad.source.isNullOrEmpty() || !isAdEnable(ad.percent)) {
            nativeAdListener?.onAdFailedToLoad(
                -3, "NativeAd:source is null or the advice is not ad enable.")
            return
        }
        if (ad.adSpace == null) {
            presenter.adCacheMiss(adUnitId, ad)
        } else {
            presenter.nextOrder(ad, adUnitId, ad.source, ad.googleAdArray, ad.facebookAdArray)
        }
    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("Error: NativeAd id $adUnitId errorCode=$errorCode,messsage:$message")
        when (errorCode) {
            // ad config request failed: report it and fall back to the cache
            -8 -> {
                dcReport(adUnitId, "adconfigfail", esi = presenter.esi, reqId = presenter.reqId)
                presenter.adCacheMiss(adUnitId, null)
            }
            else -> nativeAdListener?.onAdFailedToLoad(errorCode, message)
        }
    }
}
