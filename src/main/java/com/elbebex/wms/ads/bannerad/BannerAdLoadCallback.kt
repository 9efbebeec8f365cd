/*
 * Checks the banner ad config returned for adUnitId and passes control to BannerAdPresenter. A
 * config with no source, or whose percent fails isAdEnable, is reported to the listener with code
 * -3. A valid config goes to nextOrder or to adCacheMiss, and error -8 also continues through
 * adCacheMiss.
 */
package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE

internal class BannerAdLoadCallback(private val dcAdListener: DcAdListener?,
                           private val presenter: BannerAdPresenter,
                           private val pageUrl: String?,
                           private val adUnitId: String) :
        AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        // Rejection happens before anything touches the presenter, so a rejected config leaves
        // sdkDebug unchanged.
        if (ad.source.isNullOrEmpty() || !ad.percent.isAdEnable()) {
            dcAdListener?.onAdFailedToLoad(-3,
                    "BannerAd:source is null or the advice is not ad enable.")
            return
        }
        presenter.sdkDebug = ad.sdkDebug
        // Only a non-null adSpace together with an empty pageUrl takes the nextOrder path. A null
        // adSpace falls through to adCacheMiss.
        ad.adSpace?.apply {
            if (pageUrl.isNullOrEmpty()) {
                presenter.nextOrder(ad, adUnitId, ad.source, ad.googleAdArray,
                        ad.facebookAdArray,
                        ad.moPubAdArray)
                return
            }
        }
        presenter.adCacheMiss(adUnitId, ad)
    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        "Error: BannerAd id $adUnitId errorCode=$errorCode,messsage:$message".logE()
        // Only -8 continues to the cache path, with a null config. Every other code, null
        // included, goes to the listener unchanged.
        if (errorCode != null && errorCode == -8) {
            dcReport(adUnitId, "adconfigfail", reqId = presenter.reqId)
            presenter.adCacheMiss(adUnitId, null)
        } else {
            dcAdListener?.onAdFailedToLoad(errorCode, message)
        }
    }
}
