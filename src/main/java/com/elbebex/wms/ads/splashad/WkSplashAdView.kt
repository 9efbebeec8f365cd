/*
 * Builds and runs a splash ad inside a FrameLayout from one Adspace response. The constructor
 * stores the ad, listener and request id, then calls init, which checks the creative type and
 * posts the layout build to the view's queue. The populate step inflates the layout and reads skip
 * time and button flags from SpUtil by adId. It starts a Glide image load whose listener reports
 * the impression, then starts a countdown timer. Every exit, whether from the timer, the skip
 * button or an error, goes through closeSplashAd or onAdFailedToLoad on the listener.
 */
package com.elbebex.wms.ads.splashad

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.http.logMonitorUrl
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.adClickListener
import com.elbebex.wms.ads.util.getRealUrl
import com.elbebex.wms.ads.util.isActivityEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.jaltabex.ssp.openrtb.AdxRspProto
import kotlin.math.roundToInt

/**
 * 开屏广告View控制器
 */
internal class WkSplashAdView : FrameLayout {
    private var ad: AdxRspProto.Adspace? = null
    private var splashAdListener: SplashAdListener? = null
    var adId: String? = null
    var reqId: String? = null
    private var adSurl: MutableList<String>? = null
    private var adCurl: MutableList<String>? = null
    /**
     * Default interaction type; it is replaced only when the native creative gives a non-empty
     * interactivetype.
     */
    private var openType = "4"
    private var countDownTimer: DefineCountDownTimer? = null
    private lateinit var mContext: Context

    private constructor(context: Context) : super(context)

    /**
     * Public entry point; the private constructor only exists so this one can chain to
     * super(context) before the fields are filled in and init runs.
     */
    constructor(context: Context, ad: AdxRspProto.Adspace?, splashAdListener: SplashAdListener?, reqId: String?) : this(context) {
        this.ad = ad
        this.splashAdListener = splashAdListener
        this.reqId = reqId
        mContext = context
        init()
    }

    /**
     * If ad is null, or its ad creative is null, nothing happens and the listener gets no
     * callback. Types "614" and "615" both use the 614 layout path; any other type fails with
     * 100003.
     */
    private fun init() {
        ad?.let {
            adId = it.id
            it.ad?.let { creative ->
                when (creative.nadtype) {
                    "614" -> {
                        if (creative.nativead == null) {
                            splashAdListener?.onAdFailedToLoad(100001, "splash 614 nativead is null")
                            return
                        }
                        // Deferred with post, so inflation and findViewById calls run from the
                        // view's message queue rather than inside the constructor.
                        post {
                            populateSpalshAdView614Style(creative)
                        }
                    }
                    "615" -> {
                        if (creative.nativead == null) {
                            splashAdListener?.onAdFailedToLoad(100001, "splash 615 nativead  is null")
                            return
                        }
                        post {
                            populateSpalshAdView614Style(creative)
                        }
                    }
                    else -> {
                        splashAdListener?.onAdFailedToLoad(100003, "splash no type")
                    }
                }

            }
        }
    }

    /**
     * 开屏物料控制器614
     * @param creative- adOrtb.ad
     */
    private fun populateSpalshAdView614Style(creative: AdxRspProto.Ad) {
        val wkSpashView = this.context?.let {
            LayoutInflater.from(it).inflate(R.layout.layout_splash_ad_view_614, this, true)
        }

        if (wkSpashView == null) {
            splashAdListener?.onAdFailedToLoad(100005, "wkSpashView 614 create failure.")
            return
        }
        // The creative's countdown in seconds takes priority unless it is empty or "0", so "3"
        // gives 3000 ms. Otherwise the stored "skip_time_<adId>" is used, and an empty stored
        // value falls back to 5000 ms.
        val skipTime = if (creative.countdown.isNotEmpty() && "0" != creative.countdown) {//物料存在时优先使用
            creative.countdown.toLong() * 1000
        } else {//物料不存在优先使用sp
            // adId!! relies on init having set adId from ad.id, which always happens before this
            // method is posted.
            if (SpUtil.getString("skip_time_" + adId!!, "").isEmpty()) {
                5000L
            } else {
                SpUtil.getString("skip_time_" + adId!!, "").toLong() * 1000
            }
        }

        //判断是否打开跳过按钮
        val closeShow = SpUtil.getString("show_close_" + adId!!)
        //判断是否打开闪屏倒计时
        val countTimeShow = SpUtil.getString("count_time_" + adId!!)
        var closeTitle = this.context?.getString(R.string.splash_skip)

        // A closeShow of "0" blanks the skip label. If countTimeShow is also "0", the label view
        // is hidden entirely.
        if ("0" == closeShow) {
            closeTitle = ""

            if ("0" == countTimeShow) {
                findViewById<TextView>(R.id.wk_splash_ad_tv).visibility = View.GONE
            }
        }

        // nativead was already checked non-null in init, so this block always runs.
        creative.nativead.let { native ->
            native.interactivetype?.let {
                if (it.isNotEmpty()) {
                    openType = it
                }

            }

            adSurl = native.surlList;
            adCurl = native.curlList;

            // Without a title, the whole bottom bar is hidden instead of showing an empty text.
            if (native.title.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.wk_splash_ad_bottom_rl).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.wk_splash_ad_title_tv).text = native.title
            }
            // An empty image list fails with 100004 before any timer or click handler is set, so
            // no countdown runs.
            if (native.imageList.isNullOrEmpty()) {
                splashAdListener?.onAdFailedToLoad(100004, "wkSpashView imageList is null.")
                return
            }

