/*
 * Presents a Facebook native ad as a full-screen interstitial dialog with either a close button or
 * a skip countdown. The public constructor stores the ad, listener and display settings, inflates
 * the layout, binds the ad views and builds the countdown timer without starting it. showDialog
 * then sizes the window, reports onAdOpened, shows the dialog and either reveals the close button
 * or starts the timer. The close button, the countdown text and the timer's finish all go through
 * disMissDialog, and any dismissal triggers the dismiss listener, which reports onAdClosed and
 * drops the timer.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.listener.AdListener
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import java.util.concurrent.TimeUnit

/**
 * The only public entry is the secondary constructor; the private one just hands the context to
 * Dialog.
 */
class FacebookNativeInterstitialDialog private constructor(context: Context) : Dialog(context) {

    private var faceBookInterstitialAd: NativeAd? = null
    private var activity: Activity? = null
    private var adListener: AdListener? = null
    private var adUnitId: String? = null
    private var thirdId: String? = null

    /**
     * "0" shows the close button at once with no countdown; any other value, including null, runs
     * the countdown instead.
     */
    private var enableClose: String? = null
    /**
     * Countdown length in whole seconds as text, parsed into millisInFuture when the views are
     * populated.
     */
    private var timeShow: String? = null
    private var btnColor: String? = null
    /**
     * Used when timeShow is null, empty or fails to parse, giving a 5-second skip timer.
     */
    private var millisInFuture = 5000L
    private var adClose: LinearLayout? = null
    internal var timeShowView: TextView? = null
    /**
     * Built in populateFaceBookNativeInterstitialAdView, started only by startCountDown, cancelled
     * and cleared by the dismiss listener.
     */
    private var countDownTimer: DefineCountDownTimer? = null

    constructor(
        activity: Activity,
        adUnitId: String?,
        thirdId: String?,
        enableClose: String,
        timeShow: String,
        btnColor: String,
        faceBookInterstitialAd: NativeAd?,
        adListener: AdListener?
    ) : this(activity) {
        this.faceBookInterstitialAd?.destroy()
        this.faceBookInterstitialAd = null
        this.activity = activity
        this.faceBookInterstitialAd = faceBookInterstitialAd
        this.adListener = adListener
        this.adUnitId = adUnitId
        this.thirdId = thirdId
        this.enableClose = enableClose
        this.timeShow = timeShow
        this.btnColor = btnColor
        // The layout must be set before populateFaceBookNativeInterstitialAdView, because that
        // method finds every view by id in it.
        setContentView(R.layout.dialog_native_interstitial_ad_view_facebook)
        // Touches outside the dialog do not close it, so it is left through the close views, the
        // timer or a back press.
        setCanceledOnTouchOutside(false)
        populateFaceBookNativeInterstitialAdView()
    }


    private fun populateFaceBookNativeInterstitialAdView() {
        adClose = findViewById(R.id.ad_close)
        timeShowView = findViewById(R.id.txt_time_show)
        // 初始化原生广告视图
        val adView = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // With no container the failure is reported and the method returns before any listener or
        // timer exists.
        if (adView == null) {
            logE("facebook Interstitial native_ad_container create failure.")
            adListener?.onAdFailedToLoad(100005, "facebook Interstitial native_ad_container create failure.")
            return
        }

        // 设置各种广告组件
        val nativeAdMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val nativeAdIcon = adView.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)

        // Reported with -7; as with a missing container, no close listeners or timer are set up.
        if (faceBookInterstitialAd == null) {
            logE("faceBookInterstitialAd is null.")
            adListener?.onAdFailedToLoad(
                -7,
                "faceBookInterstitialAd is null."
            )
            return
        }

        adClose?.setOnClickListener(adCloseListener)
        timeShowView?.setOnClickListener(adCloseListener)
        // Any dismissal, including a back press, reports onAdClosed and cancels and clears the
        // timer.
        setOnDismissListener {
            adListener?.onAdClosed()
            countDownTimer?.cancel()
            countDownTimer = null
        }

        faceBookInterstitialAd?.let { nativeAd ->
            // 设置广告主要内容
            if (nativeAd.hasCallToAction()) {
                nativeAdCallToAction.visibility = View.VISIBLE
                nativeAdCallToAction.text = nativeAd.adCallToAction
                invokeIgnoreException {
                    btnColor?.let {
                        // 创建圆角背景
                        val roundedBg = GradientDrawable()
                        // A radius far above the button's half-height gives fully rounded ends.
                        roundedBg.cornerRadius = 180f // 圆角半径
                        // Color.parseColor accepts forms such as "#RRGGBB"; a malformed btnColor
                        // throws before the background is replaced.
                        roundedBg.setColor(Color.parseColor(it)) // 使用十六进制颜色代码
                        nativeAdCallToAction.setBackgroundDrawable(roundedBg)
                    }
                }
            } else {
                nativeAdCallToAction.visibility = View.GONE
            }
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText

            // 注册点击事件
            val clickableViews = ArrayList<View>()
            // Only the call-to-action button is passed as clickable; media and icon go to
            // registerViewForInteraction separately.
            clickableViews.add(nativeAdCallToAction) // 添加需要设置点击的视图

            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )

