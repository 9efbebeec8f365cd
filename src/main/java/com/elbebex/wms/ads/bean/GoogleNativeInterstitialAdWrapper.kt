/*
 * Same fields and types as GoogleNativeAdWrapper: one Google native ad with time, loading flag and
 * error code.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.nativead.NativeAd

data class GoogleNativeInterstitialAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
