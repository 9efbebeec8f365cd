package com.elbebex.wms.ads.listener

/**
 * Events of an interstitial ad.
 */
interface AdListener {
    fun onAdFailedToLoad(errorCode: Int?, message: Any?)

    fun onAdOpened()

    fun onAdClosed()

    fun onAdClicked()
}
