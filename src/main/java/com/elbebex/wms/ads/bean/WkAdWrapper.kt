/*
 * Immutable holder of an optional ad space, time, loading flag and error code.
 */
package com.elbebex.wms.ads.bean

import com.jaltabex.ssp.openrtb.AdxRspProto

data class WkAdWrapper(
    val ad: AdxRspProto.Adspace? = null,
    val time: String? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = 0
)
