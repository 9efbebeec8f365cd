/*
 * Loads an app-open ad through the Google Mobile Ads SDK and passes the result to the caller's
 * AdCallback. The work runs in a block handed to postOnMainThread. Only thirdId picks the ad;
 * adUnitId, reqId and sdkDebug are not used. If thirdId is null or empty, or AdSdk has no context,
 * nothing is requested and the callback is never called.
 */
package com.elbebex.wms.ads.impl

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.postOnMainThread

class GoogleNewSplashAdModel : IContract.IAdModel<AppOpenAd> {
    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<AppOpenAd>?
    ) {
        postOnMainThread {
            // takeIf turns an empty id into null, so the let chain covers both the null and the
            // empty case and stops without any callback.
            thirdId
                .takeIf { !it.isNullOrEmpty() }
                ?.let { thirdId ->
                    AdSdk.instance.context
                        ?.let { context ->
                            val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                                override fun onAdLoaded(ad: AppOpenAd) {
                                    callback?.loadSuccess(ad)
                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    // Only the numeric error code is passed on; the message
                                    // argument is always null here, so callers get no error text
                                    // from this model.
                                    callback?.loadFailed(loadAdError.code, null)
                                }
                            }
                            val request = AdRequest.Builder().build()
                            // The request asks for a portrait app-open ad, and loadCallback
                            // delivers the loaded AppOpenAd to callback.loadSuccess.
                            AppOpenAd.load(
                                context,
                                thirdId,
                                request,
                                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                                loadCallback
                            )
                        }
                }
        }
    }
}
