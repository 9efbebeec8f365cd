package com.elbebex.wms.ads.util

import android.content.Intent
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.activity.H5WebViewActivity

/**
 * Opens a click or deep-link URL in another app (ACTION_VIEW); pkg targets a market: link.
 * Returns whether an activity was started.
 */
fun openUrlWithOpenTarget(url: String?, pkg: String?, crid: String?): Boolean {
    logE("openUrlWithOpenTarget url=$url, crid=$crid")
    return AdSdk.instance.context?.startActivity(url, pkg) ?: false
}

fun openUrlWithOpenTarget(url: String?, crid: String?): Boolean = openUrlWithOpenTarget(url, null, crid)

/**
 * Opens a click URL in the SDK's own web page, H5WebViewActivity. Returns whether it started.
 */
fun openUrlWithNestTarget(url: String?, adId: String?, crid: String?, pkg: String?): Boolean {
    val context = AdSdk.instance.context
    if (url.isNullOrEmpty() || context == null) return false
    return try {
        context.startActivity(Intent(context, H5WebViewActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(H5WebViewActivity.Intent_H5WebViewActivity_URL, url)
            putExtra(H5WebViewActivity.Intent_AD_ID, adId)
            putExtra(H5WebViewActivity.Intent_CR_ID, crid)
            putExtra(H5WebViewActivity.Intent_PACKAGE_NAME, pkg)
        })
        true
    } catch (e: Exception) {
        logE("openUrlWithNestTarget fail: ${e.message}")
        false
    }
}
