/*
 * Defines the banner contract between one presenter and one view per ad network. The presenter
 * gets each network's view through its attach method, and load then requests an ad unit. Each view
 * has its own pair of success and failure methods, so a result reaches only the view for the
 * network that served it.
 */
package com.elbebex.wms.ads.iinterface

import com.elbebex.wms.ads.iinterface.IContract.IAdPresenter
import com.elbebex.wms.ads.iinterface.IContract.IAdView
import com.elbebex.wms.ads.listener.DcAdListener
import com.facebook.ads.NativeBannerAd
import com.jaltabex.ssp.openrtb.AdxRspProto.Adspace
import com.mopub.mobileads.MoPubView

interface IBannerAdContract {

    interface IBannerAdPresenter : IAdPresenter {
        /**
         * Every attach method accepts a null view.
         */
        fun attachWkBannerAdView(view: IWkBannerAdView?)
        fun attachGoogleBannerAdView(view: IGoogleBannerAdView?)
        fun attachFacebookBannerAdView(view: IFacebookBannerAdView?)
        fun attachFacebookNativeBannerAdView(view: IFacebookNativeBannerAdView?)
        fun attachMoPubBannerAdView(view: IMoPubBannerAdView?)
        fun load(adUnitId: String, dcAdListener: DcAdListener?, pageUrl: String?)
    }

    interface IWkBannerAdView : IAdView {
        /**
         * Only the Wk view gets the raw Adspace and a non-null sdkDebug. Its failure also carries
         * a non-null code and message, while the other networks' failures allow nulls for both.
         */
        fun receiveWkBannerAdSuccess(ad: Adspace?, reqId: String?, sdkDebug: String)
        fun receiveWkBannerAdFailed(errorCode: Int, message: String)
    }

    interface IGoogleBannerAdView : IAdView {
        fun receiveGoogleBannerAdSuccess(ad: com.google.android.gms.ads.AdView?, reqId: String?)
        fun receiveGoogleBannerAdFailed(errorCode: Int?, message: String?)
    }

    interface IFacebookBannerAdView : IAdView {
        fun receiveFacebookBannerAdSuccess(ad: com.facebook.ads.AdView?, reqId: String?)
        fun receiveFacebookBannerAdFailed(errorCode: Int?, message: String?)
    }

    interface IFacebookNativeBannerAdView : IAdView {
        fun receiveFacebookNativeBannerAdSuccess(ad: NativeBannerAd?, reqId: String?)
        fun receiveFacebookNativeBannerAdFailed(errorCode: Int?, message: String?)
    }

    interface IMoPubBannerAdView : IAdView {
        fun receiveMoPubBannerAdSuccess(ad: MoPubView?, reqId: String?)
        fun receiveMoPubBannerAdFailed(errorCode: Int?, message: String?)
    }
}
