package com.elbebex.wms.ads.listener

/**
 * Events of a banner ad; LoadAd() is called when a load starts.
 */
interface DcAdListener {
    fun LoadAd()

    fun onAdLoaded()

    fun onAdFailedToLoad(errorCode: Int?, message: Any?)

    fun onAdOpened()

    fun onAdClicked()
}
