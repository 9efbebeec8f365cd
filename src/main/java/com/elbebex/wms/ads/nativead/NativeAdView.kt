/*
 * Loads native ads through a presenter and receives the results from three sources: Facebook,
 * Google and an OpenRTB Adspace from AdxRspProto. In "app_render" mode it wraps each ad in
 * NativeUnifiedAdData for the listener to draw; otherwise it adds its own child view for the ad.
 * Both constructors create one NativeAdPresenter and register this view for all three sources.
 * Calls to load or feedLoad then hand the unit id and listener to that presenter, which answers
 * through the receive callbacks. A fill is reported with dcReport before any rendering, and a
 * rendering exception is reported as "adshowfail" with code 100002.
 */
package com.elbebex.wms.ads.nativead

import android.content.Context
import android.widget.FrameLayout
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.nativead.NativeAd as GoogleNativeAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.NativeUnifiedAdData
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.INativeAdContract
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.util.generateFacebookNativeAdid
import com.elbebex.wms.ads.util.generateGoogleNativeAdid
import com.elbebex.wms.ads.util.generateWkNativeAdid
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.elbebex.wms.ads.util.isGoogleAdInvalidated
import com.elbebex.wms.ads.util.logE
import com.jaltabex.ssp.openrtb.AdxRspProto

