/*
 * Bundles a Facebook AdView with an optional time, a loading flag and an error code.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.AdView

data class FacebookBannerAdWrapper(
    val ad: AdView? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
