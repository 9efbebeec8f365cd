/*
 * Reward-video contract: the presenter loads by ad unit and activity, and a typed show takes the
 * loaded ad, which may be null.
 */
package com.elbebex.wms.ads.iinterface

import android.app.Activity
import com.elbebex.wms.ads.listener.RewardVideoAdListener

interface IRewardVideoAdContract {

    /**
     * Unlike the other presenters, it does not extend IAdPresenter.
     */
    interface IRewardVideoAdPresenter {
        fun loadAd(adUnitId: String?, activity: Activity?, rewardVideoAdListener: RewardVideoAdListener?)
    }

    interface IRewardVideoAd<T> {
        fun show(ad: T?, adUnitId: String?, thirdId: String?, activity: Activity?, reqId: String?, sdkDebug: String)
    }

    interface IRewardVideoAdModel<T> : IContract.IAdModel<T>
}
