/*
 * Loads a Facebook Audience Network banner for a third-party placement id and returns the AdView
 * through the callback once it loads. Clicks and impressions are reported to dc with the unit id,
 * third id and request id, then forwarded to an optional DcAdListener. Early failures are
 * synchronous: an empty third id gives -9 and a missing context gives -5.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.listener.DcAdListener

/**
 * adSize picks the banner format: 1 gives a 50-high banner and 2 a 250-high rectangle. Any other
 * value, including null, keeps the 50-high default.
 */
class FacebookBannerAdModel(private var adSize: Int? = 1) : IContract.IAdModel<AdView> {

    internal var dcAdListener: DcAdListener? = null

    fun setDcAdListener(dcAdListener: DcAdListener?) {
        this.dcAdListener = dcAdListener
    }

    override fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<AdView>?) {

        if (thirdId.isNullOrEmpty()) {
            callback?.loadFailed(-9, "FacebookBannerAdModel:third id is null.")
            return
        }

        var size = AdSize.BANNER_HEIGHT_50
        when(adSize){
            1 -> size = AdSize.BANNER_HEIGHT_50
            2 -> size = AdSize.RECTANGLE_HEIGHT_250
        }

        AdSdk.getInstance().context?.run {

            val adView = AdView(this, thirdId, size)
            adView.buildLoadAdConfig().withAdListener(object : AdListener {
                override fun onAdClicked(ad: Ad?) {
                    dcReport(adUnitId, "adclick", "f", thirdId, reqId = reqId)
                    dcAdListener?.onAdClicked()
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    // Only the AdView built here counts as success. Any other ad object is
                    // reported as failure 100007.
                    if (adView !== ad) {
                        callback?.loadFailed(100007, "FacebookBannerAdModel:load() called again before last ad was displayed. ")
                        return
                    }
                    callback?.loadSuccess(adView)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    dcReport(adUnitId, "adinviewshow", "f", thirdId, reqId = reqId)
                    // Facebook's logged impression is the moment the listener is told the ad
                    // opened.
                    dcAdListener?.onAdOpened()
                }
            })
            adView.loadAd()
            // Returning here stops the context-null failure below from also firing.
            return
        }
        callback?.loadFailed(-5, "FacebookBannerAdModel:context is null.")
    }
}
