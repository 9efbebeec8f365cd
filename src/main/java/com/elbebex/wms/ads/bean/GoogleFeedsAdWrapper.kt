/*
 * Holds a list of Google native ads, not a single one, with optional time, loading flag and error
 * code.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.nativead.NativeAd

data class GoogleFeedsAdWrapper(
    val ad: List<NativeAd>? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null,
)
