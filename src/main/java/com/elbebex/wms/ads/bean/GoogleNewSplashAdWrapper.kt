/*
 * Immutable record of an optional AppOpenAd plus a time, isWifiPre, a loading flag and an error
 * code.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.appopen.AppOpenAd

data class GoogleNewSplashAdWrapper(
    val ad: AppOpenAd? = null,
    val time: Long? = null,
    val isWifiPre: Boolean? = false,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
