/*
 * Shows a loaded Google native ad as a full-screen dialog that closes itself after a countdown or
 * when the user taps close. The public constructor stores the settings, inflates the layout and
 * binds the ad's headline, body, call-to-action, icon and a blurred image background into a
 * NativeAdView, reporting setup failures to AdListener with numeric codes. showDialog then sizes
 * the window, reports onAdOpened, shows the dialog and starts either the countdown or the close
 * button, depending on enableClose. Every close path goes through disMissDialog, and the dismiss
 * listener reports onAdClosed and cancels the timer. Callers construct the dialog first and then
 * call showDialog.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.listener.AdListener
import com.elbebex.wms.ads.util.BlurBitmapUtil
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import java.util.concurrent.TimeUnit

/**
 * The primary constructor is private, so instances come only from the public constructor, which
 * runs all binding before showDialog can be called.
 */
class GoogleNativeInterstitialDialog private constructor(context: Context) : Dialog(context) {
    private var activity: Activity? = null
    private var adUnitId: String? = null
    private var thirdId: String? = null
    private var googleInterstitialAd: NativeAd? = null
    private var adListener: AdListener? = null
    /**
     * Default countdown of 5000 ms, replaced only when timeShow parses as a whole number of
     * seconds.
     */
    private var millisInFuture: Long = 5 * 1000
    private var enableClose: String? = null
    private var timeShow: String? = null //倒计的时长;秒; millisInFuture
    private var btnColor: String? = null //按钮背景色
    private var adClose: LinearLayout? = null
    internal var timeShowView: TextView? = null
    private var countDownTimer: DefineCountDownTimer? = null

    /**
     * Kotlin runs every property initializer, including closeListener, before this body, so the
     * listener is already set when populateGoogleNativeInterstitialAdView attaches it.
     */
    constructor(
        activity: Activity,
        adUnitId: String?,
        thirdId: String?,
        enableClose: String,
        timeShow: String,
        btnColor: String,
        googleInterstitialAd: NativeAd?,
        adListener: AdListener?
    ) : this(
        activity
    ) {
        if (this.googleInterstitialAd != null) {
            this.googleInterstitialAd!!.destroy()
        }
        this.googleInterstitialAd = null
        this.activity = activity
        this.adUnitId = adUnitId
        this.thirdId = thirdId
        this.googleInterstitialAd = googleInterstitialAd
        this.adListener = adListener
        this.enableClose = enableClose
        this.timeShow = timeShow
        this.btnColor = btnColor
        setContentView(R.layout.dialog_native_interstitial_ad_view_google)
        setCanceledOnTouchOutside(false)
        populateGoogleNativeInterstitialAdView()
    }

    private fun populateGoogleNativeInterstitialAdView() {
        adClose = findViewById(R.id.ad_close)
        timeShowView = findViewById(R.id.txt_time_show)

        val adView: NativeAdView? = findViewById(R.id.splash_ad_container)
        if (adView == null) {
            logE("google Interstitial native_ad_container create failure.")
            if (adListener != null) {
                adListener!!.onAdFailedToLoad(
                    100005,
                    "google Interstitial native_ad_container create failure."
                )
            }
            return
        }

        // The asset views are registered before setNativeAd so the ads SDK can tie clicks and
        // impressions to them.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        val mediaViewBackground = adView.findViewById<FrameLayout>(R.id.fr_mediaView_bg)

        // Returning here leaves no close listener and no timer, so showDialog shows nothing.
        if (googleInterstitialAd == null) {
            logE("googleInterstitialAd is null.")
            if (adListener != null) {
                adListener!!.onAdFailedToLoad(
                    -7,
                    "googleInterstitialAd is null."
                )
            }
            return
        }

        // Close
        if (adClose != null) {
            adClose!!.setOnClickListener(closeListener)
        }
        timeShowView?.setOnClickListener(closeListener)

        // Dismiss listener
        setOnDismissListener {
            if (adListener != null) {
                adListener!!.onAdClosed()
            }
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = null
        }

        // Native ad content
        if (googleInterstitialAd != null) {
            // Blurred copy of the first image as the media background
            invokeIgnoreException {
                // The cast fails if the ad has no images or the first image is not a
                // BitmapDrawable, and then the media background stays as the layout left it.
                var drawable: BitmapDrawable =
                    googleInterstitialAd?.images?.get(0)?.drawable as BitmapDrawable
                val bitmap = drawable.bitmap
                val blurBitmap = BlurBitmapUtil.fastBlur(bitmap, 0.125f, 5)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaViewBackground.background = BitmapDrawable(context.resources, blurBitmap)
                } else {
                    mediaViewBackground.setBackgroundDrawable(BitmapDrawable(blurBitmap))
                }
            }

            (adView.headlineView as TextView).text = googleInterstitialAd!!.headline

            // A missing body is made INVISIBLE so it keeps its space, while a missing
            // call-to-action or icon below is made GONE.
            if (googleInterstitialAd!!.body == null) {
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = googleInterstitialAd!!.body
            }

            if (googleInterstitialAd!!.callToAction == null) {
                adView.callToActionView.visibility = View.GONE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = googleInterstitialAd!!.callToAction

                invokeIgnoreException {
                    btnColor?.let {
                        val callToActionDrawable = GradientDrawable()
                        // A large radius gives the button rounded ends, for example full
                        // semicircles on any button up to 360 px high.
                        callToActionDrawable.cornerRadius = 180f
                        // Color.parseColor accepts strings such as "#FF5722" and throws on
                        // anything else, in which case the button keeps its layout background.
                        callToActionDrawable.setColor(Color.parseColor(it))
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            (adView.callToActionView as Button).background =
                                callToActionDrawable
                        } else {
                            (adView.callToActionView as Button).setBackgroundDrawable(
                                callToActionDrawable
                            )
                        }
                    }
                }
            }

