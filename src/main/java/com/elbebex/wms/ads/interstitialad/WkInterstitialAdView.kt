/*
 * Shows an ad space as an interstitial by launching WkInterstitialAdActivity. A space with no ad
 * is rejected with code -7; otherwise the fill is reported and the protobuf message is serialized
 * to Base64 text in the intent. The optional display settings from adWrapper and the request id go
 * in too, so adWrapper must be set before show for them to reach the activity.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import android.content.Intent
import android.util.Base64

import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.activity.WkInterstitialAdActivity
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract
import com.elbebex.wms.ads.listener.AdListener
import com.jaltabex.ssp.openrtb.AdxRspProto

class WkInterstitialAdView :
    IInterstitialAdContract.IInterstitialAdView<AdxRspProto.Adspace> {
    internal var adWrapper: AdWrapper? = null

    override fun show(
        ad: AdxRspProto.Adspace,
        activity: Activity?,
        adListener: AdListener?,
        reqId: String?
    ) {
        if (!ad.hasAd()) {
            adListener?.onAdFailedToLoad(
                -7,
                "AdSpace is null or has not ad"
            )
            return
        }

        ad.id.dcReport(
            funId = "adfill",
            source = "w",
            reqId = reqId
        )
        // With no SDK context the method returns silently, after the fill report and without
        // calling any listener method.
        val context = AdSdk.instance.context ?: return
        adListener?.onAdOpened()
        val intent = Intent(context, WkInterstitialAdActivity::class.java)
        val adBytes = ad.toByteArray()
        intent.putExtra("adSpaceValueString", Base64.encodeToString(adBytes, Base64.DEFAULT))

        // Empty values are left out, so the activity sees those extras as absent.
        adWrapper?.let {
            if (it.enableClose.isNotEmpty()) {
                intent.putExtra("enableClose", it.enableClose)
            }
            if (it.timeShow.isNotEmpty()) {
                intent.putExtra("timeShow", it.timeShow)
            }
            if (it.sdkDebug.isNotEmpty()) {
                intent.putExtra("sdkDebug", it.sdkDebug)
            }
        }
        if (reqId != null) {
            intent.putExtra("reqId", reqId)
        }
        // Required when starting an activity from a context that is not an Activity; the activity
        // parameter is never used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
