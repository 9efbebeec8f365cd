/*
 * Pairs a native-ad presenter with one result view per ad source (Wk, Facebook and Google), and
 * each view is attached separately. The presenter's loadAd or feedLoad starts a request. Single-ad
 * success callbacks carry an AdWrapper next to the request id. The feeds success callbacks deliver
 * a list of ads without one.
 */
package com.elbebex.wms.ads.iinterface

import com.facebook.ads.NativeAd as FBNativeAd
import com.google.android.gms.ads.nativead.NativeAd as GNativeAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.iinterface.IContract.IAdPresenter
import com.elbebex.wms.ads.iinterface.IContract.IAdView
import com.elbebex.wms.ads.listener.NativeAdListener
import com.jaltabex.ssp.openrtb.AdxRspProto.Adspace

interface INativeAdContract {

    interface INativeAdPresenter : IAdPresenter {
        /**
         * numAdsRequested defaults to 1, so a plain call asks for a single ad.
         */
        fun loadAd(adUnitId: String?, nativeAdListener: NativeAdListener?, adOptions: AdOptions?, numAdsRequested: Int = 1)
        fun attachWkNativeAdView(view: IWkNativeAdView?)
        fun attachFacebookNativeAdView(view: IFacebookNativeAdView?)
        fun attachGoogleNativeAdView(view: IGoogleNativeAdView?)
        /**
         * Unlike loadAd, adUnitId and source are non-null, separate Facebook and Google lists are
         * passed, and there is no AdOptions parameter.
         */
        fun feedLoad(adUnitId: String, source: String, facebookList: List<String>, googleList: List<String>, esi: String?, nativeAdListener: NativeAdListener?)
    }
    interface IWkNativeAdView : IAdView {
        fun receiveWkAdSuccess(ad: Adspace?, reqId: String?, adWrapper: AdWrapper?)
        /**
         * The Wk failure code is a non-null Int, while the Facebook and Google failure callbacks
         * accept a nullable code.
         */
        fun receiveWkAdFailed(errorCode: Int, message: String?)
        fun receiveWkFeedsAdSuccess(ads: List<Adspace>?, reqId: String?)
    }
    interface IFacebookNativeAdView : IAdView {
        fun receiveFacebookAdSuccess(ad: FBNativeAd?, thirdId: String?, reqId: String?, adWrapper: AdWrapper?)
        fun receiveFacebookAdFailed(errorCode: Int?, message: String?)
        fun receiveFacebookFeedsAdSuccess(ads: List<FBNativeAd>?, thirdId: String?, reqId: String?)
    }
    interface IGoogleNativeAdView : IAdView {
        fun receiveGoogleAdSuccess(ad: GNativeAd?, thirdId: String?, reqId: String?, adWrapper: AdWrapper?)
        fun receiveGoogleAdFailed(errorCode: Int?, message: String?)

        fun receiveGoogleFeedsAdSuccess(ads: List<GNativeAd>?, thirdId: String?, reqId: String?)
    }
}
