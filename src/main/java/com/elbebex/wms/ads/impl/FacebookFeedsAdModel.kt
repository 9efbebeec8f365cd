/*
 * Requests a batch of Facebook native ads through NativeAdsManager and returns the usable ones as
 * a list. When preType is above zero, the request, success and failure are each reported to dc
 * with preType appended to the event name, so preType 2 gives adpreloadedrequest2. An empty third
 * id or a missing context returns without invoking the callback.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdsManager
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract

class FacebookFeedsAdModel : IContract.IAdModel<List<NativeAd>> {

    /**
     * Used both as the batch size given to NativeAdsManager and as the number of nextNativeAd
     * pulls once ads load.
     */
    internal var numAdsRequested = 1
    /**
     * 预加载类型，大于0时上报预加载事件
     */
    var preType = 0

    override fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<List<NativeAd>>?) {
        if (thirdId.isNullOrEmpty()) {
            return
        }

        AdSdk.getInstance().context?.run {
            //预加载请求上报
            if (preType > 0) {
                dcReport(adUnitId, "adpreloadedrequest$preType", "f", thirdId, reqId = reqId, sdkDebug = sdkDebug)
            }
            val list = mutableListOf<NativeAd>()
            val nativeAdsManager = NativeAdsManager(this, thirdId, numAdsRequested)
            nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL)
            // Auto refresh is turned off so the manager does not fetch fresh ads after this load.
            nativeAdsManager.disableAutoRefresh()
            nativeAdsManager.setListener(object : NativeAdsManager.Listener {
                override fun onAdsLoaded() {
                    (1..numAdsRequested).forEach { _ ->
                        val ad = nativeAdsManager.nextNativeAd()
                        // Null or invalidated ads are skipped, so the list can be shorter than
                        // requested: asking for 3 with one invalidated yields 2. Success is
                        // reported even when the list ends up empty.
                        if (ad != null && !ad.isAdInvalidated) {
                            list.add(ad)
                        }
                    }

                    //预加载成功上报
                    if (preType > 0) {
                        dcReport(adUnitId, "adpreloadedsuccess$preType", "f", thirdId, reqId = reqId, sdkDebug = sdkDebug)
                    }
                    callback?.loadSuccess(list)
                }

                override fun onAdError(error: AdError?) {
                    //预加载失败上报
                    if (preType > 0) {
                        // The error code is sent as a string, or as null when the error is
                        // missing.
                        dcReport(adUnitId, "adpreloadedfailure$preType", "f", thirdId, error?.errorCode?.toString(), reqId = reqId, sdkDebug = sdkDebug)
                    }
                    callback?.loadFailed(error?.errorCode, error?.errorMessage)
                }
            })
        }
    }
}
