/*
 * Immutable holder for one Google AdView with optional time, loading flag and error code; change
 * fields by copy().
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.AdView

data class GoogleBannerAdWrapper(
    val ad: AdView? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
