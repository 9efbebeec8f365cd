/*
 * Interstitial contract: the presenter shows an ad by ad unit ID, and a typed view shows an
 * already loaded ad of type T together with its request ID.
 */
package com.elbebex.wms.ads.iinterface

import android.app.Activity
import com.elbebex.wms.ads.iinterface.IContract.IAdPresenter
import com.elbebex.wms.ads.iinterface.IContract.IAdView
import com.elbebex.wms.ads.listener.AdListener

interface IInterstitialAdContract {

    interface IInterstitialAdPresenter : IAdPresenter {
        fun show(adUnitId: String?, activity: Activity?, adListener: AdListener?)
    }

    interface IInterstitialAdView<T> : IAdView {
        fun show(ad: T, activity: Activity?, adListener: AdListener?, reqId: String?)
    }

    /**
     * Adds nothing to IAdModel.
     */
    interface IInterstitialAdModel<T> : IContract.IAdModel<T>
}
