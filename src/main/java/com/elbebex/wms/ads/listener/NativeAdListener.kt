package com.elbebex.wms.ads.listener

import com.elbebex.wms.ads.bean.NativeUnifiedAdData

/**
 * Events of a native ad; the host renders the loaded ad data itself.
 */
interface NativeAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(errorCode: Int?, message: Any?)

    fun onAdClosed()

    fun renderAdUi(data: NativeUnifiedAdData)

    fun renderFeedsAdUi(ads: List<NativeUnifiedAdData>)
}
