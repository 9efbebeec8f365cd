/*
 * Shows a loaded Facebook rewarded video ad, or reports a failure through the listener when the ad
 * is not loaded or has been invalidated.
 */
package com.elbebex.wms.ads.rewardvideoad

import android.app.Activity
import com.facebook.ads.RewardedVideoAd
import com.elbebex.wms.ads.iinterface.IRewardVideoAdContract
import com.elbebex.wms.ads.listener.RewardVideoAdListener

internal class FacebookRewardVideoAd : IRewardVideoAdContract.IRewardVideoAd<RewardedVideoAd> {

    var rewardAdListener: RewardVideoAdListener? = null

    override fun show(
        ad: RewardedVideoAd?,
        adUnitId: String?,
        thirdId: String?,
        activity: Activity?,
        reqId: String?,
        sdkDebug: String
    ) {
        ad?.let {
            // Both checks must pass, so an ad that is loaded but invalidated still takes the
            // failure path with code 100007.
            if (it.isAdLoaded && !it.isAdInvalidated) {
                it.show()
            } else {
                rewardAdListener?.onAdFailedToLoad(100007, "The fb rewarded ad is Invalidated.")
            }
        }
    }

}