            // Glide and the timer are tied to an Activity, so a non-Activity context fails with
            // 100003 and reports "adclosenoactivity".
            val activity = mContext as? Activity
            if (activity != null) {
                if (activity.isActivityEnable()) {
                    Glide.with(activity)
                            .load(native.imageList[0].url.getRealUrl())
                            .placeholder(R.color.wk_splash_ad_img_place_color)
                            .addListener(imgRequestListener)
                            .into(findViewById<ImageView>(R.id.wk_splash_ad_iv))

                    // The whole ad view becomes clickable. The skip label below gets its own
                    // listener, which takes that click instead.
                    setOnClickListener(adClickListener(creative, splashAdListener, null, adId, reqId, native.packageName))
                    logE(native.imageList[0].url.getRealUrl())
                    // The skip button is clickable only when closeShow is "1" or unset. With "0"
                    // the label can still show a countdown but does nothing when tapped.
                    if ("1" == closeShow || closeShow.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.wk_splash_ad_tv).setOnClickListener {
                            //闭屏点击上报
                            dcReport(adId, "pass", "w", null, null, null, reqId)
                            closeSplashAd()
                        }
                    }

                    // Cancels any earlier timer so that two countdowns never run if this method is
                    // reached twice.
                    countDownTimer?.cancel()

                    countDownTimer = object : DefineCountDownTimer(skipTime.toLong(), 1000L) {
                        override fun onFinish() {
                            // At finish time the Activity may already be gone. The ad only closes
                            // if it is still usable; otherwise just the matching report is sent.
                            val timerActivity = context as? Activity
                            if (timerActivity != null) {
                                if (timerActivity.isActivityEnable()) {
                                    dcReport(adId, "adclose", "w", null, null, null, reqId)
                                    closeSplashAd()
                                } else {
                                    dcReport(adId, "adclosefinish", "w", null, null, null, reqId)
                                }
                            } else {
                                dcReport(adId, "adclosenoactivity", "w", null, null, null, reqId)
                            }

                        }

                        override fun onTick(millisUntilFinished: Long) {
                            logE(millisUntilFinished.toString())
                            if ("1" == countTimeShow) {
                                // Shows the label followed by the remaining whole seconds. For
                                // example, 2400 ms gives 2.4, rounded to 2, so the text is the
                                // skip label plus "2".
                                val splashTime = closeTitle + (millisUntilFinished.toDouble() / 1000).roundToInt()
                                findViewById<TextView>(R.id.wk_splash_ad_tv).text = splashTime
                            } else {
                                findViewById<TextView>(R.id.wk_splash_ad_tv).text = " " + closeTitle
                            }

                        }
                    }
                    // Starting the timer and reporting onAdOpened happen together through
                    // postOnMainThread, after the image request has been queued.
                    postOnMainThread {
                        countDownTimer?.start()
                        splashAdListener?.onAdOpened()
                    }

                } else {
                    dcReport(adId, "adclosefinish", "w", null, null, null, reqId)
                    splashAdListener?.onAdFailedToLoad(100003, "activity  is destoryed")
                }
            } else {
                dcReport(adId, "adclosenoactivity", "w", null, null, null, reqId)
                splashAdListener?.onAdFailedToLoad(100003, "no activity")
            }
        }

    }

    /**
     * 关闭启动页广告，需要跳转到下一个页面
     */
    internal fun closeSplashAd() {
        // Tells the listener to move on first, then cancels and drops the timer so that a later
        // onFinish cannot close the ad a second time.
        splashAdListener?.finish()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private val imgRequestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        // A failed image load reports 100004 and "adshowfail" but does not cancel the countdown,
        // which still runs to onFinish.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            splashAdListener?.onAdFailedToLoad(100004, "wkSpashView load failed.")
            dcReport(ad?.id, "adshowfail", "w", null, "0", null, reqId)
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            //分发imp地址
            logMonitorUrl(adSurl)
            dcReport(ad?.id, "adinviewshow", "w", null, null, null, reqId)
            // show_times and last_show_time are counted once per show, by SplashAdView.show.
            // Returning false lets Glide set the loaded image into the ImageView itself.
            return false
        }

    }

}
