/*
 * Splits a splash-ad presenter from per-source result views: the presenter loads for an ad unit
 * id, and results belong to the attached Wk, Facebook or Google view. Unlike the native contract,
 * the attach methods take non-null views and the ad unit id is non-null. Google has two result
 * paths, one delivering a native ad and one an app-open ad, and each has its own failure callback.
 */
package com.elbebex.wms.ads.iinterface

import com.facebook.ads.NativeAd as FBNativeAd
import com.google.android.gms.ads.appopen.AppOpenAd as GAppOpenAd
import com.google.android.gms.ads.nativead.NativeAd as GNativeAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.iinterface.IContract.IAdPresenter
import com.elbebex.wms.ads.iinterface.IContract.IAdView
import com.elbebex.wms.ads.listener.SplashAdListener
import com.jaltabex.ssp.openrtb.AdxRspProto.Adspace

interface ISplashAdContract {

    interface ISplashAdPresenter : IAdPresenter {

        fun attachWkSplashAdView(view: IWkSplashAdView)
        fun attachFacebookSplashAdView(view: IFacebookSplashAdView)
        fun attachGoogleSplashAdView(view: IGoogleSplashAdView)

        fun loadAd(adUnitId: String, splashAdListener: SplashAdListener?)

        /**
         * Variant of loadAd that adds an isLoadCache flag.
         */
        fun loadAdCache(adUnitId: String, splashAdListener: SplashAdListener?, isLoadCache: Boolean)
    }

    interface IWkSplashAdView : IAdView {
        /**
         * Only the Wk splash success passes an AdWrapper. The Facebook and Google splash callbacks
         * do not.
         */
        fun receiveWkAdSuccess(ad: Adspace?, reqId: String?, adWrapper: AdWrapper?)

        fun receiveWkAdFailed(errorCode: Int, message: String?)
    }
    interface IFacebookSplashAdView : IAdView {
        fun receiveFacebookAdFailed(errorCode: Int?, message: String?)
        /**
         * Unlike the Wk result, Facebook and Google success carry isWifiPre plus a
         * btnColor and reqId.
         */
        fun receiveFacebookAdSuccess(ad: FBNativeAd?, isWifiPre: Boolean?, btnColor: String?, reqId: String?)
    }
    interface IGoogleSplashAdView : IAdView {
        fun receiveGoogleAdFailed(errorCode: Int?, message: String?)
        /**
         * Google success adds thirdId to the fields the Facebook success carries.
         */
        fun receiveGoogleAdSuccess(ad: GNativeAd?, thirdId: String?, isWifiPre: Boolean?, btnColor: String?, reqId: String?)
        /**
         * App-open counterpart of receiveGoogleAdSuccess, with the same extra fields.
         */
        fun receiveGoogleNewAdSuccess(ad: GAppOpenAd?, thirdId: String?, isWifiPre: Boolean?, btnColor: String?, reqId: String?)
        fun receiveGoogleNewAdFailed(errorCode: Int?, message: String?)

    }
}
