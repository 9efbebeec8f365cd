/*
 * Immutable data holder for an optional NativeBannerAd, its time, a loading flag and an error
 * code; copy() gives updated states.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.NativeBannerAd

data class FacebookNativeBannerAdWrapper(
    val ad: NativeBannerAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
