package com.elbebex.wms.ads.listener

/**
 * Events of a rewarded video ad, for the app or the Unity bridge.
 */
interface RewardVideoAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(errorCode: Int?, message: Any?)

    fun onAdOpened()

    fun onAdClosed()

    fun onAdClicked()

    fun giveReward(rewardType: String?, rewardAmount: Int?)
}
