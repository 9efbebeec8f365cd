/*
 * Immutable data holder for an optional RewardedVideoAd, its time, a loading flag and an error
 * code; copy() gives updated states.
 */
package com.elbebex.wms.ads.bean

import com.facebook.ads.RewardedVideoAd

data class FacebookRewardVideoAdWrapper(
    val ad: RewardedVideoAd? = null,
    val time: Long? = null,
    val isLoading: Boolean = false,
    val errorCode: Int? = null
)
