/*
 * Holds one ad placement's settings as a data class, so equality, hashing and copy() use every
 * field. Only source, the three ad lists, adSpace and the three ad-type fields can be reassigned
 * after construction.
 */
package com.elbebex.wms.ads.bean

import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * Most numeric settings are stored as strings with defaults such as percent "100" and timeShow
 * "5", so numeric use needs parsing. Only cacheCount and loadTimeOut are Int.
 */
data class AdWrapper(
    val adId: String? = null,
    var source: String? = null,
    val expireTime: String? = null,
    var googleAdArray: List<String>? = null,
    var facebookAdArray: List<String>? = null,
    var moPubAdArray: List<String>? = null,
    var adSpace: AdxRspProto.Adspace? = null,
    var googleAdType: String? = null,
    var fbAdType: String? = null,
    var mobPubAdType: String? = null,
    val percent: String = "100",
    val ncrt: String? = null,
    val frequencyDay: String = "0",
    val intervalSec: String = "0",
    val pre: String = "w",
    val rt: String = "wg",
    val btnColor: String = "#23c031",
    val timeLoad: String = "2",
    val enableClose: String = "1",
    val timeShow: String = "5",
    val cacheCount: Int = 1,
    val sdkDebug: String = "0",
    val loadTimeOut: Int = 30,
    val experimentSwitch: String = "0",
    val onlyCtaClick: String = "0",
    val cacheStrategy: String = "0"
)
