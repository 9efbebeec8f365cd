/*
 * Immutable record of an optional RewardedAd plus a time, a loading flag and an error code.
 */
package com.elbebex.wms.ads.bean

import com.google.android.gms.ads.rewarded.RewardedAd

data class GoogleRewardAdWrapper(
    val ad: RewardedAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
