/*
 * Loads a rewarded video ad through the Google Mobile Ads SDK and reports the outcome to the
 * caller's AdCallback. Unlike the two splash models, it calls RewardedAd.load directly instead of
 * posting to the main thread. Only thirdId selects the ad; adUnitId, reqId and sdkDebug are not
 * used. A null or empty thirdId, or a missing AdSdk context, means no request is made and the
 * callback is never called.
 */
package com.elbebex.wms.ads.impl

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IRewardVideoAdContract
import com.elbebex.wms.ads.util.logE

class GoogleRewardedVideoAdModel : IRewardVideoAdContract.IRewardVideoAdModel<RewardedAd> {
    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<RewardedAd>?
    ) {
        // The takeIf and let chain stops silently on a null or empty id, so the caller must not
        // wait on the callback in that case.
        thirdId.takeIf { !it.isNullOrEmpty() }
            ?.let { thirdId ->
                AdSdk.instance.context
                    ?.let { context ->
                        val adRequest = AdRequest.Builder().build()
                        RewardedAd.load(
                            context,
                            thirdId,
                            adRequest,
                            object : RewardedAdLoadCallback() {
                                override fun onAdFailedToLoad(error: LoadAdError) {
                                    "onRewardedAdFailedToLoad=${error.message}".logE()
                                    // The error code and message are both passed to loadFailed,
                                    // and logged through logE first.
                                    callback?.loadFailed(error.code, error.message)
                                }

                                override fun onAdLoaded(rewardedAd: RewardedAd) {
                                    "onRewardedAdLoaded".logE()
                                    // Success is also logged through logE, the same log call used
                                    // for errors, before the RewardedAd is handed to loadSuccess.
                                    callback?.loadSuccess(rewardedAd)
                                }
                            }
                        )
                    }
            }
    }
}
