/*
 * Builds the click handlers attached to rendered ads. adClickListener takes a response ad,
 * optional splash and dc listeners and report ids, and returns an OnClickListener. The listener
 * records the click, notifies both listeners, then opens a deep link or click URL chosen by the
 * interaction type and reports which route worked. adViewCloseListener returns a handler that
 * detaches the given container from its parent.
 */
package com.elbebex.wms.ads.util

import android.view.View
import android.view.ViewGroup
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.http.logMonitorUrl
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.listener.SplashAdListener
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * ad click listener
 */
val adClickListener: (ad: AdxRspProto.Ad, splashListener: SplashAdListener?, dcListener: DcAdListener?, adPosId: String?, reqId: String?, openSource: String?) -> View.OnClickListener =
    { ad, splashListener, dcListener, adPosId, reqId, openSource ->
        View.OnClickListener { view ->
            val nativeAd = ad.nativead

            // Tracking and the click report run before any navigation, so the click is recorded
            // even when nothing opens.
            logMonitorUrl(nativeAd.curlList)
            dcReport(adPosId, "adclick", "w", null, null, null, reqId)
            dcListener?.onAdClicked()
            splashListener?.onAdClicked()
            // With no deep link only the click URL is tried: type "2" goes through
            // openUrlWithNestTarget and reports jumpweb, type "4" through openUrlWithOpenTarget
            // and reports jumpapp, and any other type opens nothing.
            if (nativeAd.dplurl.isNullOrEmpty()) {
                when (nativeAd.interactivetype) {
                    "2" -> {
                        if (openUrlWithNestTarget(
                                nativeAd.clkurl,
                                adPosId,
                                ad.crid,
                                openSource
                            )
                        ) {
                            dcReport(adPosId, "jumpweb", "w", ad.crid)
                        }
                    }
                    "4" -> {
                        if (openUrlWithOpenTarget(nativeAd.clkurl, openSource, ad.crid)) {
                            dcReport(adPosId, "jumpapp", "w", ad.crid)
                        }
                    }
                }
            } else {
                // With a deep link it is tried first for both types and reports dplsuc; the click
                // URL is tried, as in the branch above, only when the deep link fails to open.
                when (nativeAd.interactivetype) {
                    "2" -> {
                        if (openUrlWithOpenTarget(nativeAd.dplurl, openSource, ad.crid)) {
                            dcReport(adPosId, "dplsuc", "w", ad.crid)
                        } else if (openUrlWithNestTarget(
                                nativeAd.clkurl,
                                adPosId,
                                ad.crid,
                                openSource
                            )
                        ) {
                            dcReport(adPosId, "jumpweb", "w", ad.crid)
                        }
                    }
                    "4" -> {
                        if (openUrlWithOpenTarget(nativeAd.dplurl, openSource, ad.crid)) {
                            dcReport(adPosId, "dplsuc", "w", ad.crid)
                        } else if (openUrlWithOpenTarget(nativeAd.clkurl, openSource, ad.crid)) {
                            dcReport(adPosId, "jumpapp", "w", ad.crid)
                        }
                    }
                }
            }
        }
    }

val adViewCloseListener: (adContainer: View?) -> View.OnClickListener = { adContainer ->
    View.OnClickListener {
        if (adContainer != null) {
            // The cast throws when the parent is null or not a ViewGroup, and onAdClosed is logged
            // only after removeView returns.
            invokeIgnoreException {
                (adContainer.parent as ViewGroup).removeView(adContainer)
                logE("onAdClosed")
            }
        }
    }
}
