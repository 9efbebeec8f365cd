/*
 * Builds a Facebook Audience Network native ad inside a FrameLayout. The public constructor stores
 * the ad, its wrapper, the request ids and the listener, then inflates one of two layouts
 * depending on the wrapper's Facebook ad type. Both populate paths inflate into this view, copy
 * the ad's text assets into the layout's views and attach an AdOptionsView. They then register the
 * container with the SDK so impressions and clicks are tracked on a chosen set of clickable views.
 * The compact path also wires a close icon that reports the close, tells the listener and destroys
 * the ad. All fields are set in the constructor before population runs, so the populate methods
 * read fields rather than parameters.
 */
package com.elbebex.wms.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.util.logE

class FacebookNativeAdView : FrameLayout {
    private var nativeAd: NativeAd? = null
    private var nativeAdListener: NativeAdListener? = null
    private var adWrapper: AdWrapper? = null
    /**
     * Request and third-party ids, kept only so they can be passed into the close report.
     */
    private var reqId: String? = null
    private var thirdId: String? = null

    /**
     * Only the six-argument constructor is public; this one exists just to chain to FrameLayout.
     */
    private constructor(context: Context) : super(context)

    constructor(
        context: Context,
        faceBookNativeAd: NativeAd?,
        adWrapper: AdWrapper?,
        thirdId: String?,
        reqId: String?,
        nativeAdListener: NativeAdListener?
    ) : this(context) {
        this.nativeAd?.destroy()
        this.nativeAd = null
        this.nativeAd = faceBookNativeAd
        this.reqId = reqId
        this.thirdId = thirdId
        this.nativeAdListener = nativeAdListener
        this.adWrapper = adWrapper
        // Ad type "8" uses the compact 611 layout with a close button
        if (adWrapper?.fbAdType == AdSpecificType.FACEBOOK_NATIVE_611) {
            populateFaceBook611NativeAdView()
        } else {
            populateFaceBookNativeAdView()
        }
    }