            // 设置触摸监听器来记录点击事件
            nativeAd.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    when (v.id) {
                        R.id.native_ad_call_to_action -> {
                            // 用户点击了行动号召按钮
                            logE("Call to action button clicked")
                        }

                        R.id.native_ad_media -> {
                            // 用户点击了主要图片
                            logE("Main image clicked")
                        }

                        else -> {
                            // 用户点击了广告的其他部分
                            logE("Other ad component clicked")
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the SDK's own click handling
                // still runs after the log.
                false
            }
        }
        countDownTimer?.cancel()
        invokeIgnoreException {
            // timeShow "3" gives 3000 ms; a value that fails toLong never reaches millisInFuture,
            // which keeps its default.
            if (!timeShow.isNullOrEmpty()) {
                millisInFuture = TimeUnit.SECONDS.toMillis(timeShow!!.toLong())
            }
        }
        countDownTimer = object : DefineCountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                invokeIgnoreException {
                    // Integer division truncates: 4999 ms left displays "4 | " followed by the
                    // skip string.
                    val second = millisUntilFinished / 1000
                    val timeText = "$second | ${context.getString(R.string.splash_skip)}"
                    timeShowView?.text = timeText
                }
            }

            override fun onFinish() {
                // Timer expiry closes the dialog the same way as the close views.
                disMissDialog()
            }
        }
    }

    fun showDialog() {
        // A dialog without its ad or container has already reported the failure and has nothing
        // to show.
        if (faceBookInterstitialAd == null ||
            findViewById<NativeAdLayout>(R.id.native_ad_container) == null) return
        // An exception inside the block is passed to the second lambda and reported as 100002 with
        // its message.
        invokeWithException({
            // Clears the coloured line some themes draw under a dialog title, where the platform
            // defines that id.
            val dividerId = context.resources?.getIdentifier("android:id/titleDivider", null, null)
            dividerId?.let {
                val titleDivider = findViewById<View>(dividerId)
                titleDivider?.setBackgroundColor(Color.TRANSPARENT)
            }
            val window = window
            if (window != null) {
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                // MATCH_PARENT both ways makes the dialog cover the whole screen.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
                window.setBackgroundDrawableResource(R.color.splash_skip_bg_color)
                // 添加这行来移除默认的暗化效果
                window.setDimAmount(0f)  // 将暗化程度设为0%
                //判断activity是否销毁
                if (activity == null || activity!!.isFinishing || isShowing) {
                    // Reached when the activity is null or finishing or the dialog is already
                    // showing; nothing is shown then.
                    adListener?.onAdFailedToLoad(
                        100008,
                        "FacebookNativeInterstitialDialog show failed: attached activity is null or finishing."
                    )
                    return@invokeWithException
                }
                // onAdOpened is reported just before show(), then the close button or countdown is
                // set up for the visible dialog.
                adListener?.onAdOpened()
                show()
                startCountDown()
            }
        }, { adListener?.onAdFailedToLoad(100002, it.message) })
    }

    fun disMissDialog() {
        try {
            // The dismiss work is posted to the main thread; any exception from posting is
            // swallowed here.
            postOnMainThread {
                activity?.let { activity ->
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isFinishing || activity.isDestroyed) {
                            return@postOnMainThread
                        }
                        // isShowing keeps a second call, such as the timer finishing after a close
                        // tap, from dismissing twice.
                        if (isShowing) {
                            dismiss()
                        }
                    } else {
                        if (activity.isFinishing) {
                            return@postOnMainThread
                        }
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shared by adClose and timeShowView, so tapping the countdown text also skips the ad.
     */
    private val adCloseListener = View.OnClickListener {
        disMissDialog()
    }

    private fun startCountDown() {
        // "0" gives an immediate close button and never starts the timer, so the dialog waits for
        // a tap or back press.
        if (!enableClose.isNullOrEmpty() && enableClose == "0") {
            timeShowView?.visibility = View.GONE
            adClose?.visibility = View.VISIBLE
        } else {
            timeShowView?.visibility = View.VISIBLE
            adClose?.visibility = View.GONE
            // The timer start is posted to the main thread rather than run inline.
            postOnMainThread {
                countDownTimer?.start()
            }
        }

    }

}
