/*
 * Responds to a native-ad preload configuration by filling the shared memoryCache and the wk cache
 * with fresh loads. loadSuccess first rejects configurations with no source, or whose percent
 * fails isAdEnable, and reports that rejection through dcReport. Otherwise it moves to the main
 * thread and, for each Facebook and Google id, starts a load when the slot is empty, or when it is
 * expired and not already loading. cacheCount picks the model family: above 1 it uses the feeds
 * models and requests that many ads, otherwise it uses the single native models. Each load first
 * stores a wrapper with isLoading = true under its id, so a repeated trigger sees the slot as
 * busy, and loadFailed only logs and reports.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookFeedsAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeAdWrapper
import com.elbebex.wms.ads.bean.GoogleFeedsAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeAdWrapper
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.impl.InitContractImpl.memoryCache
import com.elbebex.wms.ads.impl.InitContractImpl.wkAdModel
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookFeedsAdCallback
import com.elbebex.wms.ads.util.facebookNativeAdCallback
import com.elbebex.wms.ads.util.googleFeedsAdCallback
import com.elbebex.wms.ads.util.googleNativeAdCallback
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * 缓存原生广告组加载回调
 */
internal class CacheNativeAdCallback internal constructor(
    private val tag: String,
    private val adUnitId: String,
    private val reqId: String,
    private val adOptions: AdOptions?
) : AdCallback<AdWrapper> {

    /**
     * Validation and logging run on the caller's thread, while every memoryCache read and write in
     * this method happens inside postOnMainThread, on the main thread.
     */
    override fun loadSuccess(ad: AdWrapper) {
        if (ad.source.isNullOrEmpty() || !ad.percent.isAdEnable()) {
            logE("source is null or ad no eable.", tag)
            // Reported with error code "-3" and the configuration's sdkDebug, and no load is
            // started for any id.
            dcReport(
                adUnitId,
                "adpreloadedfailure",
                "w",
                errorCode = "-3",
                reqId = reqId,
                sdkDebug = ad.sdkDebug
            )
            return
        }
        val gIds = ad.googleAdArray
        val fIds = ad.facebookAdArray
        val cacheCount = ad.cacheCount
        logE("gIds=$gIds,fIds=$fIds,cacheCount=$cacheCount", tag)
        postOnMainThread {
            // Picks the cache family by count: a cacheCount of 3 loads feeds ads with
            // numAdsRequested = 3, while 1 or 0 falls to the native branch, which never sets
            // numAdsRequested.
            if (cacheCount > 1) {
                ad.facebookAdArray?.forEach { id ->
                    val adCache = memoryCache.getFacebookFeedsAdCache(id)
                    // A new model instance is built for each id even when no load follows, and
                    // preType = 1 is set on every model this class creates.
                    val fbAd = FacebookFeedsAdModel().apply {
                        numAdsRequested = cacheCount
                        preType = 1
                    }
                    if (adCache == null) {
                        // The placeholder is stored before loadAd so the slot is non-null while
                        // the request is in flight, and the false flag passed to the callback
                        // factory marks a load for an empty slot.
                        memoryCache.putFacebookFeedsAdCache(id, FacebookFeedsAdWrapper(isLoading = true))
                        logE("cacheNativeAd:data is null, request fb FeedsAd $id", tag)
                        fbAd.loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            facebookFeedsAdCallback(id, false)
                        )
                    } else {
                        // The cached entry's time is read again from memoryCache and turned into
                        // text for expired, together with the configuration's expireTime.
                        val hadExpired = expired(
                            ad.expireTime,
                            memoryCache.getFacebookFeedsAdCache(id)?.time.toString()
                        )
                        logE("cacheNativeAd:data is not null, fb FeedsAd $id", tag)
                        // A slot that is still loading is left alone even when expired, and an
                        // unexpired slot is never reloaded; on reload the old wrapper is
                        // overwritten by a fresh placeholder and the callback gets true.
                        if (hadExpired && adCache.isLoading.not()) {
                            memoryCache.putFacebookFeedsAdCache(id, FacebookFeedsAdWrapper(isLoading = true))
                            logE("cacheNativeAd:FeedsAd hadExpired, request fb FeedsAd $id", tag)
                            fbAd.loadAd(
                                adUnitId,
                                id,
                                reqId,
                                ad.sdkDebug,
                                facebookFeedsAdCallback(id, true)
                            )
                        }
                    }
                }
                ad.googleAdArray?.forEach { id ->
                    val adCache = memoryCache.getGoogleFeedsAdCache(id)
                    // Unlike the Facebook feeds model, the Google feeds model also receives the
                    // adOptions given to this callback.
                    val gAd = GoogleFeedsAdModel().apply {
                        numAdsRequested = cacheCount
                        sdkOptions = adOptions
                        preType = 1
                    }
                    if (adCache == null) {
                        memoryCache.putGoogleFeedsAdCache(id, GoogleFeedsAdWrapper(isLoading = true))
                        logE("cacheNativeAd:data is null, request google FeedsAd $id", tag)
                        gAd.loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            googleFeedsAdCallback(id, false)
                        )
                    } else {
                        val hadExpired = expired(
                            ad.expireTime,
                            memoryCache.getGoogleFeedsAdCache(id)?.time.toString()
                        )
                        logE("cacheNativeAd:data is not null, google FeedsAd $id", tag)
                        if (hadExpired && adCache.isLoading.not()) {
                            memoryCache.putGoogleFeedsAdCache(id, GoogleFeedsAdWrapper(isLoading = true))
                            logE("cacheNativeAd:FeedsAd hadExpired, request google FeedsAd $id", tag)
                            gAd.loadAd(
                                adUnitId,
                                id,
                                reqId,
                                ad.sdkDebug,
                                googleFeedsAdCallback(id, true)
                            )
                        }
                    }
                }
            } else {
                // The same empty-or-expired rule applies here to the native caches and models, and
                // sdkOptions is passed to both the Facebook and the Google native model.
                ad.facebookAdArray?.forEach { id ->
                    val adCache = memoryCache.getFacebookNativeAdCache(id)
                    val fbAd = FacebookNativeAdModel().apply {
                        sdkOptions = adOptions
                        preType = 1
                    }
                    if (adCache == null) {
                        memoryCache.putFacebookNativeAdCache(id, FacebookNativeAdWrapper(isLoading = true))
                        logE("cacheNativeAd:data is null, request fb nativeAd $id", tag)
                        fbAd.loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            facebookNativeAdCallback(id, false)
                        )
                    } else {
                        val hadExpired = expired(
                            ad.expireTime,
                            memoryCache.getFacebookNativeAdCache(id)?.time.toString()
                        )
                        logE("cacheNativeAd:data is not null, fb nativeAd $id", tag)
                        if (hadExpired && adCache.isLoading.not()) {
                            memoryCache.putFacebookNativeAdCache(id, FacebookNativeAdWrapper(isLoading = true))
                            logE("cacheNativeAd:NativeAd hadExpired, request fb nativeAd $id", tag)
                            fbAd.loadAd(
                                adUnitId,
                                id,
                                reqId,
                                ad.sdkDebug,
                                facebookNativeAdCallback(id, true)
                            )
                        }
                    }
                }
                ad.googleAdArray?.forEach { id ->
                    val adCache = memoryCache.getGoogleNativeAdCache(id)
                    val gAd = GoogleNativeAdModel().apply {
                        sdkOptions = adOptions
                        preType = 1
                    }
                    if (adCache == null) {
                        memoryCache.putGoogleNativeAdCache(id, GoogleNativeAdWrapper(isLoading = true))
                        logE("cacheNativeAd:data is null, request google nativeAd $id", tag)
                        gAd.loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            googleNativeAdCallback(id, false)
                        )
                    } else {
                        val hadExpired = expired(
                            ad.expireTime,
                            memoryCache.getGoogleNativeAdCache(id)?.time.toString()
                        )
                        logE("cacheNativeAd:data is not null, google nativeAd $id", tag)
                        if (hadExpired && adCache.isLoading.not()) {
                            memoryCache.putGoogleNativeAdCache(id, GoogleNativeAdWrapper(isLoading = true))
                            logE("cacheNativeAd:NativeAd hadExpired, request google nativeAd $id", tag)
                            gAd.loadAd(
                                adUnitId,
                                id,
                                reqId,
                                ad.sdkDebug,
                                googleNativeAdCallback(id, true)
                            )
                        }
                    }
                }
            }
            // The non-null assertion holds because the guard at the top returned for a null or
            // empty source. This block runs after the Facebook and Google loops and does not
            // depend on them, and it is keyed by adUnitId rather than by an id list.
            if (ad.source!!.contains('w', ignoreCase = true)) {
                val wkCache = getWkCacheAd(adUnitId)
                if (wkCache == null) {
                    putWkAdIsLoading(adUnitId, true)
                    // funId is set on the shared wkAdModel just before each loadAd, so that order
                    // must be kept, and the wk load is passed null as its id.
                    wkAdModel.funId = "reqcacheunhit"
                    wkAdModel.loadAd(
                        adUnitId,
                        null,
                        reqId,
                        ad.sdkDebug,
                        wkAdCallback(adUnitId, false)
                    )
                } else {
                    // The wk entry's own time is passed directly, and the reload happens on expiry
                    // alone, with no isLoading check; the stale entry is deleted and the loading
                    // flag set before the new request, whose callback gets true.
                    val hadExpired = expired(ad.expireTime, wkCache.time)
                    if (hadExpired) {
                        delWkCacheAd(adUnitId)
                        putWkAdIsLoading(adUnitId, true)
                        wkAdModel.funId = "reqcacheexpire"
                        wkAdModel.loadAd(
                            adUnitId,
                            null,
                            reqId,
                            ad.sdkDebug,
                            wkAdCallback(adUnitId, true)
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports the failure with errorCode converted to text, so a null errorCode becomes "null";
     * unlike the rejection path, sdkDebug is not included.
     */
    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("cacheNativeAd:NativeAd loadFailed errorCode=$errorCode,message:$message", tag)
        dcReport(
            adUnitId,
            "adpreloadedfailure",
            "w",
            errorCode = errorCode.toString(),
            reqId = reqId
        )
    }
}
