/*
 * Loads one Google native ad meant for interstitial display and passes every loaded ad straight to
 * the callback, without checking the loader's isLoading flag. The options are fixed here rather
 * than taken from caller settings: video starts muted and the AdChoices icon sits at the bottom
 * right. Failures go to the callback with their code and message. Impressions and clicks are
 * reported through dcReport only, with no preload reporting and no external listener.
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

class GoogleNativeInterstitialAdModel : IContract.IAdModel<NativeAd> {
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
        // The loader is not stored. It is built and used for a single request at the end of the
        // method.
        val builder = AdLoader.Builder(context, thirdId)
        builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
            override fun onNativeAdLoaded(ad: NativeAd) {
                if (callback != null) {
                    callback.loadSuccess(ad)
                }
            }

        })
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build()
        )
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                callback?.loadFailed(error.code, error.message)
            }

            override fun onAdImpression() {
                dcReport(
                    adUnitId, "adinviewshow", "g", thirdId, reqId = reqId
                )
            }

            override fun onAdClicked() {
                dcReport(
                    adUnitId, "adclick", "g", thirdId, reqId = reqId
                )
            }
        }).build().loadAd(AdRequest.Builder().build())
    }
}
