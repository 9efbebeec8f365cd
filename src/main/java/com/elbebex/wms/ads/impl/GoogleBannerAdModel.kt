/*
 * Builds a Google AdView banner for one placement, sizes it from the constructor's adSize code,
 * and loads it with a default AdRequest. Load success or failure goes to callback together with
 * the same AdView. An opened ad is reported through dcReport and the optional dcAdListener.
 */
package com.elbebex.wms.ads.impl

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.logE

// adSize: 1 = banner, 2 = medium rectangle, 3 = smart banner
class GoogleBannerAdModel(private val adSize: Int? = 1) : IContract.IAdModel<AdView> {

    /**
     * An internal field with a public setter. It is notified only from onAdOpened.
     */
    internal var dcAdListener: DcAdListener? = null

    fun setDcAdListener(dcAdListener: DcAdListener?) {
        this.dcAdListener = dcAdListener
    }

    override fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<AdView>?) {
        // Setup failures go to callback: -9 for a missing or empty thirdId and -5 for a null
        // context. No AdView is created in either case.
        if (thirdId.isNullOrEmpty()) {
            callback?.loadFailed(-9, "GoogleBannerAdModel:thirdId is null.")
            return
        }
        val context = AdSdk.getInstance().context
        if (context == null) {
            callback?.loadFailed(-5, "GoogleBannerAdModel:context is null.")
            return
        }
        val adView = AdView(context)
        // Values other than 1, 2 and 3, including null, match no branch, so this code sets no
        // size.
        when (adSize) {
            1 -> {
                adView.adSize = AdSize.BANNER
            }
            2 -> {
                adView.adSize = AdSize.MEDIUM_RECTANGLE
            }
            3 -> {
                adView.adSize = AdSize.SMART_BANNER
            }
        }
        adView.adUnitId = thirdId
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                "onAdLoaded".logE("GoogleBanner")
                // Passes the adView built in this call. This class keeps no reference to it.
                callback?.loadSuccess(adView)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                ("onAdFailedToLoad=" + error.code).logE("GoogleBanner")
                callback?.loadFailed(error.code, error.message)
            }

            // An opened ad is counted as a click: it is reported as adclick and forwarded to
            // dcAdListener.
            override fun onAdOpened() {
                dcReport(adUnitId, "adclick", "g", thirdId, reqId = reqId)
                dcAdListener?.onAdClicked()
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
