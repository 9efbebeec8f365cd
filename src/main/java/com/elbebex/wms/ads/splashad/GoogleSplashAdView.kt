/*
 * Shows a splash ad in one of two ways: a native ad drawn into an inflated layout with a blurred
 * background, skip text and a five-second countdown, or an app-open ad shown full screen over the
 * hosting Activity. Each public constructor stores its inputs and then populates at once, so all
 * the work happens during construction. Results go to SplashAdListener: onAdOpened when content
 * appears, onAdFailedToLoad with a numeric code, onAdClicked on touch down, and finish on
 * dismissal, skip or end of the countdown. The countdown timer is the shared state, and
 * closeSplashAd and onDetachedFromWindow both cancel and clear it.
 */
package com.elbebex.wms.ads.splashad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.util.BlurBitmapUtil
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.RoundCornerDrawable
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread

class GoogleSplashAdView : FrameLayout {
    private var countDownTimer : DefineCountDownTimer? = null
    /**
     * Nullable; null is handled the same as false when the wifi label's visibility is chosen.
     */
    private var isWifiPre: Boolean? = false
    private var appOpenAd: AppOpenAd? = null
    private var splashAdListener: SplashAdListener? = null
    /**
     * Colour string passed to Color.parseColor, e.g. "#FF5722", to tint the call-to-action button.
     */
    private var btnColor: String? = null
    private var googleSplashAd: NativeAd? = null

    /**
     * Only the two public constructors reach this one, as their delegation target.
     */
    private constructor(context: Context) : super(context)

    /**
     * @param googleSplashAd will be rendered and attached to this view
     */
    constructor(context: Context,
                googleSplashAd: NativeAd?,
                splashAdListener: SplashAdListener?,
                isWifiPre: Boolean?,
                btnColor: String?
    ) : this(context) {
        if(this.googleSplashAd != null){
            this.googleSplashAd?.destroy()
            this.googleSplashAd = null
        }
        this.googleSplashAd = googleSplashAd
        this.splashAdListener = splashAdListener
        this.isWifiPre = isWifiPre
        this.btnColor = btnColor
        // Populating runs last because it reads the listener, the wifi flag and the button colour
        // set just above.
        populateGoogleSplashAdView()
    }

    constructor(context: Context,
                appOpenAd: AppOpenAd?,
                splashAdListener: SplashAdListener?
    ) : this(context) {
        this.appOpenAd = appOpenAd
        this.splashAdListener = splashAdListener
        // The listener must be stored before the ad is shown, since the callbacks use it.
        populateNewGoogleSplashAdView()
    }

