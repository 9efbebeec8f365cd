package com.elbebex.wms.ads.listener

/**
 * Events of a splash ad; finish() tells the host the splash is over.
 */
interface SplashAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(errorCode: Int?, message: Any?)

    fun onAdOpened()

    fun onAdClicked()

    fun finish()
}
