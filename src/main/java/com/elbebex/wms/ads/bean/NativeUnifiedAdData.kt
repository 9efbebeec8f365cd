/*
 * Entry whose id and data of any type are required; reqId is nullable but has no default.
 */
package com.elbebex.wms.ads.bean

data class NativeUnifiedAdData(
    val id: String,
    val data: Any,
    val thirdId: String? = null,
    val reqId: String?,
    val adSource: String? = null,
)
