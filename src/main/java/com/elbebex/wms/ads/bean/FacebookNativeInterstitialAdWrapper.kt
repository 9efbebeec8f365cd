/*
 * Immutable data holder for an optional NativeAd, its time, a loading flag and an error code;
 * copy() gives updated states.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.NativeAd

data class FacebookNativeInterstitialAdWrapper(
    val ad: NativeAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
