/*
 * Immutable holder for one Facebook NativeAd, with optional time, isWifiPre, loading flag and
 * error code; every field has a default.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.NativeAd

data class FacebookSplashAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isWifiPre: Boolean? = false,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