    private fun populateFaceBookNativeAdView() {
        val inflater = context?.let { LayoutInflater.from(it) }
        // Because inflate attaches to this view, it returns this FrameLayout, so the lookups below
        // search the newly added layout; a missing inflater or container returns early and leaves
        // the view empty.
        val adView = inflater?.inflate(R.layout.layout_native_ad_view_facebook, this, true)
            ?: return
        val adContainer: NativeAdLayout = adView.findViewById(R.id.native_ad_container) ?: return
        val adChoiceContainer = adContainer.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adIcon: MediaView = adContainer.findViewById(R.id.native_ad_icon)
        val adTitle: TextView = adContainer.findViewById(R.id.native_ad_title)
        val adBody: TextView = adContainer.findViewById(R.id.native_ad_body)
        val adSponsoredLabel: TextView = adContainer.findViewById(R.id.native_ad_sponsored_label)
        val adSocialContext: TextView = adContainer.findViewById(R.id.native_ad_social_context)
        val adCallToAction: Button = adContainer.findViewById(R.id.native_ad_call_to_action)
        val adMedia: MediaView = adContainer.findViewById(R.id.native_ad_media)

        nativeAd?.let { nativeAd ->
            if (adChoiceContainer != null) {
                // The ad-choices container is cleared before adding, so repeated population never
                // leaves two option views in it.
                val adChoicesView = AdOptionsView(context, nativeAd, adContainer)
                adChoiceContainer.removeAllViews()
                adChoiceContainer.addView(adChoicesView, 0)
            }

            adSocialContext.text = nativeAd.adSocialContext

            adCallToAction.text = nativeAd.adCallToAction
            adCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.GONE
            adTitle.text = nativeAd.advertiserName
            adBody.text = nativeAd.adBodyText
            adSponsoredLabel.text = nativeAd.sponsoredTranslation
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when the sponsored text is null or empty.
            adSponsoredLabel.visibility =
                if (nativeAd.sponsoredTranslation.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            val clickableViews = ArrayList<View>()
            clickableViews.add(adCallToAction)
            // When onlyCtaClick equals "1", the body, media, title and icon join the button as
            // clickable views; any other value, or a null wrapper, leaves the call-to-action
            // button as the sole clickable view.
            if (adWrapper?.onlyCtaClick == "1") {
                clickableViews.add(adBody)
                clickableViews.add(adMedia)
                clickableViews.add(adTitle)
                clickableViews.add(adIcon)
            }
            // Registers the whole container for tracking, with adMedia and adIcon as the SDK's
            // media slots and only the listed views reacting to clicks.
            nativeAd.registerViewForInteraction(
                adContainer,
                adMedia,
                adIcon,
                clickableViews
            )
            // Logs which part was touched on ACTION_DOWN; returning false leaves the event
            // unconsumed, so the SDK's own click handling still runs.
            nativeAd.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    when (view.id) {
                        R.id.native_ad_call_to_action -> logE("Call to action button clicked")
                        R.id.native_ad_media -> logE("Main image clicked")
                        else -> logE("Other ad component clicked")
                    }
                }
                false
            }
        }
    }

    private fun populateFaceBook611NativeAdView() {
        val inflater = context?.let { LayoutInflater.from(it) }
        val adView = inflater?.inflate(R.layout.layout_native_ad_view_facebook611, this, true)
            ?: return
        val adContainer: NativeAdLayout = adView.findViewById(R.id.native_ad_container) ?: return
        val adChoiceContainer = adContainer.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adBody: TextView = adContainer.findViewById(R.id.native_ad_body)
        val adCallToAction: Button = adContainer.findViewById(R.id.native_ad_call_to_action)
        val adMedia: MediaView = adContainer.findViewById(R.id.native_ad_media)

        val close = adContainer.findViewById<ImageView>(R.id.iv_close)
        // On close the code reports the close tagged "f" with the stored ids, notifies the
        // listener, then destroys the ad; the view itself is not removed here.
        close.setOnClickListener {
            dcReport(
                adWrapper?.adId,
                "adclose",
                "f",
                thirdId,
                reqId = reqId,
                sdkDebug = adWrapper?.sdkDebug
            )
            nativeAdListener?.onAdClosed()
            nativeAd?.destroy()
            logE("close FbNative611Ad")
        }

        nativeAd?.let { nativeAd ->
            if (adChoiceContainer != null) {
                val adChoicesView = AdOptionsView(context, nativeAd, adContainer)
                adChoiceContainer.removeAllViews()
                adChoiceContainer.addView(adChoicesView, 0)
            }


            // Unlike the full layout, the button text is set only when the ad has a call to
            // action, and the body is hidden with GONE when its text is null or empty, which
            // collapses its space.
            if (nativeAd.hasCallToAction()) {
                adCallToAction.text = nativeAd.adCallToAction
                adCallToAction.visibility = View.VISIBLE
            } else {
                adCallToAction.visibility = View.GONE
            }

            if (nativeAd.adBodyText.isNullOrEmpty()) {
                adBody.visibility = View.GONE
            } else {
                adBody.text = nativeAd.adBodyText
                adBody.visibility = View.VISIBLE
            }

            val clickableViews = ArrayList<View>()
            clickableViews.add(adCallToAction)
            // Same rule as the full layout, but this layout has no title or icon, so only the body
            // and media can be added.
            if (adWrapper?.onlyCtaClick == "1") {
                clickableViews.add(adBody)
                clickableViews.add(adMedia)
            }
            // This overload passes no icon view, since the compact layout has none.
            nativeAd.registerViewForInteraction(
                adContainer,
                adMedia,
                clickableViews
            )
            nativeAd.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    when (view.id) {
                        R.id.native_ad_call_to_action -> logE("Call to action button clicked")
                        R.id.native_ad_media -> logE("Main image clicked")
                        else -> logE("Other ad component clicked")
                    }
                }
                false
            }
        }
    }
}
