/*
 * Immutable record of an optional MoPubView banner plus a time, a loading flag and an error code.
 */
package com.elbebex.wms.ads.bean

import com.mopub.mobileads.MoPubView

data class MoPubBannerAdWrapper(
    val ad: MoPubView? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
