/*
 * Warms the splash-ad caches once the ad configuration arrives. The callback checks that the
 * configuration names a source and passes the percent gate, then posts a task to the main thread.
 * The task walks the Facebook and Google id lists against InitContractImpl.memoryCache, and the wk
 * cache entry for the ad unit when source contains 'w' in any case. Each entry starts a load when
 * nothing is cached, or when its copy has expired. A failed configuration load is only logged.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleSplashAdWrapper
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookSplashAdCallback
import com.elbebex.wms.ads.util.googleSplashAdCallback
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * The constructor values pass unchanged into the task, so every load started in one pass carries
 * the same reqId.
 */
class CacheSplashAdCallback(
    private val tag: String,
    private val adUnitId: String,
    private val reqId: String,
) : AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        val source = ad.source
        // Both conditions must hold. A null or empty source, or a failed isAdEnable check on
        // percent, drops the whole pass without starting any load.
        if (!source.isNullOrEmpty() && isAdEnable(ad.percent)) {
            logE("gIds=${ad.googleAdArray},fIds=${ad.facebookAdArray}", tag)
            // All cache reads and writes happen in the posted task on the main thread, not in this
            // callback.
            postOnMainThread(CacheSplashAdLoadTask(ad, adUnitId, reqId, tag))
        } else {
            logE("source is null or percent no eable.", tag)
        }
    }


    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("cacheSplashAd:SplashAd loadFailed errorCode=$errorCode,message:$message", tag)
    }

}

/**
 * Implements a no-argument function so it can be handed to postOnMainThread.
 */
private class CacheSplashAdLoadTask(
    private val ad: AdWrapper,
    private val adUnitId: String,
    private val reqId: String,
    private val tag: String,
) : () -> Unit {

    override fun invoke() {
        ad.facebookAdArray?.forEach { fId ->
            val f = InitContractImpl.memoryCache.getFacebookSplashAdCache(fId)
            // A null lookup means this id has not been requested yet. The placeholder with
            // isLoading = true is stored before the load starts, so a later pass that runs before
            // the result lands finds the id busy and skips it.
            if (f == null) {
                //首次加载
                InitContractImpl.memoryCache.putFacebookSplashAdCache(
                    fId,
                    FacebookSplashAdWrapper(isLoading = true)
                )
                logE("cacheSplashAd:request fb splashAd $fId", tag)
                // The false flag given to facebookSplashAdCallback marks a first load; the reload
                // path passes true.
                FacebookSplashAdModel().loadAd(
                    adUnitId,
                    fId,
                    reqId,
                    ad.sdkDebug,
                    facebookSplashAdCallback(fId, false)
                )
            } else {
                //再次加载
                if (ad.expireTime.expired(
                        InitContractImpl.memoryCache.getFacebookSplashAdCache(fId)?.time.toString()
                    ) && !f.isLoading
                ) {
                    // Reached only when the cached time has passed expireTime and no load is
                    // running for this id. A fresh loading placeholder is put under the same id
                    // before the reload starts.
                    InitContractImpl.memoryCache.putFacebookSplashAdCache(
                        fId,
                        FacebookSplashAdWrapper(isLoading = true)
                    )
                    logE("cacheSplashAd:request fb splashAd $fId", tag)
                    FacebookSplashAdModel().loadAd(
                        adUnitId,
                        fId,
                        reqId,
                        ad.sdkDebug,
                        facebookSplashAdCallback(fId, true)
                    )
                }
            }
        }
        // Google ids follow the same first-load and reload rules as the Facebook loop, using
        // googleSplashAdCallback. A null list skips that network.
        ad.googleAdArray?.forEach { gId ->
            val g = InitContractImpl.memoryCache.getGoogleSplashAdCache(gId)
            if (g == null) {
                //首次加载
                InitContractImpl.memoryCache.putGoogleSplashAdCache(
                    gId,
                    GoogleSplashAdWrapper(isLoading = true)
                )
                logE("cacheSplashAd:request google splashAd $gId", tag)
                GoogleSplashAdModel().loadAd(
                    adUnitId,
                    gId,
                    reqId,
                    ad.sdkDebug,
                    googleSplashAdCallback(gId, false)
                )
            } else {
                //再次加载
                if (ad.expireTime.expired(
                        InitContractImpl.memoryCache.getGoogleSplashAdCache(gId)?.time.toString()
                    ) && !g.isLoading
                ) {
                    InitContractImpl.memoryCache.putGoogleSplashAdCache(
                        gId,
                        GoogleSplashAdWrapper(isLoading = true)
                    )
                    logE("cacheSplashAd:request google splashAd $gId", tag)
                    GoogleSplashAdModel().loadAd(
                        adUnitId,
                        gId,
                        reqId,
                        ad.sdkDebug,
                        googleSplashAdCallback(gId, true)
                    )
                }
            }
        }
        // source was checked non-empty before this task was posted, so the !! holds here. The 'w'
        // match ignores case.
        if (ad.source!!.contains('w', true))
            // The wk cache is keyed by adUnitId rather than by a network id, so there is one entry
            // per ad unit.
            getWkCacheAd(adUnitId).let { wkAd ->
                if (wkAd == null) {
                    // not cached
                    putWkAdIsLoading(adUnitId, true)
                    // The funId set before loadAd separates a cache miss ("reqcacheunhit") from an
                    // expiry reload ("reqcacheexpire").
                    InitContractImpl.wkAdModel.setFunId("reqcacheunhit")
                    InitContractImpl.wkAdModel.loadAd(
                        adUnitId, null, reqId, ad.sdkDebug,
                        wkAdCallback(adUnitId, false),
                    )
                } else {
                    //cache expired
                    if (ad.expireTime.expired(wkAd.time)) {
                        // The expired entry is deleted and the loading flag is set before the
                        // reload. This branch tests only expiry, and a fresh entry leads to no
                        // load at all.
                        delWkCacheAd(adUnitId)
                        putWkAdIsLoading(adUnitId, true)
                        InitContractImpl.wkAdModel.setFunId("reqcacheexpire")
                        InitContractImpl.wkAdModel.loadAd(
                            adUnitId, null, reqId, ad.sdkDebug,
                            wkAdCallback(adUnitId, true),
                        )
                    }
                }
            }
    }

}
