/*
 * Base contract: an ad model loads into an AdCallback, while a splash model returns its ad
 * directly.
 */
package com.elbebex.wms.ads.iinterface

interface IContract {

    interface IAdModel<T> {
        /**
         * The callback may be null.
         */
        fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<T>?)
    }

    /**
     * Reads a cached ad synchronously.
     */
    interface ISplashModel<T> {
        fun getAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?): T
    }

    interface IAdPresenter

    interface IAdView
}
