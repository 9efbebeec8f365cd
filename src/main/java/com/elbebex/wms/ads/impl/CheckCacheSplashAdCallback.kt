/*
 * Reports whether a splash ad for an ad unit can be shown from cache. After the configuration
 * loads, a main-thread task checks only the wk cache entry, and only when source contains 'w'. A
 * failed configuration load, a failed source or percent check, or a missing entry all report
 * hasCache(false).
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.CacheCalback
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.getRealUrl
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread

class CheckCacheSplashAdCallback(
    private val tag: String,
    private val adUnitId: String,
    private val cacheCalback: CacheCalback
) : AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        val source = ad.source
        if (!source.isNullOrEmpty() && isAdEnable(ad.percent)) {
            postOnMainThread(CheckCacheSplashAdCheckTask(ad, adUnitId, tag, cacheCalback))
        } else {
            logE("source is null or percent no eable.", tag)
            cacheCalback.hasCache(false)
        }
    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("checkCacheSplashAd:SplashAd loadFailed errorCode=$errorCode,message:$message", tag)
        cacheCalback.hasCache(false)
    }
}

private class CheckCacheSplashAdCheckTask(
    private val ad: AdWrapper,
    private val adUnitId: String,
    private val tag: String,
    private val cacheCalback: CacheCalback
) : () -> Unit {

    override fun invoke() {
        if (ad.source!!.contains('w', true))
            // An entry counts only if it holds an ad with at least one native image. The first
            // image's real URL is then used as a SpUtil key.
            getWkCacheAd(adUnitId).let { wkAd ->
                if (wkAd?.ad != null && wkAd.ad.ad.nativead.imageCount > 0) {
                    //有广告
                    val splashImg =
                        SpUtil.getString(wkAd.ad.ad.nativead.imageList[0].url.getRealUrl())
                    val expired = ad.expireTime.expired(wkAd.time)
                    val enable = isAdEnable(ad.percent)
                    logE("是否过期 = ${!expired}", tag)
                    // True needs all three: unexpired, the percent gate passed, and a non-empty
                    // stored value for the image key. An unexpired, enabled ad with nothing saved
                    // under its image key still reports false.
                    cacheCalback.hasCache(!expired && enable && splashImg.isNotEmpty())
                    return
                }
            }
        cacheCalback.hasCache(false)
    }
}
