/*
 * Answers whether a usable reward ad is already cached for an ad unit. Once the configuration
 * loads and passes the source and percent checks, a main-thread task looks at the wk cache, then
 * the first Facebook id, then the first Google id. Each source is checked only when source
 * contains its letter. The first source holding an ad decides the result through
 * cacheCalback.hasCache. If none holds an ad, hasCache(false) is sent, and a failed configuration
 * load also reports false.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.CacheCalback
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread

class CheckCacheRewardAdCallback(
    private val tag: String,
    private val adUnitId: String,
    private val cacheCalback: CacheCalback
) : AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        val source = ad.source
        if (!source.isNullOrEmpty() && isAdEnable(ad.percent)) {
            postOnMainThread(CheckCacheRewardAdCheckTask(ad, adUnitId, tag, cacheCalback))
        } else {
            logE("source is null or percent no eable.", tag)
        }
    }

    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("checkCacheRewardAd:RewardAd loadFailed errorCode=$errorCode,message:$message", tag)
        cacheCalback.hasCache(false)
    }
}

private class CheckCacheRewardAdCheckTask(
    private val ad: AdWrapper,
    private val adUnitId: String,
    private val tag: String,
    private val cacheCalback: CacheCalback
) : () -> Unit {

    /**
     * Each branch returns right after reporting, so hasCache fires once per run. An expired ad in
     * an earlier source still ends the search with false; for example, a stale wk ad hides a fresh
     * Facebook ad.
     */
    override fun invoke() {
        if (ad.source!!.contains('w', true))
            getWkCacheAd(adUnitId).let { wkAd ->
                if (wkAd?.ad != null) {
                    val expired = ad.expireTime.expired(wkAd.time)
                    // The percent gate is evaluated again at report time, separately from the
                    // check in loadSuccess.
                    val enable = isAdEnable(ad.percent)
                    logE("是否过期 = ${!expired}", tag)
                    cacheCalback.hasCache(!expired && enable)
                    return
                }
            }
        if (ad.source!!.contains('f', true)) {
            // Only index 0 of the Facebook list is consulted. A null or empty list skips this
            // source.
            ad.facebookAdArray?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                val wrapper = InitContractImpl.memoryCache.getFacebookRewardAdCache(it)
                if (wrapper?.ad != null) {
                    val expired = ad.expireTime.expired(wrapper.time.toString())
                    val enable = isAdEnable(ad.percent)
                    logE("是否过期 = ${!expired}", tag)
                    cacheCalback.hasCache(!expired && enable)
                    return
                }
            }
        }
        if (ad.source!!.contains('g', true)) {
            // The Google list is checked the same way, only its first id, against the reward-video
            // cache.
            ad.googleAdArray?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                val wrapper = InitContractImpl.memoryCache.getGoogleRewardVideoAdCache(it)
                if (wrapper?.ad != null) {
                    val expired = ad.expireTime.expired(wrapper.time.toString())
                    val enable = isAdEnable(ad.percent)
                    logE("是否过期 = ${!expired}", tag)
                    cacheCalback.hasCache(!expired && enable)
                    return
                }
            }
        }
        // Reached when no checked source holds an ad, including when source names none of 'w', 'f'
        // or 'g'.
        cacheCalback.hasCache(false)
    }
}