            if (googleInterstitialAd!!.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(googleInterstitialAd!!.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            // Binds the ad to the view only after all asset views are filled in.
            adView.setNativeAd(googleInterstitialAd!!)
        }

        // CountDownTimer
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        invokeIgnoreException {
            if (!timeShow.isNullOrEmpty()) {
                // For example, timeShow "3" gives 3000 ms. A value that toLong rejects throws
                // before the assignment, so millisInFuture keeps its earlier value.
                millisInFuture = TimeUnit.SECONDS.toMillis(timeShow!!.toLong())
            }
        }
        countDownTimer = object : DefineCountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                invokeIgnoreException {
                    val timeText =
                        ((millisUntilFinished / 1000).toString() + " | " + context.getString(R.string.splash_skip))
                    timeShowView?.text = timeText
                }
            }

            // When the countdown ends, the dialog dismisses itself, and that fires the dismiss
            // listener.
            override fun onFinish() {
                disMissDialog()
            }
        }
    }

    private val closeListener: View.OnClickListener =
        View.OnClickListener { disMissDialog() }


    /**
     * Shows the dialog only when the ad and its container were bound, so a dialog whose setup
     * failed is never shown.
     */
    fun showDialog() {
        // A dialog without its ad or container has already reported the failure and has nothing
        // to show.
        if (googleInterstitialAd == null ||
            findViewById<NativeAdView>(R.id.splash_ad_container) == null) return
        invokeWithException({
            // dialog 没有边框
            var titleDividerId = context.resources?.getIdentifier(
                "android" + ":id/titleDivider",
                null, null
            )
            titleDividerId?.let {
                var titleDivider = findViewById<View>(it)
                titleDivider?.let { t_div ->
                    t_div.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            window?.let { dialogWindow ->
                dialogWindow.apply {
                    // Makes the window fill the screen. The colored window background replaces the
                    // dim, which is set to 0.
                    attributes = attributes.apply {
                        // dialog居中
                        gravity = Gravity.CENTER
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    setBackgroundDrawableResource(R.color.splash_skip_bg_color)
                    setDimAmount(0f)
                }

                // Shows the dialog only while the owning activity is alive and the dialog is not
                // already showing. onAdOpened is reported just before show().
                if (activity != null && !activity!!.isFinishing() && !isShowing) {
                    if (adListener != null) {
                        adListener!!.onAdOpened()
                    }
                    show()
                    // The countdown or close button is set up only after show(), so the timer
                    // never runs for a dialog that failed to appear.
                    startCountDown()
                } else {
                    if (adListener != null) {
                        adListener!!.onAdFailedToLoad(
                            100008,
                            "GoogleNativeInterstitialDialog show failed: attached activity is null or finishing."
                        )
                    }
                }
            }
        }) {
            // Any exception from the setup block is reported as code 100002 with its message.
            if (adListener != null) {
                adListener!!.onAdFailedToLoad(
                    100002,
                    it.message
                )
            }
        }


    }

    /**
     * Can be called more than once, for example by a close tap followed by the timer finishing.
     * The isShowing check keeps the dialog from being dismissed twice.
     */
    fun disMissDialog() {
        try {
            postOnMainThread {
                if (activity != null) {
                    // Activity.isDestroyed exists only from API 17, so older devices check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!activity!!.isFinishing && !activity!!.isDestroyed && isShowing) {
                            this.dismiss()
                        }
                    } else {
                        if (!activity!!.isFinishing && isShowing) {
                            this.dismiss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * For example, enableClose "1" or empty starts the timer and shows the countdown text, which
     * also closes the dialog on tap. "0" starts no timer, so the dialog stays open until the user
     * taps the close button.
     */
    private fun startCountDown() {
        // "0" shows the close button right away; anything else shows the countdown
        if (enableClose.isNullOrEmpty() || enableClose != "0") {
            timeShowView?.visibility = View.VISIBLE
            adClose?.visibility = View.GONE
            postOnMainThread {
                countDownTimer?.start()
            }
        } else {
            timeShowView?.visibility = View.GONE
            adClose?.visibility = View.VISIBLE
        }
    }
}
