package com.elbebex.wms.ads.bannerad

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.logD

/**
 * render facebook banner ad.
 */
class FacebookNativeBannerAdView : FrameLayout {
    private var nativeBannerAdContainer: NativeAdLayout? = null
    private var nativeBannerAd: NativeBannerAd? = null
    private var dcAdListener: DcAdListener? = null

    /**
     * create facebook native banner ad view.
     *
     * @param context Context
     * @param facebookNativeBannerAd Facebook NativeBannerAd
     * @param dcAdListener DcAdListener
     */
    constructor(context: Context, facebookNativeBannerAd: NativeBannerAd?, dcAdListener: DcAdListener?) : this(context) {
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd!!.destroy()
        }
        this.nativeBannerAd = null
        this.nativeBannerAd = facebookNativeBannerAd
        this.dcAdListener = dcAdListener

        populateFacebookBannerAdView()
    }

    private constructor(context: Context) : super(context)

    private fun populateFacebookBannerAdView() {
        // Can't load ad if the nativeBannerAd hasn't been specified.
        if (nativeBannerAd == null) {
            // Without an ad, the listener is told of the failure and no child view is added.
            dcAdListener?.onAdFailedToLoad(-7, "FacebookNativeBannerAdView:nativeBannerAd is null.")

            return
        }

        // With attachToRoot true, inflate returns this FrameLayout itself, so the later lookups
        // search its new children.
        val adView: View? = context?.let {
            LayoutInflater.from(it)
                ?.inflate(R.layout.layout_native_ad_view_facebook_banner, this, true)
        }

        // Can't load ad if the create ad view failure.
        if (adView == null) {
            // The listener gets the failure and nothing below runs, so no ad views are registered.
            dcAdListener?.onAdFailedToLoad(100005, "FacebookNativeBannerAdView:ad view create failure.")

            return
        }

        // Set the ad View to the specified ad layout.
        nativeBannerAdContainer = adView.findViewById(R.id.native_banner_ad_container)

        val adChoicesContainer: FrameLayout? = adView.findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeBannerAd, nativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20)
        if (adChoicesContainer != null) {
            // Clearing first keeps a single options view in the container.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adOptionsView)
        }

        // Now add the ad to the layout of the activity:
        inflateAd(nativeBannerAd!!, adView)

        // Set setOnTouchListener to ad
        if (nativeBannerAd != null) {
            nativeBannerAd!!.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    if (view.id == R.id.native_ad_call_to_action) {
                        logD("Call to action button clicked")
                    } else if (view.id == R.id.native_icon_view) {
                        logD("Main image clicked")
                    } else {
                        logD("Other ad component clicked")
                    }
                }

                // Returning false leaves the touch unconsumed, so the ad's own click handling
                // still runs.
                false
            }
        }
    }

    /**
     * Render the native Facebook Banner ad to the view.
     */
    private fun inflateAd(ad: NativeBannerAd, adView: View) {
        // These views are typed non-null, so a layout missing any of these ids throws here.
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdIcon: MediaView = adView.findViewById(R.id.native_icon_view)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)

        // Setting the Text.
        nativeAdCallToAction.text = ad.adCallToAction
        // GONE frees the button's space when the ad has no call to action.
        nativeAdCallToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.GONE
        nativeAdTitle.text = ad.advertiserName
        val adSocialContext: CharSequence? = ad.adSocialContext
        // An empty or absent social context falls back to the ad's sponsored label.
        nativeAdSocialContext.text = if (adSocialContext.isNullOrEmpty()) ad.sponsoredTranslation else adSocialContext

        // Register the Clickable Facebook views.
        val nativeAdView: MutableList<View> = ArrayList()
        // Only the call-to-action button is in the clickable list; the icon is passed separately.
        nativeAdView.add(nativeAdCallToAction)

        // Register the CTA button to listen for clicks.
        ad.registerViewForInteraction(nativeBannerAdContainer, nativeAdIcon, nativeAdView)
    }
}
