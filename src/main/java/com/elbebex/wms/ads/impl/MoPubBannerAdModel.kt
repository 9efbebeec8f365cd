package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.util.logE
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

/**
 * adSize 1 or 3 gives HEIGHT_50 and 2 gives HEIGHT_250. Any other value, including null, leaves
 * the view's default size.
 */
class MoPubBannerAdModel @JvmOverloads constructor(private val adSize: Int? = 1) :
    IContract.IAdModel<MoPubView> {

    internal var dcAdListener: DcAdListener? = null

    fun setDcAdListener(dcAdListener: DcAdListener?) {
        this.dcAdListener = dcAdListener
    }

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<MoPubView>?
    ) {
        // thirdId is used both as the SDK init key and as the banner's ad unit id. Code -9 means
        // it is missing and -5 means there is no context, and both fail before the SDK is touched.
        if (thirdId.isNullOrEmpty()) {
            callback?.loadFailed(
                -9,
                "MoPubBannerAdModel:thirdId is null."
            )
            return
        }
        val context = AdSdk.getInstance().context
        if (context == null) {
            callback?.loadFailed(
                -5,
                "MoPubBannerAdModel:context is null."
            )
            return
        }
        // Initialize the SDK with ad unit ID as a string that acts as a placeholder for sdk init
        MoPub.initializeSdk(
            context,
            SdkConfiguration.Builder(thirdId).build()
        ) {
            logE("MoPub SDK initialized.", "MoPubBanner")
            // The view is built only inside the init completion callback, so a banner is never
            // created or loaded before initialization finishes.
            val moPubView = MoPubView(context)
            moPubView.setAdUnitId(thirdId)

            when (adSize) {
                1, 3 -> {
                    /*
                     * A height adjustable ad size that should modify the height of MoPubView according
                     * to the original width and height ratio when a banner is shown. The provided height
                     * of 50dp is only a temporary measure to assist with the initial sizing.
                     */
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50)
                }
                2 -> {
                    /*
                     * The width of MoPubView will be match_parent and the height will be modified to a
                     * fixed value according to the ad MPU standard specification.
                     */
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250)
                }
            }
            val bannerAdListener = object : MoPubView.BannerAdListener {
                override fun onBannerExpanded(banner: MoPubView?) {
                    logE("onBannerExpanded", "MoPubBanner")
                }

                override fun onBannerLoaded(banner: MoPubView?) {
                    logE("onBannerLoaded", "MoPubBanner")
                    // A null banner is reported as failure 100007 instead of passing null to
                    // loadSuccess.
                    banner?.let {
                        callback?.loadSuccess(it)
                    } ?: run {
                        callback?.loadFailed(
                            100007,
                            "MoPubBannerAdModel:load banner is null. "
                        )
                    }
                }

                override fun onBannerCollapsed(banner: MoPubView?) {
                    logE("onBannerCollapsed", "MoPubBanner")
                }

                override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                    logE("onBannerFailed:$errorCode", "MoPubBanner")
                    // The view is destroyed before the failure is reported. If errorCode is null,
                    // both the code and the message passed on are null.
                    moPubView.destroy()
                    callback?.loadFailed(errorCode?.intCode, errorCode?.name)
                }

                override fun onBannerClicked(banner: MoPubView?) {
                    logE("onBannerClicked", "MoPubBanner")
                    // Clicks are reported with reqId so they can be matched to the request, then
                    // forwarded to dcAdListener if one is set.
                    dcReport(adUnitId, "adclick", "m", thirdId, reqId = reqId)
                    dcAdListener?.onAdClicked()
                }
            }
            moPubView.bannerAdListener = bannerAdListener
            moPubView.loadAd()
        }
    }
}
