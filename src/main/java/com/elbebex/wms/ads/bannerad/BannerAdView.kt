/*
 * Hosts one banner ad inside a FrameLayout, whichever ad network fills it, and is the view that
 * the presenter calls back into. load() hands the unit id, listener and page URL to the presenter.
 * The presenter answers through one success or failure callback per network. Each success callback
 * clears the frame, adds that network's view and reports the fill. adUnitId, adSize, dcAdListener
 * and pageUrl are set by the constructors or setters and are read again whenever load() or a
 * callback runs.
 */
package com.elbebex.wms.ads.bannerad

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdView
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.IBannerAdContract
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.mopub.mobileads.MoPubView
import com.jaltabex.ssp.openrtb.AdxRspProto

class BannerAdView : FrameLayout, IBannerAdContract.IWkBannerAdView,
    IBannerAdContract.IGoogleBannerAdView, IBannerAdContract.IFacebookBannerAdView,
    IBannerAdContract.IFacebookNativeBannerAdView, IBannerAdContract.IMoPubBannerAdView {

    private var adUnitId: String? = null
    /**
     * Stays 1 unless XML attributes or the (context, id, size) constructor set another value. It
     * is passed to the presenter once in init(), so changing it afterwards does not reach the
     * presenter.
     */
    private var adSize = 1
    private lateinit var presenter: IBannerAdContract.IBannerAdPresenter

    private var dcAdListener: DcAdListener? = null

    private var pageUrl: String? = null

    /**
     * Inflation from XML comes through here, including via the two-argument constructor. load()
     * runs at once, before setDcAdListener or setPageUrl can be called, so the presenter gets a
     * null listener and a null page URL.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAdId(context, attrs)
        init()
        load()
    }

    /**
     * Unlike the XML path, this does not load; set the listener and page URL first, then call
     * load().
     */
    constructor(context: Context, adUnitId: String, adSize: Int): super(context) {
        this.adUnitId = adUnitId
        this.adSize = adSize
        init()
    }

    constructor(context: Context, adUnitId: String): this(context, adUnitId, 1) {
        this.adUnitId = adUnitId
    }

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    fun setPageUrl(pageUrl: String?) {
        this.pageUrl = pageUrl
    }

    fun setDcAdListener(dcAdListener: DcAdListener?) {
        this.dcAdListener = dcAdListener
    }

    /**
     * With no attrs the fields keep their current values. The TypedArray is recycled once both
     * values are read.
     */
    private fun initAdId(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            context.resources.obtainAttributes(it, R.styleable.BannerAdView).apply {
                adUnitId = getString(R.styleable.BannerAdView_adBannerUnitId)
                adSize = getInt(R.styleable.BannerAdView_adBannerSize, 1)
                recycle()
            }
        }
    }

    /**
     * The presenter is built from adSize as it stands here, so this must run after initAdId.
     * Registering this view under every network interface lets the presenter deliver any network's
     * result to it.
     */
    private fun init() {
        presenter = BannerAdPresenter(adSize).apply {
            attachWkBannerAdView(this@BannerAdView)
            attachGoogleBannerAdView(this@BannerAdView)
            attachFacebookBannerAdView(this@BannerAdView)
            attachFacebookNativeBannerAdView(this@BannerAdView)
            attachMoPubBannerAdView(this@BannerAdView)
        }
    }

    fun load() {
        val adId = adUnitId
        // A null or empty id fails straight away with -1, and the presenter is never called.
        if (adId.isNullOrEmpty()) {
            dcAdListener?.onAdFailedToLoad(-1, "BannerAd:adUnitId is null.")
            return
        }
        presenter.load(adId, dcAdListener, pageUrl)
    }

    override fun receiveWkBannerAdSuccess(ad: AdxRspProto.Adspace?, reqId: String?, sdkDebug: String) {
        if (ad == null) {
            dcAdListener?.onAdFailedToLoad(-7, "Adspace is null.")
            return
        }
        dcReport(adUnitId, "adfill", "w", reqId = reqId)
        // onAdLoaded fires before the child view is built, so if building it fails, the listener
        // sees onAdLoaded followed by onAdFailedToLoad.
        dcAdListener?.onAdLoaded()
        // 1 = regular, 2 = medium, 3 = full width with a height picked by screen density
        val layoutParams = when(adSize) {
            1 ->
                LayoutParams(resources.getDimensionPixelSize(R.dimen.wk_ad_banner_width), resources.getDimensionPixelSize(R.dimen.wk_ad_banner_height))
            2 ->
                LayoutParams(resources.getDimensionPixelSize(R.dimen.wk_ad_banner_medium_width), resources.getDimensionPixelSize(R.dimen.wk_ad_banner_medium_height))
            3 -> {
                val ydpi = resources.displayMetrics.ydpi
                var height = resources.getDimensionPixelSize(R.dimen.wk_ad_banner_height)
                // Only full-width banners vary by density. For example, ydpi 320 uses the l_height
                // dimension, 500 keeps the regular height and 800 uses h_height.
                if (ydpi < 400f) {
                    height = resources.getDimensionPixelSize(R.dimen.wk_ad_banner_l_height)
                } else if (ydpi > 720f) {
                    height = resources.getDimensionPixelSize(R.dimen.wk_ad_banner_h_height)
                }
                LayoutParams(LayoutParams.MATCH_PARENT, height)
            }
            else -> null
        }?.apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        // removeAllViews keeps a single ad child, so a repeat fill replaces the previous ad. Any
        // error thrown here reaches the second lambda and is reported as 100002.
        invokeWithException({
            removeAllViews()
            WkBannerAdView(context, ad, dcAdListener, reqId, sdkDebug).apply {
                this.layoutParams = layoutParams
                this@BannerAdView.addView(this)
            }
        }) { e ->
            dcAdListener?.onAdFailedToLoad(100002, e.message)
        }
    }

    /**
     * The listener is not told of this failure, unlike the failure callbacks of the other
     * networks.
     */
    override fun receiveWkBannerAdFailed(errorCode: Int, message: String) {
        // Do nothing.
    }

    override fun receiveGoogleBannerAdSuccess(ad: AdView?, reqId: String?) {
        if (ad == null) {
            dcAdListener?.onAdFailedToLoad(-7, "BannerAd:google AdView is null.")
            return
        }
        // Here onAdLoaded comes before the fill report. The in-view report and onAdOpened fire
        // right after the view is added, not when it actually becomes visible.
        dcAdListener?.onAdLoaded()
        dcReport(adUnitId, "adfill", "g", ad.adUnitId, reqId = reqId)
        invokeWithException({
            removeAllViews()
            addView(ad)
            dcReport(adUnitId, "adinviewshow", "g", ad.adUnitId, reqId = reqId)
            dcAdListener?.onAdOpened()
        }) { e ->
            dcAdListener?.onAdFailedToLoad(100002, e.message)
        }
    }

    /**
     * The network's code and message are passed through unchanged, and either may be null.
     */
    override fun receiveGoogleBannerAdFailed(errorCode: Int?, message: String?) {
        dcAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveFacebookBannerAdSuccess(ad: com.facebook.ads.AdView?, reqId: String?) {
        if (ad == null) {
            dcAdListener?.onAdFailedToLoad(-7, "BannerAd:facebook AdView is null.")
            return
        }
        dcAdListener?.onAdLoaded()
        dcReport(adUnitId, "adfill", "f", ad.placementId, reqId = reqId)
        // Unlike Google and MoPub, no adinviewshow report or onAdOpened call follows the add here.
        invokeWithException({
            removeAllViews()
            addView(ad)
        }) { e ->
            dcAdListener?.onAdFailedToLoad(100002, e.message)
        }
    }

    override fun receiveFacebookBannerAdFailed(errorCode: Int?, message: String?) {
        dcAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveFacebookNativeBannerAdSuccess(ad: NativeBannerAd?, reqId: String?) {
        if (ad == null) {
            dcAdListener?.onAdFailedToLoad(-7, "BannerAd:facebook native AdView is null.")
            return
        }
        dcAdListener?.onAdLoaded()
        dcReport(adUnitId, "adfill", "f", ad.placementId, reqId = reqId)
        invokeWithException({
            removeAllViews()
            // The native ad is wrapped in FacebookNativeBannerAdView, and the listener is passed
            // on to that view.
            addView(FacebookNativeBannerAdView(context, ad, dcAdListener))
        }) { e ->
            dcAdListener?.onAdFailedToLoad(100002, e.message)
        }
    }

    override fun receiveFacebookNativeBannerAdFailed(errorCode: Int?, message: String?) {
        dcAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveMoPubBannerAdSuccess(ad: MoPubView?, reqId: String?) {
        if (ad == null) {
            dcAdListener?.onAdFailedToLoad(-7, "BannerAd:MoPub AdView is null.")
            return
        }
        dcAdListener?.onAdLoaded()
        dcReport(adUnitId, "adfill", "m", ad.adUnitId, reqId = reqId)
        // Follows the same pattern as the Google path: clear, add, report in-view, then
        // onAdOpened.
        invokeWithException({
            removeAllViews()
            addView(ad)
            dcReport(adUnitId, "adinviewshow", "m", ad.adUnitId, reqId = reqId)
            dcAdListener?.onAdOpened()
        }) { e ->
            dcAdListener?.onAdFailedToLoad(100002, e.message)
        }
    }

    override fun receiveMoPubBannerAdFailed(errorCode: Int?, message: String?) {
        dcAdListener?.onAdFailedToLoad(errorCode, message)
    }

    /**
     * Destroys the ad through the presenter cast to BannerAdPresenter. Any exception, including a
     * failed cast, is swallowed by invokeIgnoreException.
     */
    fun destroyAd() {
        invokeIgnoreException {
            (presenter as BannerAdPresenter).destroyAd()
        }
    }
}
