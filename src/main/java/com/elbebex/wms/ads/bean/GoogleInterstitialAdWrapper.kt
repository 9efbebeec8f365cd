/*
 * Immutable holder for one Google InterstitialAd with optional time, loading flag and error code,
 * all defaulted.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.interstitial.InterstitialAd

data class GoogleInterstitialAdWrapper(
    val ad: InterstitialAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
