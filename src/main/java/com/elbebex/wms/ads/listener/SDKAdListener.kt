package com.elbebex.wms.ads.listener

/**
 * Impressions and clicks of third-party native ads, set through AdOptions.
 */
interface SDKAdListener {
    fun onLoggingImpression(adUnitId: String?, funId: String, source: String, thirdId: String?, reqId: String?)

    fun onLoggingClicked(adUnitId: String?, funId: String, source: String, thirdId: String?, reqId: String?)
}
