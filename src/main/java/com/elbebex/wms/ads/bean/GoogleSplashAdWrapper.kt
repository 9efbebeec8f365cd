/*
 * Has the same fields as GoogleNewSplashAdWrapper, but holds an optional NativeAd instead of an
 * AppOpenAd.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.nativead.NativeAd

data class GoogleSplashAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isWifiPre: Boolean? = false,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
