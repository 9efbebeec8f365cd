package com.elbebex.wms.ads.bannerad

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.http.logMonitorUrl
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.adClickListener
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * View that shows one Wk banner ad space: the creative's first image, filling the size that
 * BannerAdView gives it. Once the view is on screen it reports the show; a tap goes to
 * adClickListener, which also tells dcAdListener.
 */
class WkBannerAdView(
    context: Context,
    private val ad: AdxRspProto.Adspace,
    private val dcAdListener: DcAdListener?,
    private val reqId: String?,
    @Suppress("UNUSED_PARAMETER") sdkDebug: String?
) : FrameLayout(context) {

    init {
        // Posting defers the image load and the reports until the view is attached, as
        // WkNativeAdView does.
        post {
            populateBannerAdView(ad.ad)
        }
    }

    private fun populateBannerAdView(ad: AdxRspProto.Ad) {
        val nativeAd = ad.nativead
        val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // The placeholder colour shows while the image loads; an empty url leaves it in place.
        nativeAd.imageList?.firstOrNull()?.url?.takeIf { it.isNotEmpty() }?.let {
            Glide.with(this)
                .load(it)
                .placeholder(R.color.wk_native_ad_img_place_color)
                .into(imageView)
        }

        logMonitorUrl(nativeAd.surlList)
        dcReport(this.ad.id, "adinviewshow", "w", reqId = reqId)
        dcAdListener?.onAdOpened()

        setOnClickListener(
            adClickListener(ad, null, dcAdListener, this.ad.id, reqId, nativeAd.packageName)
        )
    }
}
