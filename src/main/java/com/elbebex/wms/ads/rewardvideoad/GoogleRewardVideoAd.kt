/*
 * Shows a loaded Google rewarded ad in an activity and turns its full-screen callbacks into report
 * events and listener calls. show() installs a FullScreenContentCallback before it calls the ad's
 * own show, so opening, failure and dismissal are all caught. The isEarned flag is shared between
 * the reward listener and the dismiss callback: it is cleared at each show and set when the reward
 * arrives. A reward goes straight to the listener, or, when a verify URL is stored in SpUtil, it
 * is posted through NetClient along with the user ID and token from rewardVerify.
 */
package com.elbebex.wms.ads.rewardvideoad

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.elbebex.wms.ads.bean.RewardVerify
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.IRewardVideoAdContract
import com.elbebex.wms.ads.listener.RewardVideoAdListener
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.logE

internal class GoogleRewardVideoAd : IRewardVideoAdContract.IRewardVideoAd<RewardedAd> {
    private var isEarned = false
    /**
     * Notified after the listener's onAdClosed, once the ad has been dismissed.
     */
    var adClosedListener: AdClosedListener? = null
    var rewardAdListener: RewardVideoAdListener? = null
    /**
     * Supplies the user ID and token for the verify request; while it is null, both are passed as
     * null.
     */
    var rewardVerify: RewardVerify? = null

    interface AdClosedListener {
        fun isClose()
    }

    override fun show(
        ad: RewardedAd?,
        adUnitId: String?,
        thirdId: String?,
        activity: Activity?,
        reqId: String?,
        sdkDebug: String
    ) {
        // A null activity stops here with code 100008 before any callback is installed, so the ad
        // is not shown.
        if (activity == null) {
            rewardAdListener?.onAdFailedToLoad(100008, "GoogleRewardedVideo show failed: attached activity is null or finishing.")
            return
        }

        isEarned = false
        ad?.run {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    logE("onRewardedAdOpened", "GoogleRewardedVideo")
                    dcReport(adUnitId, "adinviewshow", "g", thirdId, null, null, reqId)
                    rewardAdListener?.onAdOpened()
                }

                /**
                 * Called when the ad failed to show full screen content.
                 */
                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    logE("onRewardedAdFailedToShow=${error.code}", "GoogleRewardedVideo")
                    dcReport(adUnitId, "adshowfail", "g", thirdId, error.code.toString(), null, reqId, sdkDebug)
                    rewardAdListener?.onAdFailedToLoad(error.code, error.message)
                }

                /**
                 * Called when ad dismissed full screen content.
                 */
                override fun onAdDismissedFullScreenContent() {
                    logE("onRewardedAdClosed", "GoogleRewardedVideo")
                    dcReport(adUnitId, "adclose", "g", thirdId, null, null, reqId, sdkDebug)
                    // isEarned is set only by the reward listener and cleared at each show, so a
                    // close before the reward reports 100009 ahead of onAdClosed.
                    if (!isEarned) {
                        rewardAdListener?.onAdFailedToLoad(100009, "ad close.")
                    }
                    rewardAdListener?.onAdClosed()
                    adClosedListener?.isClose()
                }
            }

            // Inside run the receiver is the RewardedAd, so this call resolves to the SDK's
            // RewardedAd.show(activity, listener) and not to this method.
            show(
                activity,
                OnUserEarnedRewardListener { rewardItem ->
                    isEarned = true
                    logE("onUserEarnedReward:amount=" + rewardItem.amount + "&type=" + rewardItem.type, "GoogleRewardedVideo")
                    dcReport(adUnitId, "adplaycomp", "g", thirdId, null, null, reqId)
                    // A missing or empty URL means there is no server check, so the type and
                    // amount go directly to giveReward; otherwise NetClient is given the listener
                    // along with the request data.
                    val incentiveVerifyUrl = SpUtil.getString("incentive_verify_url")
                    if (incentiveVerifyUrl.isNullOrEmpty()) {
                        rewardAdListener?.giveReward(rewardItem.type, rewardItem.amount)
                    } else {
                        NetClient.getInstance().post(
                            incentiveVerifyUrl,
                            rewardVerify?.userID,
                            rewardVerify?.token,
                            "g",
                            adUnitId,
                            thirdId,
                            rewardAdListener,
                            reqId,
                            sdkDebug
                        )
                    }
                }
            )
        }
    }

}
