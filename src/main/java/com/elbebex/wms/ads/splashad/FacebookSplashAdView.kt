/*
 * Builds a full-screen splash view from a Facebook native ad. The public constructor stores the
 * ad, the listener, the Wi-Fi hint and the button colour, then inflates the layout and binds the
 * ad into it right away. Binding fills the title, body and call-to-action, registers the media and
 * icon views with the ad for interaction, and reports onAdOpened. A five-second countdown updates
 * the skip label every second and ends the splash through closeSplashad(), which the skip label
 * also calls. The timer is held in a single field, so closing the splash or detaching the view
 * cancels it and clears it.
 */
package com.elbebex.wms.ads.splashad

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread

class FacebookSplashAdView private constructor(
    context: Context
) : FrameLayout(context) {

    private var isWifiPre: Boolean? = false
    private var faceBookSpalshAd: NativeAd? = null
    private var splashAdListener: SplashAdListener? = null
    private var countDownTimer: DefineCountDownTimer? = null
    private var btnColor: String? = null

    constructor(
        context: Context,
        nativeAd: NativeAd?,
        splashAdListener: SplashAdListener?,
        isWifiPre: Boolean?,
        btnColor: String?
    ) : this(context) {
        faceBookSpalshAd?.destroy()
        faceBookSpalshAd = null
        faceBookSpalshAd = nativeAd
        this.splashAdListener = splashAdListener
        this.isWifiPre = isWifiPre
        this.btnColor = btnColor
        populateFaceBookSplashAdView()
    }

    private fun populateFaceBookSplashAdView() {
        // Inflating with attachToRoot set to true adds the layout to this view and returns this
        // view as the root, so the lookups below search the inflated tree.
        val adView = context?.let { LayoutInflater.from(it) }?.inflate(
            R.layout.layout_splash_ad_view_facebook, this, true
        )
        if (adView == null) {
            splashAdListener?.onAdFailedToLoad(100005, "facebook Splash view create failure.")
            return
        }

        val nativeAdLayout = adView.findViewById<NativeAdLayout>(R.id.native_ad_container)
        if (nativeAdLayout == null) {
            splashAdListener?.onAdFailedToLoad(100005, "google splash_ad_container create failure.")
            return
        }

        val nativeAdMedia = nativeAdLayout.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdTitle = nativeAdLayout.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = nativeAdLayout.findViewById<TextView>(R.id.native_ad_body)
        val nativeAdIconView = nativeAdLayout.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdCallToAction = nativeAdLayout.findViewById<Button>(R.id.native_ad_call_to_action)
        val txtSkip = nativeAdLayout.findViewById<TextView>(R.id.txt_skip)
        val txtWifiPre = nativeAdLayout.findViewById<TextView>(R.id.txt_wifi_pre)
        val adChoicesContainer = nativeAdLayout.findViewById<LinearLayout>(R.id.ad_choices_container)

        // The checks on adView, on the container and on the ad each report a failure and return
        // before onAdOpened, so a splash that was never filled is never reported as opened.
        if (faceBookSpalshAd == null) {
            splashAdListener?.onAdFailedToLoad(100007, "faceBookSpalshAd is null.")
            return
        }

        splashAdListener?.onAdOpened()

        faceBookSpalshAd?.apply {
            if (adChoicesContainer != null) {
                val adOptionsView = AdOptionsView(context, this, nativeAdLayout)
                adChoicesContainer.removeAllViews()
                adChoicesContainer.addView(adOptionsView, 0)
            }
            if (hasCallToAction()) {
                nativeAdCallToAction.visibility = VISIBLE
                nativeAdCallToAction.text = adCallToAction
                // Color.parseColor accepts a form such as "#FF0000" and throws on a string it
                // cannot parse, so the call is wrapped to keep a bad colour from escaping the
                // binding.
                invokeIgnoreException {
                    btnColor?.let {
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.cornerRadius = 180F
                        gradientDrawable.setColor(Color.parseColor(it))
                        nativeAdCallToAction.setBackgroundDrawable(gradientDrawable)
                    }
                }
            } else {
                nativeAdCallToAction.visibility = GONE
            }
            nativeAdTitle.text = advertiserName
            nativeAdBody.text = adBodyText
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(nativeAdCallToAction)
            registerViewForInteraction(
                nativeAdLayout,
                nativeAdMedia,
                nativeAdIconView,
                clickableViews
            )
            // Returning false leaves each touch unconsumed, so the normal click handling still
            // runs; only an ACTION_DOWN on the call-to-action id calls onAdClicked, and the other
            // ids only log.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    when (v.id) {
                        R.id.native_ad_call_to_action -> {
                            logE("Call to action button clicked")
                            splashAdListener?.onAdClicked()
                        }
                        R.id.native_ad_media -> logE("Main image clicked")
                        else -> logE("Other ad component clicked")
                    }

                }
                false
            }
        }

        txtSkip.setOnClickListener {
            closeSplashad()
        }

        // A null Wi-Fi hint is treated like false: the label becomes invisible but keeps its space
        // in the layout.
        isWifiPre?.let {
            if (it) txtWifiPre.visibility = VISIBLE else txtWifiPre.visibility = INVISIBLE
        } ?: run {
            txtWifiPre.visibility = INVISIBLE
        }

        countDownTimer?.cancel()
        // The countdown runs 5000 ms in total with a tick every 1000 ms, and the label shows whole
        // seconds left; for example, 4999 ms left gives 4999 / 1000 = 4 after the skip string.
        countDownTimer = object : DefineCountDownTimer(5000, 1000) {
            override fun onFinish() {
                closeSplashad()
            }

            override fun onTick(millisUntilFinished: Long) {
                txtSkip.text = context?.getString(R.string.splash_skip) + millisUntilFinished / 1000
            }

        }
        // The start is posted rather than run inline; if the view is detached before then,
        // onDetachedFromWindow has already nulled the field, so the posted call does nothing.
        postOnMainThread { countDownTimer?.start() }
    }

    private fun closeSplashad() {
        // Reached from the skip label and from the timer's finish; cancelling after finish() stops
        // any further ticks, and clearing the field makes a later detach do nothing.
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
}
