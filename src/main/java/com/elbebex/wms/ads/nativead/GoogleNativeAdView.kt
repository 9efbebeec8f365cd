/*
 * Builds an AdMob native ad inside a FrameLayout, choosing between a full and a compact layout
 * from the wrapper's Google ad type. Each path inflates its layout into this view and registers
 * the asset views on the SDK's NativeAdView. It then fills or hides each view according to whether
 * the ad supplies that asset, and finally hands the ad to setNativeAd. The compact path also wires
 * a close icon that reports the close, notifies the listener and destroys the ad, and afterwards
 * crops any image the media view holds. The request ids, ad and listener are stored before
 * population because the close handler reads them later.
 */
package com.elbebex.wms.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAdView
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.util.dpToPixel
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logE

class GoogleNativeAdView : FrameLayout {
    /**
     * Module-visible state read by the close handler; the wrapper itself is not stored, so the
     * compact path receives it as a parameter and its close closure captures it.
     */
    internal var reqId: String? = null
    internal var thirdId: String? = null
    internal var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null
    internal var nativeAdListener: NativeAdListener? = null

    private constructor(context: Context) : super(context)

    constructor(
        context: Context,
        googleNativeAd: com.google.android.gms.ads.nativead.NativeAd?,
        adWrapper: AdWrapper?,
        thirdId: String?,
        reqId: String?,
        nativeAdListener: NativeAdListener?
    ) : this(context) {
        this.nativeAdListener = nativeAdListener
        this.thirdId = thirdId
        this.reqId = reqId
        this.nativeAd?.destroy()
        this.nativeAd = null
        this.nativeAd = googleNativeAd
        // Ad type "8" uses the compact 611 layout with a close button
        when (adWrapper?.googleAdType) {
            AdSpecificType.GOOGLE_NATIVE_611 -> {
                populateGoogleNative611AdView(adWrapper)
            }

            else -> {
                populateGoogleNativeAdView()
            }
        }
    }

    private fun populateGoogleNativeAdView() {
        val inflater = context?.let { LayoutInflater.from(it) }
        val adView = inflater?.inflate(R.layout.layout_native_ad_view_google, this, true)
            ?: return
        val googleAdView: NativeAdView = adView.findViewById(R.id.native_ad_container) ?: return

        // Asset views are assigned to the NativeAdView so the SDK knows which child shows which
        // asset; the casts below rely on these ids holding the matching widget types in the
        // layout.
        googleAdView.apply {
            mediaView = findViewById(R.id.ad_media)
            headlineView = findViewById(R.id.ad_headline)
            bodyView = findViewById(R.id.ad_body)
            callToActionView = findViewById(R.id.ad_call_to_action)
            iconView = findViewById(R.id.ad_app_icon)
            priceView = findViewById(R.id.ad_price)
            starRatingView = findViewById(R.id.ad_stars)
            storeView = findViewById(R.id.ad_store)
            advertiserView = findViewById(R.id.ad_advertiser)
        }

        nativeAd?.let { nativeAd ->
            (googleAdView.headlineView as TextView).text = nativeAd.headline

            // Body and advertiser use INVISIBLE to keep their space when absent, while price,
            // store, stars, icon and the call to action use GONE and collapse.
            if (nativeAd.body == null) {
                googleAdView.bodyView.visibility = View.INVISIBLE
            } else {
                googleAdView.bodyView.visibility = View.VISIBLE
                (googleAdView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                googleAdView.callToActionView.visibility = View.GONE
            } else {
                googleAdView.callToActionView.visibility = View.VISIBLE
                (googleAdView.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                googleAdView.iconView.visibility = View.GONE
            } else {
                (googleAdView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable
                )
                googleAdView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                googleAdView.priceView.visibility = View.GONE
            } else {
                googleAdView.priceView.visibility = View.VISIBLE
                (googleAdView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                googleAdView.storeView.visibility = View.GONE
            } else {
                googleAdView.storeView.visibility = View.VISIBLE
                (googleAdView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                googleAdView.starRatingView.visibility = View.GONE
            } else {
                (googleAdView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                googleAdView.starRatingView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                googleAdView.advertiserView.visibility = View.INVISIBLE
            } else {
                (googleAdView.advertiserView as TextView).text = nativeAd.advertiser
                googleAdView.advertiserView.visibility = View.VISIBLE
            }

            // Called after every asset is filled, so the SDK takes over the populated view for
            // impressions and clicks.
            googleAdView.setNativeAd(nativeAd)
        }
    }

    private fun populateGoogleNative611AdView(adWrapper: AdWrapper?) {
        val inflater = context?.let { LayoutInflater.from(it) }
        val adView = inflater?.inflate(R.layout.layout_native_ad_view_google611, this, true)
            ?: return
        val googleAdView: NativeAdView = adView.findViewById(R.id.native_ad_container) ?: return

        googleAdView.apply {
            mediaView = findViewById(R.id.ad_media)
            bodyView = findViewById(R.id.ad_body)
            callToActionView = findViewById(R.id.ad_call_to_action)
        }


        val close = googleAdView.findViewById<ImageView>(R.id.iv_close)
        // The close work runs inside invokeIgnoreException: it reports tagged "g" with the stored
        // ids, notifies the listener, then destroys the ad; the view itself is not removed here.
        close.setOnClickListener {
            invokeIgnoreException {
                dcReport(
                    adWrapper?.adId,
                    "adclose",
                    "g",
                    thirdId,
                    reqId = reqId,
                    sdkDebug = adWrapper?.sdkDebug
                )
                nativeAdListener?.onAdClosed()
                nativeAd?.destroy()
                logE("close GoogleNativeAd611")
            }
        }

        nativeAd?.let { nativeAd ->
            if (nativeAd.body != null) {
                googleAdView.bodyView.visibility = View.VISIBLE
                (googleAdView.bodyView as TextView).text = nativeAd.body
            } else {
                googleAdView.bodyView.visibility = View.GONE
            }
            if (nativeAd.callToAction != null) {
                googleAdView.callToActionView.visibility = View.VISIBLE
                (googleAdView.callToActionView as Button).text = nativeAd.callToAction
            } else {
                googleAdView.callToActionView.visibility = View.GONE
            }

            // The media view is filled by setNativeAd, so the cropping below must come after this
            // call to find any image children.
            googleAdView.setNativeAd(nativeAd)

            // Crop image children of the media view and cap their height
            val mediaView = googleAdView.mediaView
            // Each ImageView child is centre-cropped and its height is capped at MAX_H converted
            // by dpToPixel; maxHeight only takes effect with adjustViewBounds set, and non-image
            // children are left untouched.
            val childCount = mediaView.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = mediaView.getChildAt(i)
                    if (child is ImageView) {
                        child.scaleType = ImageView.ScaleType.CENTER_CROP
                        child.maxHeight = MAX_H.dpToPixel()
                        child.adjustViewBounds = true
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Maximum media image height in dp, before conversion by dpToPixel.
         */
        const val MAX_H = 196
    }
}
