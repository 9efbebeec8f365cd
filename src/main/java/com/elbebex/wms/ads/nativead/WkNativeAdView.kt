/*
 * Renders one native ad creative inside a FrameLayout. The creative's nadtype string ("607",
 * "608", "609" or "611") picks one of four layouts, which is then filled from the creative's
 * nativead fields. The public constructor stores the ad space, request id, wrapper and listener,
 * then init copies the ad space id and posts the matching populate method to the view's message
 * queue, so inflation and binding run later rather than inside the constructor. Each populate
 * method follows the same order: inflate into this view, copy interactivetype and the surl and
 * curl lists into fields, fill the views, call logMonitorUrl and dcReport with "adinviewshow",
 * then attach click and close listeners.
 */
package com.elbebex.wms.ads.nativead

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.elbebex.wms.ads.R
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.http.logMonitorUrl
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.util.adClickListener
import com.elbebex.wms.ads.util.adViewCloseListener
import com.elbebex.wms.ads.util.logE
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * The primary constructor is private, so callers must use the five-argument constructor, which is
 * the only path that runs init.
 */
class WkNativeAdView private constructor(context: Context) : FrameLayout(context) {

    /**
     * Ad space from the response; its id becomes adId and its ad selects and feeds the layout.
     */
    private var ad: AdxRspProto.Adspace? = null
    /**
     * Read only by the 611 close handler, for its sdkDebug value.
     */
    private var adWrapper: AdWrapper? = null
    /**
     * Notified only from the 611 close icon; the other three styles close through
     * adViewCloseListener instead.
     */
    private var nativeAdListener: NativeAdListener? = null
    /**
     * Copied from ad.id in init and sent with every dcReport and click listener; it stays null
     * when no ad space was given.
     */
    private var adId: String? = null
    private var reqId: String? = null

    /**
     * Kept until a populate method overwrites it with the creative's interactivetype.
     */
    private var openType = "4"
    private var adSurl: List<String>? = null
    private var adCurl: List<String>? = null

    @Suppress("unused")
    constructor(
        context: Context,
        ad: AdxRspProto.Adspace?,
        reqId: String?,
        adWrapper: AdWrapper?,
        nativeAdListener: NativeAdListener?
    ) : this(context) {
        // All four fields must be assigned before init() runs, because init and the posted
        // populate methods read them.
        this.ad = ad
        this.adWrapper = adWrapper
        this.nativeAdListener = nativeAdListener
        this.reqId = reqId
        init()
    }

    /**
     * Only the four listed type codes are handled. Any other code, or a null ad space, ad or
     * nadtype, leaves the view empty: nothing is inflated and no show event is reported.
     */
    private fun init() {
        ad?.let {
            adId = it.id
            it.ad?.let { creative ->
                creative.nadtype?.let { nadtype ->
                    when (nadtype) {
                        "607" -> {
                            // post defers the work until the queue runs it, so binding and the
                            // show report happen after construction. adId is already set by then
                            // because it is assigned before any post.
                            this.post {
                                populateNativeAdView607Style(creative)
                            }
                        }
                        "608" -> {
                            this.post {
                                populateNativeAdView608Style(creative)
                            }
                        }
                        "609" -> {
                            this.post {
                                populateNativeAdView609Style(creative)
                            }
                        }
                        "611" -> {
                            this.post {
                                populateNativeAdView611Style(creative)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 原生广告
     */
    private fun populateNativeAdView607Style(ad: AdxRspProto.Ad) {
        // With attachToRoot set to true, inflate returns the root, so mAdView is this view itself
        // with the layout added as a child. The click listener set further down therefore covers
        // the whole ad area.
        val mAdView = context?.let { LayoutInflater.from(it) }?.inflate(R.layout.layout_wk_native_ad_view_607,
            this, true)

        // Returns with nothing bound or reported if no inflater could be obtained.
        if (mAdView == null) {
            return
        }
        val nativeAd = ad.nativead

        // Overwrites the default openType on every populate call.
        openType = nativeAd.interactivetype

        adSurl = nativeAd.surlList
        adCurl = nativeAd.curlList

        // The title is set only when it is non-null. An empty title leaves the view visible with
        // empty text, unlike tag, adv, desc and button text, which are hidden when null or empty.
        nativeAd.title?.let {
            mAdView.findViewById<TextView>(R.id.text_view_title_607).text = it
        }

        // Images are placed by position: indexes 0, 1 and 2 go to image_1_607, image_2 and
        // image_3. A fourth or later image is ignored, and an entry with a null or empty url
        // leaves its slot untouched. For example, urls [a, "", c] load a into image_1_607, keep
        // image_2 as the layout left it, and load c into image_3.
        nativeAd.imageList?.forEachIndexed { index, adspaceImage ->
            if (!adspaceImage.url.isNullOrEmpty()) {
                when (index) {
                    0 -> {
                        // Glide shows the placeholder color until the image arrives and ties the
                        // request to mAdView's lifecycle.
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_1_607))
                    }
                    1 -> {
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_2))
                    }
                    2 -> {
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_3))
                    }
                }
            }
        }

        // INVISIBLE rather than GONE keeps the empty field's space, so the other views do not
        // shift when tag, advertiser, description or button text are missing.
        if (nativeAd.tag.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.ad_tag_607).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.ad_tag_607).text = nativeAd.tag
        }

