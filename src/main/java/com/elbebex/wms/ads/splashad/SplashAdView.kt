/*
 * Wraps a splash ad from several ad sources in a FrameLayout, so the host can load it and later
 * show it in its own container. loadAd passes the unit id to a SplashAdPresenter, which calls back
 * one of the receive methods. Each success stores the ad object in the shared splashAd field,
 * along with the request id and display options, and marks the view as loaded. An Adspace result
 * first goes through an image cache step on the executor before the listener hears of the load.
 * show then picks a child view by the runtime type of splashAd, attaches this view to the caller's
 * container and records a show count and time, and destroyAd releases the presenter and ad
 * afterwards.
 */
package com.elbebex.wms.ads.splashad

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.ISplashAdContract.IFacebookSplashAdView
import com.elbebex.wms.ads.iinterface.ISplashAdContract.IGoogleSplashAdView
import com.elbebex.wms.ads.iinterface.ISplashAdContract.ISplashAdPresenter
import com.elbebex.wms.ads.iinterface.ISplashAdContract.IWkSplashAdView
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.util.executor
import com.elbebex.wms.ads.util.getRealUrl
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.elbebex.wms.ads.util.SpUtil
import com.jaltabex.ssp.openrtb.AdxRspProto.Adspace
import java.io.File

class SplashAdView : FrameLayout, IWkSplashAdView, IGoogleSplashAdView,
    IFacebookSplashAdView {

    private lateinit var presenter: ISplashAdPresenter
    /**
     * Holds whichever ad object the last successful callback delivered; show and destroyAd branch
     * on its runtime type (Google native ad, AppOpenAd, Facebook NativeAd or Adspace).
     */
    private var splashAd: Any? = null
    private var reqId: String? = null
    /**
     * Set true by every success callback and set false again only when the Adspace image download
     * fails; show refuses to build anything while it is false.
     */
    private var isAdLoaded = false
    private var splashAdListener: SplashAdListener? = null
    private lateinit var mContext: Context
    /**
     * isWifiPre and btnColor reach only the Google native and Facebook child views; the Adspace
     * and AppOpenAd views are built without them.
     */
    private var isWifiPre: Boolean? = false
    /**
     * Only the (Context, String) constructor sets this; with the layout constructors it stays
     * null, so loadAd ends with failure -1 before the presenter is touched.
     */
    private var adUnitId: String? = null
    private var btnColor: String? = null

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    constructor(context: Context, adUnitId: String) : super(context) {
        this.adUnitId = adUnitId
        this.mContext = context
        // Only this constructor calls init, so only here is the presenter created and attached to
        // this view.
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        this.mContext = context
    }

    /**
     * Registers this one view for all three source callbacks on a single presenter, so the
     * presenter can reach every receive method below.
     */
    private fun init() {
        presenter = SplashAdPresenter()
        presenter.attachWkSplashAdView(this)
        presenter.attachGoogleSplashAdView(this)
        presenter.attachFacebookSplashAdView(this)
    }

    /**
     * The listener is stored before the unit id is checked, so the missing-id failure and all
     * later callbacks go to it; a null listener is only logged. isLoadCache is handed to the
     * presenter unchanged.
     */
    fun loadAd(splashAdListener: SplashAdListener?, isLoadCache: Boolean) {
        if (splashAdListener == null) {
            logE("SplashAdListener can't is null.")
            return
        }
        this.splashAdListener = splashAdListener
        if (adUnitId.isNullOrEmpty()) {
            splashAdListener.onAdFailedToLoad(-1, "SplashAd adUnitId is null.")
            return
        }
        presenter.loadAdCache(adUnitId!!, splashAdListener, isLoadCache)
    }

    override fun receiveFacebookAdFailed(errorCode: Int?, message: String?) {
        splashAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveFacebookAdSuccess(
        ad: NativeAd?,
        isWifiPre: Boolean?,
        btnColor: String?,
        reqId: String?
    ) {
        if (ad == null) {
            splashAdListener?.onAdFailedToLoad(-7, "facebook Splashad is null.")
            return
        }
        // An invalidated Facebook ad is rejected with 100007 and not stored, so isAdLoaded and
        // splashAd keep their earlier values.
        if (ad.isAdInvalidated) {
            logE("isAdInvalidated")
            splashAdListener?.onAdFailedToLoad(
                100007,
                "the ad is already expired or invalidated. "
            )
            return
        } else {
            // The fill report is tagged f with the ad's placement id; the Google paths use g with
            // thirdId, and the Adspace path uses w.
            dcReport(adUnitId, "adfill", "f", ad.placementId, reqId = reqId)
        }
        this.splashAd = ad
        this.isWifiPre = isWifiPre
        this.btnColor = btnColor
        this.isAdLoaded = true
        this.reqId = reqId
        splashAdListener?.onAdLoaded()
    }

    override fun receiveGoogleAdFailed(errorCode: Int?, message: String?) {
        splashAdListener?.onAdFailedToLoad(errorCode, message)
    }

    /**
     * Handles an AppOpenAd result the same way as the Google native path below; only the stored
     * object's type differs, which decides the branch taken in show.
     */
    override fun receiveGoogleNewAdSuccess(
        ad: AppOpenAd?, thirdId: String?, isWifiPre: Boolean?,
        btnColor: String?, reqId: String?
    ) {
        if (ad == null) {
            splashAdListener?.onAdFailedToLoad(-7, "google Splashad is null.")
            return
        } else {
            dcReport(adUnitId, "adfill", "g", thirdId, reqId = reqId)
        }
        this.splashAd = ad
        this.isWifiPre = isWifiPre
        this.btnColor = btnColor
        this.isAdLoaded = true
        this.reqId = reqId
        splashAdListener?.onAdLoaded()
    }

    override fun receiveGoogleNewAdFailed(errorCode: Int?, message: String?) {
        splashAdListener?.onAdFailedToLoad(errorCode, message)
    }

    override fun receiveGoogleAdSuccess(
        ad: com.google.android.gms.ads.nativead.NativeAd?, thirdId: String?,
        isWifiPre: Boolean?, btnColor: String?, reqId: String?
    ) {
        if (ad == null) {
            splashAdListener?.onAdFailedToLoad(-7, "google Splashad is null.")
            return
        } else {
            dcReport(adUnitId, "adfill", "g", thirdId, reqId = reqId)
        }
        this.splashAd = ad
        this.isWifiPre = isWifiPre
        this.btnColor = btnColor
        this.isAdLoaded = true
        this.reqId = reqId
        splashAdListener?.onAdLoaded()
    }

    override fun receiveWkAdFailed(errorCode: Int, message: String?) {
        // Not forwarded to the listener.
    }

    /**
     * Unlike the other sources, an Adspace success does not call onAdLoaded here: isAdLoaded is
     * set at once, and onAdLoaded waits for the image step. isWifiPre and btnColor are left as
     * they were.
     */
    override fun receiveWkAdSuccess(ad: Adspace?, reqId: String?, adWrapper: AdWrapper?) {
        if (ad == null) {
            splashAdListener?.onAdFailedToLoad(-7, "Adspace is null.")
            return
        } else {
            // Only adpreparefill is reported now; the w adfill report comes later from adLoaded,
            // once the image is available.
            dcReport(adUnitId, "adpreparefill", "w", reqId = reqId)
        }
        this.splashAd = ad
        this.isAdLoaded = true
        this.reqId = reqId
        checkisDownAndShowAd(ad)

    }

    // Uses the cached image if present, otherwise downloads it before reporting the ad as loaded.
    private fun checkisDownAndShowAd(ad: Adspace) {
        // Runs on the executor because Glide's submit().get() blocks the thread until the file is
        // ready or fails.
        executor.submit(Runnable {
            // The first attempt uses onlyRetrieveFromCache, so a cache miss or any error gives
            // null without a network fetch; only the first image of the native ad is used.
            val file: File? = try {
                Glide.with(context).downloadOnly()
                    .load(ad.ad.nativead.getImage(0).url.getRealUrl())
                    .apply(RequestOptions().onlyRetrieveFromCache(true))
                    .submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (file == null) {
                // A failed download ends the load as a failure: the ad is no longer counted as
                // loaded, and the listener is told on the main thread.
                val downloadedFile = try {
                    Glide.with(context).downloadOnly()
                        .load(ad.ad.nativead.getImage(0).url.getRealUrl())
                        .submit().get()
                } catch (e: Exception) {
                    postOnMainThread {
                        isAdLoaded = false
                        splashAdListener?.onAdFailedToLoad(
                            100004,
                            "SplashAd image download failed: ${e.message}"
                        )
                    }
                    return@Runnable
                }
                // Records the resolved image URL against the downloaded file's local path in
                // SpUtil.
                SpUtil.saveValue(ad.ad.nativead.getImage(0).url.getRealUrl(), downloadedFile.absolutePath)
                adLoaded()
            } else {
                // On a cache hit the listener is notified first, and the path is saved again
                // afterwards.
                adLoaded()
                SpUtil.saveValue(ad.ad.nativead.getImage(0).url.getRealUrl(), file.absolutePath)
            }
        })
    }

    /**
     * Posts both the listener call and the w fill report, so onAdLoaded runs from the posted block
     * rather than from the executor thread.
     */
    private fun adLoaded() {
        postOnMainThread {
            splashAdListener?.onAdLoaded()
            dcReport(adUnitId, "adfill", "w", reqId = reqId)
        }
    }

    fun isAdLoaded(): Boolean {
        return isAdLoaded
    }

    /**
     * Checks run in order: a missing listener is only logged, a null container gives 100014, and
     * an unloaded ad gives 100006. Only then is adprepareshow sent, tagged w whatever the source.
     */
    fun show(splashAdContainerLayout: ViewGroup?) {
        if (splashAdListener == null) {
            logE("show:splashAdListener can't is null")
            return
        }
        if (splashAdContainerLayout == null) {
            splashAdListener?.onAdFailedToLoad(
                100014,
                "show:splashAdContainerLayout can't is null"
            )
            return
        }
        if (!isAdLoaded) {
            splashAdListener?.onAdFailedToLoad(
                100006,
                "show:SplashAdView is loading."
            )
            return
        } else {
            dcReport(adUnitId, "adprepareshow", "w", reqId = reqId)
        }
        // removeAllViews drops any child from an earlier show, so repeated calls replace the child
        // rather than stack them; each branch then adds this view to the caller's container.
        invokeWithException(func = {
            removeAllViews()
            when (splashAd) {
                is com.google.android.gms.ads.nativead.NativeAd -> {
                    addView(
                        GoogleSplashAdView(
                            mContext,
                            splashAd as com.google.android.gms.ads.nativead.NativeAd,
                            splashAdListener, isWifiPre, btnColor
                        )
                    )
                    splashAdContainerLayout.addView(this@SplashAdView)
                }
                is NativeAd -> {
                    addView(
                        FacebookSplashAdView(
                            mContext,
                            splashAd as NativeAd, splashAdListener, isWifiPre, btnColor
                        )
                    )
                    splashAdContainerLayout.addView(this@SplashAdView)
                }
                is Adspace -> {
                    addView(
                        WkSplashAdView(
                            mContext,
                            splashAd as Adspace,
                            splashAdListener, reqId
                        )
                    )
                    splashAdContainerLayout.addView(this@SplashAdView)
                }
                is AppOpenAd -> {
                    addView(
                        GoogleSplashAdView(
                            mContext,
                            splashAd as AppOpenAd,
                            splashAdListener
                        )
                    )
                    splashAdContainerLayout.addView(this@SplashAdView)
                }
                else -> {
                    splashAdListener?.onAdFailedToLoad(
                        100003,
                        "show:splashad type not support."
                    )
                    // An unsupported type returns from the lambda before the counters below, so
                    // show_times and last_show_time change only after a child view was added.
                    return@invokeWithException
                }
            }
            SpUtil.saveValue("show_times", (SpUtil.getInt("show_times") + 1))
            SpUtil.saveValue("last_show_time", System.currentTimeMillis())
        }) {
            // The second lambda receives the failure and forwards its message with code 100002.
            splashAdListener?.onAdFailedToLoad(100002, it.message)
        }
    }

    /**
     * The presenter is destroyed first, then the Google or Facebook native ad. An Adspace is only
     * dropped, and an AppOpenAd has no branch, so it stays in splashAd; isAdLoaded is not reset.
     */
    fun destroyAd() {
        invokeIgnoreException {
            (presenter as SplashAdPresenter).destroyAd()
            when (splashAd) {
                is com.google.android.gms.ads.nativead.NativeAd -> {
                    (splashAd as com.google.android.gms.ads.nativead.NativeAd).destroy()
                }
                is NativeAd -> {
                    (splashAd as NativeAd).destroy()
                }
                is Adspace -> {
                    splashAd = null
                }
            }
        }
    }
}
