/*
 * Holds one Google native ad with optional time, loading flag and error code, all defaulted.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.nativead.NativeAd

data class GoogleNativeAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