        if (nativeAd.adv.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_adv_607).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_adv_607).text = nativeAd.adv
        }

        if (nativeAd.desc.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_desc_607).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_desc_607).text = nativeAd.desc
        }

        if (nativeAd.btnname.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_btn_607).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_btn_607).text = nativeAd.btnname
        }

        // Show reporting runs as soon as binding finishes inside the posted runnable. There is no
        // separate check that the view is actually on screen.
        logMonitorUrl(adSurl)

        dcReport(
            adId,
            "adinviewshow",
            "w",
            reqId = reqId
        )

        // The whole view and the button each get their own listener built from the same arguments,
        // so a tap on either goes through the same click handling.
        mAdView.setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<TextView>(R.id.text_view_btn_607).setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        // The close text uses the shared adViewCloseListener with this view; nativeAdListener is
        // not told about this close.
        mAdView.findViewById<TextView>(R.id.text_view_close_607).setOnClickListener(
            adViewCloseListener(mAdView)
        )
    }

    /**
     * Same flow as the 607 style, but with a single image slot. Only the first imageList entry is
     * loaded, into image_1_608, and later entries are ignored.
     */
    private fun populateNativeAdView608Style(ad: AdxRspProto.Ad) {
        val mAdView = context?.let { LayoutInflater.from(it) }?.inflate(R.layout.layout_wk_native_ad_view_608,
            this, true)

        if (mAdView == null) {
            return
        }

        val nativeAd = ad.nativead

        openType = nativeAd.interactivetype

        adSurl = nativeAd.surlList
        adCurl = nativeAd.curlList

        nativeAd.title?.let {
            mAdView.findViewById<TextView>(R.id.text_view_title_608).text = it
        }

        nativeAd.imageList?.forEachIndexed { index, adspaceImage ->
            if (!adspaceImage.url.isNullOrEmpty()) {
                when (index) {
                    0 -> {
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_1_608))
                    }
                }
            }
        }

        if (nativeAd.tag.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.ad_tag_608).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.ad_tag_608).text = nativeAd.tag
        }

        if (nativeAd.adv.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_adv_608).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_adv_608).text = nativeAd.adv
        }

        if (nativeAd.desc.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_desc_608).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_desc_608).text = nativeAd.desc
        }

        if (nativeAd.btnname.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_btn_608).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_btn_608).text = nativeAd.btnname
        }

        logMonitorUrl(adSurl)

        dcReport(
            adId,
            "adinviewshow",
            "w",
            reqId = reqId
        )

        mAdView.setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<TextView>(R.id.text_view_btn_608).setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<TextView>(R.id.text_view_close_608).setOnClickListener(
            adViewCloseListener(mAdView)
        )
    }

    /**
     * Same flow as the 608 style against the 609 layout ids, again loading only the first image,
     * into image_1_609.
     */
    private fun populateNativeAdView609Style(ad: AdxRspProto.Ad) {
        val mAdView = context?.let { LayoutInflater.from(it) }?.inflate(R.layout.layout_wk_native_ad_view_609,
            this, true)

        if (mAdView == null) {
            return
        }

        val nativeAd = ad.nativead

        openType = nativeAd.interactivetype

        adSurl = nativeAd.surlList
        adCurl = nativeAd.curlList

        nativeAd.title?.let {
            mAdView.findViewById<TextView>(R.id.text_view_title_609).text = it
        }

        nativeAd.imageList?.forEachIndexed { index, adspaceImage ->
            if (!adspaceImage.url.isNullOrEmpty()) {
                when (index) {
                    0 -> {
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_1_609))
                    }
                }
            }
        }

        if (nativeAd.tag.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.ad_tag_609).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.ad_tag_609).text = nativeAd.tag
        }

        if (nativeAd.adv.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_adv_609).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_adv_609).text = nativeAd.adv
        }

        if (nativeAd.desc.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_desc_609).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_desc_609).text = nativeAd.desc
        }

        if (nativeAd.btnname.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.text_view_btn_609).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.text_view_btn_609).text = nativeAd.btnname
        }

        logMonitorUrl(adSurl)

        dcReport(
            adId,
            "adinviewshow",
            "w",
            reqId = reqId
        )

        mAdView.setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<TextView>(R.id.text_view_btn_609).setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<TextView>(R.id.text_view_close_609).setOnClickListener(
            adViewCloseListener(mAdView)
        )
    }

    /**
     * Differs from the other three styles. No title, tag or advertiser is bound, desc goes to
     * ad_body, the action view is a Button, and closing reports its own event instead of using
     * adViewCloseListener.
     */
    private fun populateNativeAdView611Style(ad: AdxRspProto.Ad) {
        val mAdView = context?.let { LayoutInflater.from(it) }?.inflate(R.layout.layout_wk_native_ad_view_611,
            this, true)

        if (mAdView == null) {
            return
        }

        val nativeAd = ad.nativead

        openType = nativeAd.interactivetype

        adSurl = nativeAd.surlList
        adCurl = nativeAd.curlList

        // Only index 0 is loaded, into image_1_611; an empty first url leaves the slot as the
        // layout defines it.
        nativeAd.imageList?.forEachIndexed { index, adspaceImage ->
            if (!adspaceImage.url.isNullOrEmpty()) {
                when (index) {
                    0 -> {
                        Glide.with(mAdView)
                            .load(adspaceImage.url)
                            .placeholder(R.color.wk_native_ad_img_place_color)
                            .into(mAdView.findViewById(R.id.image_1_611))
                    }
                }
            }
        }

        // ad_body is hidden with INVISIBLE when desc is missing, so the Button keeps its position.
        if (nativeAd.desc.isNullOrEmpty()) {
            mAdView.findViewById<TextView>(R.id.ad_body).visibility = INVISIBLE
        } else {
            mAdView.findViewById<TextView>(R.id.ad_body).text = nativeAd.desc
        }

        if (nativeAd.btnname.isNullOrEmpty()) {
            mAdView.findViewById<Button>(R.id.ad_call_to_action).visibility = INVISIBLE
        } else {
            mAdView.findViewById<Button>(R.id.ad_call_to_action).text = nativeAd.btnname
        }

        // The same show reporting as the other styles, sent before any listener is attached.
        logMonitorUrl(adSurl)

        dcReport(
            adId,
            "adinviewshow",
            "w",
            reqId = reqId
        )

        // Both the root and the call-to-action Button lead to the same click handling.
        mAdView.setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        mAdView.findViewById<Button>(R.id.ad_call_to_action).setOnClickListener(
            adClickListener(ad, null, null, adId, reqId, nativeAd.packageName)
        )

        // This icon reports "adclose" with the wrapper's sdkDebug value, then calls onAdClosed.
        // The handler shown does not remove or hide the view itself; what happens to the view is
        // left to the listener.
        mAdView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // sdkDebug is passed as null when no wrapper was given, because of the safe call.
            dcReport(
                adId,
                "adclose",
                "w",
                reqId = reqId,
                sdkDebug = adWrapper?.sdkDebug
            )
            // Skipped when no listener was passed to the constructor.
            nativeAdListener?.onAdClosed()
            logE("close wkNativeAd611")
        }
    }

}
