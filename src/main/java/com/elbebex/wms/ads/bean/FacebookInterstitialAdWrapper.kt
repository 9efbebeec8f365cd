/*
 * Immutable data holder for an optional InterstitialAd, its time, a loading flag and an error
 * code; copy() gives updated states.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.InterstitialAd

data class FacebookInterstitialAdWrapper(
    val ad: InterstitialAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
