/*
 * Immutable data holder for an optional NativeAd, its time, a loading flag and an error code.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.NativeAd

data class FacebookNativeAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