    private fun populateNewGoogleSplashAdView(){
        val fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    logE("onAdDismissedFullScreenContent")
                    splashAdListener?.finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    logE("onAdFailedToShowFullScreenContent")
                    // A null adError gives a message ending in "null", because Kotlin string
                    // concatenation prints null that way.
                    splashAdListener?.onAdFailedToLoad(
                        100003,
                        "google new Splash view create failure." + adError?.code
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    logE("onAdShowedFullScreenContent")
                    splashAdListener?.onAdOpened()
                }
            }
        // The callback is set before show so that no show event is missed. The context must be an
        // Activity, otherwise this cast throws ClassCastException.
        appOpenAd?.setFullScreenContentCallback(fullScreenContentCallback)
        appOpenAd?.show(context as Activity)
    }

    private fun populateGoogleSplashAdView() {
        val inflater : LayoutInflater? = context?.let { LayoutInflater.from(it) }
        // With attachToRoot true, inflate returns the root, this view, so the later lookups search
        // the inflated children.
        val adContainer : View? = inflater?.inflate(R.layout.layout_splash_ad_view_google_new,this,true)

        // Codes 100005 (layout) and 100007 (no ad) report and return before the countdown is
        // built, so no timer-driven finish follows a failure.
        if(adContainer == null){
            splashAdListener?.onAdFailedToLoad(100005, "google Splash view create failure.")
            return
        }
        val adView : NativeAdView? = adContainer.findViewById(R.id.splash_ad_container)
        if(adView == null){
            splashAdListener?.onAdFailedToLoad(100005, "google splash_ad_container create failure.")
            return
        }
        // The asset views are registered with NativeAdView before setNativeAd below, so the SDK
        // knows which views show which assets.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        val imgSplash: ImageView = adContainer.findViewById(R.id.linear_layout_media_view)
        val txtSkip : TextView = adContainer.findViewById(R.id.txt_skip)
        val txtWifiPre : TextView = adContainer.findViewById(R.id.txt_wifi_pre)

        if(googleSplashAd == null){
            splashAdListener?.onAdFailedToLoad(100007, "googleSplashAd is null.")
            return
        } else {
            // onAdOpened is reported before any asset is bound.
            splashAdListener?.onAdOpened()
            googleSplashAd?.let {
                // Blurred copy of the first ad image as the background
                invokeIgnoreException {
                    // An empty image list or a drawable that is not a BitmapDrawable throws here.
                    // Only the background step sits in this block.
                    val bitmap = (it.images[0]!!.drawable as BitmapDrawable).bitmap
                    val blurBitmap = BlurBitmapUtil.fastBlur(bitmap,0.125f,5)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imgSplash.setImageDrawable(BitmapDrawable(getContext().resources, blurBitmap))
                    } else {
                        imgSplash.setBackgroundDrawable(BitmapDrawable(blurBitmap))
                    }
                }
                (adView.headlineView as TextView).text = it.headline
                // A missing body uses INVISIBLE, which keeps its space in the layout. A missing
                // call to action below uses GONE, which collapses it.
                if (it.body == null) {
                    adView.bodyView.visibility = View.INVISIBLE
                } else {
                    adView.bodyView.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = it.body
                }
                if (it.callToAction == null) {
                    adView.callToActionView.visibility = View.GONE
                } else {
                    adView.callToActionView.visibility = View.VISIBLE
                    (adView.callToActionView as Button).text = it.callToAction
                    invokeIgnoreException {
                        btnColor?.let { str ->
                            val bgShape = GradientDrawable()
                            // The radius is larger than half the height of a typical button, so a
                            // 120px-tall button gets fully rounded ends.
                            bgShape.cornerRadius = 180.0f
                            bgShape.setColor(Color.parseColor(str))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                (adView.callToActionView as Button).background = bgShape
                            } else {
                                (adView.callToActionView as Button).setBackgroundDrawable(bgShape)
                            }
                        }
                    }
                }
                if (it.icon == null) {
                    adView.iconView.visibility = View.GONE
                } else {
                    // This cast is outside invokeIgnoreException, so an icon drawable that is not
                    // a BitmapDrawable throws from the constructor.
                    val drawable = (it.icon.drawable as BitmapDrawable)
                    (adView.iconView as ImageView).setImageDrawable(
                        RoundCornerDrawable(drawable.bitmap)
                    )
                    adView.iconView.visibility = View.VISIBLE
                }
                // The ad is attached only after every asset view is filled.
                adView.setNativeAd(it)
            }
        }

        val adMediaView= adView.mediaView
        val buttonView = adView.iconView
        val headlineView = adView.headlineView
        val bodyView = adView.bodyView
        val ctaView = adView.callToActionView
        // Touch listeners go on the media, icon, headline, body and call-to-action views, so a
        // press on any of them reports a click.
        setCTAButtonListener(
            adMediaView,
            buttonView,
            headlineView,
            bodyView,
            ctaView
        )

        // Both false and null leave the label INVISIBLE, so it still takes up its space.
        isWifiPre?.let {
            if(it){
                txtWifiPre.visibility = View.VISIBLE
            } else {
                txtWifiPre.visibility = View.INVISIBLE
            }
        } ?: run {
            txtWifiPre.visibility = View.INVISIBLE
        }

        txtSkip.setOnClickListener {
            closeSplashAd()
        }

        // Any earlier timer is cancelled before it is replaced, so two countdowns never both call
        // closeSplashAd.
        countDownTimer?.cancel()
        // The timer lasts 5000 ms and ticks every 1000 ms.
        countDownTimer = object : DefineCountDownTimer(5*1000,1*1000){
            override fun onFinish() {
                closeSplashAd()
            }

            override fun onTick(millisUntilFinished: Long) {

                // Integer division floors the remaining time, e.g. 3400 ms left appends "3" to the
                // skip text.
                txtSkip.text ="${context?.getString(R.string.splash_skip)}${(millisUntilFinished / 1000)}"
            }
        }
        // Starting the timer is posted to the main thread, so the countdown begins after the
        // construction that called it.
        postOnMainThread {
            countDownTimer?.start()
        }
    }

    private fun closeSplashAd(){
        // The timer is cleared after finish, so a skip tap ends the countdown and its onFinish
        // does not call finish again.
        splashAdListener?.finish()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * A splash taken off the window before its countdown ends, e.g. when the user leaves the
     * screen, stops the timer, so it neither holds this view nor calls finish() later.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun setCTAButtonListener(vararg views: View) {
        for(view in views){
            view.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only ACTION_DOWN reports a click, so a tap counts once rather than once per
                    // move or up event.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        splashAdListener?.onAdClicked()
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // touch handling still runs after the report.
                    return false
                }
            })
        }
    }
}
