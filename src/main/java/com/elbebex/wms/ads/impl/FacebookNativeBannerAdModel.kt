/*
 * Loads a Facebook native banner ad in two stages: onAdLoaded starts the media download, and
 * onMediaDownloaded delivers the ad through the callback. Unlike the silent returns in the other
 * loaders, missing input is reported: a null or empty thirdId fails with -9, and a missing context
 * fails with -5. Clicks and impressions are sent through dcReport and forwarded to an optional
 * DcAdListener. That listener is stored by setDcAdListener and read each time an event fires.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.listener.DcAdListener

class FacebookNativeBannerAdModel : IContract.IAdModel<NativeBannerAd> {

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<NativeBannerAd>?
    ) {
        if (thirdId.isNullOrEmpty()) {
            callback?.loadFailed(-9, "FacebookNativeBannerAdModel:third id is null.")
            return
        }
        val context = AdSdk.instance.context
        if (context == null) {
            callback?.loadFailed(-5, "FacebookNativeBannerAdModel:context is null.")
            return
        }

        val nativeBannerAd = NativeBannerAd(context, thirdId)
        nativeBannerAd.buildLoadAdConfig()
            .withAdListener(object : NativeAdListener {
                override fun onAdClicked(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "adclick",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId
                    )
                    // A click is forwarded as onAdClicked. If no listener is set, it is skipped.
                    dcAdListener?.onAdClicked()
                }

                override fun onMediaDownloaded(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "admediadownloaded",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    // The media report above is sent for any ad, but success is given only for the
                    // instance created in this call.
                    if (nativeBannerAd === ad) {
                        callback?.loadSuccess(nativeBannerAd)
                    }
                }

                // No preload reporting exists here, so errors go straight to the callback.
                override fun onError(ad: Ad?, error: AdError?) {
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }

                override fun onAdLoaded(ad: Ad?) {
                    // A loaded ad that is not this instance fails with 100007, and no media
                    // download is started.
                    if (nativeBannerAd !== ad) {
                        callback?.loadFailed(
                            100007,
                            "FacebookNativeBannerAdModel:load() called again before last ad was displayed."
                        )
                        return
                    }
                    // The callback waits for onMediaDownloaded, so success means the banner's
                    // media is already fetched.
                    nativeBannerAd.downloadMedia()
                }

                override fun onLoggingImpression(ad: Ad?) {
                    dcReport(
                        adUnitId,
                        "adinviewshow",
                        "f",
                        thirdId = thirdId,
                        reqId = reqId
                    )
                    // An impression is forwarded as onAdOpened, since DcAdListener is told about
                    // opening rather than a separate impression.
                    dcAdListener?.onAdOpened()
                }
            })
        nativeBannerAd.loadAd()
    }

    /**
     * The field is internal and settable directly. setDcAdListener offers the same assignment to
     * callers outside the module.
     */
    internal var dcAdListener: DcAdListener? = null

    fun setDcAdListener(dcAdListener: DcAdListener?) {
        this.dcAdListener = dcAdListener
    }
}
