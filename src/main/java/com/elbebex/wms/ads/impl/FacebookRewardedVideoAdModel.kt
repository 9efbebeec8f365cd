/*
 * Loads a Facebook rewarded video for one placement and turns the SDK's listener events into calls
 * on AdCallback, the optional RewardVideoAdListener and AdCloseListener, and dcReport events.
 * Callers set the listeners and RewardVerify through the setters before loadAd, because the SDK
 * listener reads these fields only when each event fires. The load result goes to callback, while
 * click, impression, reward and close go to the listeners. Completion sets isEarned, and the later
 * close event reads and then clears it, so one instance tracks one showing at a time.
 */
package com.elbebex.wms.ads.impl

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.bean.RewardVerify
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IRewardVideoAdContract
import com.elbebex.wms.ads.listener.RewardVideoAdListener
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.logE

class FacebookRewardedVideoAdModel : IRewardVideoAdContract.IRewardVideoAdModel<RewardedVideoAd> {

    /**
     * Set by onRewardedVideoCompleted and read and reset by onRewardedVideoClosed. It is shared by
     * every ad this instance loads.
     */
    private var isEarned = false
    /**
     * Supplies userID and token to the reward check. If it is null, both values are sent as null.
     */
    private var rewardVerify: RewardVerify? = null

    private var adClosedListener: AdCloseListener? = null
    private var rewardedVideoAdListener: RewardVideoAdListener? = null

    fun setRewardVideoAdListener(rewardedVideoAdListener: RewardVideoAdListener?) {
        this.rewardedVideoAdListener = rewardedVideoAdListener
    }

    fun setAdClosedListener(adClosedListener: AdCloseListener?) {
        this.adClosedListener = adClosedListener
    }

    fun setRewardVerify(rewardVerify: RewardVerify?) {
        this.rewardVerify = rewardVerify
    }

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<RewardedVideoAd>?
    ) {
        // A missing or empty thirdId fails with -9 before any SDK object is built. These setup
        // failures go to rewardedVideoAdListener, and callback is not invoked on these paths.
        if (thirdId.isNullOrEmpty()) {
            rewardedVideoAdListener?.onAdFailedToLoad(-9, "FacebookRewardedVideoAdModel:third id is null.")
            return
        }
        val context = AdSdk.getInstance().context ?: run {
            rewardedVideoAdListener?.onAdFailedToLoad(-5, "FacebookRewardedVideoAdModel:context is null.")
            return
        }
        // The listener below captures this instance, so every event compares against and destroys
        // this load's ad.
        val rewardedVideoAd = RewardedVideoAd(context, thirdId)
        rewardedVideoAd.buildLoadAdConfig()
            .withAdListener(object : RewardedVideoAdListener {

                override fun onError(ad: Ad?, adError: AdError?) {
                    callback?.loadFailed(
                        adError?.errorCode,
                        "FacebookRewardedVideo：" + adError?.errorMessage
                    )
                }

                override fun onAdLoaded(ad: Ad?) {
                    // An onAdLoaded whose ad is not this load's instance is reported as load
                    // failure 100007 instead of a success.
                    if (rewardedVideoAd !== ad) {
                        callback?.loadFailed(
                            100007,
                            "FacebookRewardedVideo:load() called again before last ad was displayed."
                        )
                        return
                    }
                    callback?.loadSuccess(rewardedVideoAd)
                }

                override fun onAdClicked(ad: Ad?) {
                    "onAdClicked".logE()
                    rewardedVideoAdListener?.onAdClicked()
                    dcReport(adUnitId, "adclick", "f", thirdId, reqId = reqId)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    dcReport(adUnitId, "adinviewshow", "f", thirdId, reqId = reqId)
                    rewardedVideoAdListener?.onAdOpened()
                }

                override fun onRewardedVideoClosed() {
                    "onRewardedVideoClosed".logE()
                    dcReport(adUnitId, "adclose", "f", thirdId, reqId = reqId, sdkDebug = sdkDebug)

                    // Closed before the video finished: no reward
                    if (!isEarned) {
                        rewardedVideoAdListener?.onAdFailedToLoad(100009, "ad close.")
                    }
                    // Cleared on every close so the next showing starts unearned. For example,
                    // completed then closed gives no failure and leaves false, while closed
                    // without completion gives failure 100009 and also leaves false.
                    isEarned = false

                    // The ad is destroyed before the close listeners run, so they must not reuse
                    // rewardedVideoAd.
                    rewardedVideoAd.destroy()
                    rewardedVideoAdListener?.onAdClosed()
                    adClosedListener?.isClose()
                }

                override fun onRewardedVideoCompleted() {
                    isEarned = true
                    "onRewardedVideoCompleted".logE()
                    dcReport(adUnitId, "adplaycomp", "f", thirdId, reqId = reqId)

                    //视频播放完成，发放奖励
                    val url = SpUtil.getString("incentive_verify_url")
                    // An empty stored incentive_verify_url means there is no server check, so
                    // giveReward(null, null) is called at once. Otherwise NetClient posts the user
                    // id, token, ad ids and reqId to that URL and receives
                    // rewardedVideoAdListener.
                    if (url.isEmpty()) {
                        rewardedVideoAdListener?.giveReward(null, null)
                    } else {
                        NetClient.getInstance().post(
                            url,
                            rewardVerify?.userID,
                            rewardVerify?.token,
                            "f",
                            adUnitId,
                            thirdId,
                            rewardedVideoAdListener,
                            reqId,
                            sdkDebug
                        )
                    }

                }
            })
        // This only starts the request. Results arrive through the listener attached above.
        rewardedVideoAd.loadAd()
    }


    /**
     * Notified after onAdClosed on the reward listener, once the ad has already been destroyed.
     */
    interface AdCloseListener {
        fun isClose()
    }
}