class NativeAdView: FrameLayout, INativeAdContract.IWkNativeAdView, INativeAdContract.IGoogleNativeAdView,
    INativeAdContract.IFacebookNativeAdView {

    private var nativeAdListener: NativeAdListener? = null
    private var adOptions: AdOptions? = null
    /**
     * Set to true only in the non-app_render branches, after the child view is added and
     * onAdLoaded has fired.
     */
    private var isAdShowSuccess = false
    private var adUnitId: String? = null
    private var esi: String? = null
    /**
     * Upper bound on how many feed ads reach renderFeedsAdUi. Each feed callback lowers it to the
     * list size, and the lowered value stays until load sets it again.
     */
    private var numAdsRequested: Int = 1
    private lateinit var presenter: INativeAdContract.INativeAdPresenter
    /**
     * Only the exact value "app_render" switches to listener-side rendering; any other string
     * gives the view-building path.
     */
    private var renderType = "sdk_render"

    /**
     * With this constructor nativeAdListener stays null, so every listener call is skipped and
     * load failures go unreported.
     */
    constructor(context: Context): super(context) {
        init()
        // This must run after init(), because presenter is lateinit and would throw if read before
        // it is assigned.
        presenter.attachWkNativeAdView(this)
    }

    constructor(context: Context, nativeAdListener: NativeAdListener, renderType: String): super(context) {
        this.nativeAdListener = nativeAdListener
        // renderType has to be in place before any receive callback arrives, since each success
        // handler branches on it.
        this.renderType = renderType
        init()
        presenter.attachWkNativeAdView(this)
    }


    fun feedLoad(
        adUnitId: String,
        source: String,
        facebookList: List<String>,
        googleList: List<String>,
        esi: String?
    ) {
        this.adUnitId = adUnitId
        this.esi = esi
        // numAdsRequested is not changed here, so feed results are trimmed to the last load value,
        // or to 1 if load was never called. For example, five ads returned give a single entry.
        presenter.feedLoad(adUnitId, source, facebookList, googleList, esi, nativeAdListener)
    }

    private fun init() {
        presenter = NativeAdPresenter()
        // The Google and Facebook views are attached here, while both constructors attach the
        // OpenRTB view after init returns.
        presenter.attachGoogleNativeAdView(this)
        presenter.attachFacebookNativeAdView(this)
    }

    override fun receiveFacebookAdFailed(errorCode: Int?, message: String?) {
        nativeAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveFacebookAdSuccess(
        ad: NativeAd?,
        thirdId: String?,
        reqId: String?,
        adWrapper: AdWrapper?
    ) {
        val fbAd = ad

        if (fbAd == null) {
            // A missing ad object is reported with code -7, the same code the feed callbacks use
            // for an empty list.
            nativeAdListener?.onAdFailedToLoad(-7, "NativeAd is null.")
            return
        }

        logE("fb adFill")
        // The fill is counted before rendering, so it is still reported when building the view
        // later fails.
        dcReport(adUnitId, "adfill", "f", thirdId, esi = esi, reqId = reqId)

        // The ad gets a generated id and goes straight to the listener; the view hierarchy and
        // isAdShowSuccess are left unchanged.
        if (renderType == "app_render") {
            val id = generateFacebookNativeAdid(fbAd)
            nativeAdListener?.renderAdUi(NativeUnifiedAdData(id, fbAd, thirdId, reqId))

        } else {
            invokeWithException(
                {
                    // Clearing first means the new ad view is the only child, replacing any
                    // earlier ad.
                    removeAllViews()
                    addView(FacebookNativeAdView(context, fbAd, adWrapper, thirdId, reqId, nativeAdListener))
                    nativeAdListener?.onAdLoaded()
                    isAdShowSuccess = true
                },
                {
                    // The second block receives the thrown error and reports it, so onAdLoaded is
                    // not followed by a silent failure.
                    dcReport(adUnitId, "adshowfail", "f", thirdId, "100002", esi, reqId,
                        adWrapper?.sdkDebug)
                    nativeAdListener?.onAdFailedToLoad(100002, it.message)
                }
            )
        }
    }

    override fun receiveFacebookFeedsAdSuccess(ads: List<NativeAd>?, thirdId: String?, reqId: String?) {
        if (ads.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(-7, "List<NativeAd> ads no data.")
            return
        }
        dcReport(adUnitId, "adfill", "f", thirdId, esi = esi, reqId = reqId)

        // For example, a request for 3 ads with 2 returned makes the loop below read indices 0 and
        // 1 only.
        if (numAdsRequested > ads.size) {
            numAdsRequested = ads.size
        }

        val adArray = arrayListOf<NativeUnifiedAdData>()
        for (i in 0 until numAdsRequested) {
            val id = generateFacebookNativeAdid(ads[i])
            adArray.add(NativeUnifiedAdData(id, ads[i], thirdId, reqId))
        }

        nativeAdListener?.renderFeedsAdUi(adArray)
    }

    override fun receiveGoogleAdFailed(errorCode: Int?, message: String?) {
        nativeAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveGoogleAdSuccess(ad: GoogleNativeAd?, thirdId: String?, reqId: String?, adWrapper: AdWrapper?) {
        // An invalidated Google ad is rejected like a null one, but with code 100007 instead of
        // -7.
        if (ad == null || isGoogleAdInvalidated(ad)) {
            nativeAdListener?.onAdFailedToLoad(100007, "UnifiedNativeAd is null or is Invalidated.")
            return
        }
        dcReport(adUnitId, "adfill", "g", thirdId, esi = esi, reqId = reqId)

        if (renderType == "app_render") {
            val id = generateGoogleNativeAdid(ad)
            // adSource stays null when responseInfo or the adapter class name is missing.
            // Otherwise it is "f" when the mediation adapter's class name contains "facebook"
            // (case-insensitive), and "g" otherwise.
            var adSource: String? = null
            if (ad.responseInfo?.mediationAdapterClassName != null) {
                adSource = if (ad.responseInfo!!.mediationAdapterClassName!!.contains("facebook", true)) {
                    "f"
                } else {
                    "g"
                }
            }
            nativeAdListener?.renderAdUi(NativeUnifiedAdData(id, ad, thirdId, reqId, adSource))

        } else {
            invokeWithException(
                {
                    removeAllViews()
                    addView(GoogleNativeAdView(context, ad, adWrapper, thirdId, reqId, nativeAdListener))
                    nativeAdListener?.onAdLoaded()
                    isAdShowSuccess = true
                },
                {
                    dcReport(adUnitId, "adshowfail", "g", thirdId, "100002", esi, reqId,
                        adWrapper?.sdkDebug)
                    nativeAdListener?.onAdFailedToLoad(100002, it.message)
                }
            )
        }

    }

    override fun receiveGoogleFeedsAdSuccess(
        ads: List<GoogleNativeAd>?,
        thirdId: String?,
        reqId: String?
    ) {
        if (ads.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(-7, "List<UnifiedNativeAd> ads no data.")
            return
        }
        dcReport(adUnitId, "adfill", "g", thirdId, esi = esi, reqId = reqId)

        if (numAdsRequested > ads.size) {
            numAdsRequested = ads.size
        }

        val adArray = arrayListOf<NativeUnifiedAdData>()
        for (i in 0 until numAdsRequested) {
            val id = generateGoogleNativeAdid(ads[i])
            adArray.add(NativeUnifiedAdData(id, ads[i], thirdId, reqId))
        }

        nativeAdListener?.renderFeedsAdUi(adArray)
    }

    override fun receiveWkAdFailed(errorCode: Int, message: String?) {

    }

    override fun receiveWkAdSuccess(
        ad: AdxRspProto.Adspace?,
        reqId: String?,
        adWrapper: AdWrapper?
    ) {

        if (ad == null) {
            nativeAdListener?.onAdFailedToLoad(-7, "Adspace is null.")
            return
        }
        // Reports carry no thirdId or esi for this source, only the request id.
        dcReport(adUnitId, "adfill", "w", reqId = reqId)

        if (renderType == "app_render") {
            val id = generateWkNativeAdid(ad)
            // Unlike the Google path, no adSource or thirdId is attached to the data for this
            // source.
            nativeAdListener?.renderAdUi(NativeUnifiedAdData(id, ad, reqId = reqId))

        } else {
            invokeWithException(
                {
                    removeAllViews()
                    addView(WkNativeAdView(context, ad, reqId, adWrapper, nativeAdListener))
                    nativeAdListener?.onAdLoaded()
                    isAdShowSuccess = true
                },
                {
                    dcReport(adUnitId, "adshowfail", "w", null, "100002", reqId = reqId,
                        sdkDebug = adWrapper?.sdkDebug)
                    nativeAdListener?.onAdFailedToLoad(100002, it.message)
                }
            )
        }

    }

    override fun receiveWkFeedsAdSuccess(
        ads: List<AdxRspProto.Adspace>?,
        reqId: String?
    ) {
        if (ads.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(-7, "List<Adspace> ads no data.")
            return
        }
        dcReport(adUnitId, "adfill", "w", reqId = reqId)

        if (numAdsRequested > ads.size) {
            numAdsRequested = ads.size
        }

        val adArray = arrayListOf<NativeUnifiedAdData>()
        for (i in 0 until numAdsRequested) {
            val id = generateWkNativeAdid(ads[i])
            adArray.add(NativeUnifiedAdData(id, ads[i], reqId = reqId))
        }

        nativeAdListener?.renderFeedsAdUi(adArray)
    }

    fun isAdShowSuccess(): Boolean {
        return isAdShowSuccess
    }

    fun setAdOptions(adOptions: AdOptions?) {
        this.adOptions = adOptions
    }

    @JvmOverloads
    fun load(adUnitId: String?, numAdsRequested: Int = 1) {
        // A null or empty id fails with code -1 before the stored id, the count or the presenter
        // are touched.
        if (adUnitId.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(-1,
                "Illegal Argument: NativeAdView adUnitId is null.")
            return
        }

        this.adUnitId = adUnitId
        this.numAdsRequested = numAdsRequested
        presenter.loadAd(adUnitId, nativeAdListener, adOptions, numAdsRequested)
    }

    fun destroyAd() {
        // The cast relies on init always assigning a NativeAdPresenter, since destroy is called on
        // that concrete type.
        invokeIgnoreException { (presenter as NativeAdPresenter).destroy() }
    }

}
