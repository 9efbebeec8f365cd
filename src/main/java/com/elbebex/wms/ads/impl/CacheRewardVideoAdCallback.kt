/*
 * Responds to a rewarded-video preload configuration by filling the shared memoryCache for each
 * Facebook and Google id. After rejecting configurations with no source, or a percent that fails
 * isAdEnable, it moves to the main thread. There it starts a load for each id whose slot is empty,
 * or expired and not already loading. Each load first stores a wrapper with isLoading = true under
 * its id, so later triggers treat the slot as busy. Neither the rejection path nor loadFailed
 * reports anything; both only log.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookRewardVideoAdWrapper
import com.elbebex.wms.ads.bean.GoogleRewardAdWrapper
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.impl.InitContractImpl.memoryCache
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookRewardViewAdCallBack
import com.elbebex.wms.ads.util.googleRewardViewAdCallBack
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread

/**
 * 缓存激励视频广告组加载回调
 */
internal class CacheRewardVideoAdCallback internal constructor(
    private val tag: String,
    private val adUnitId: String,
    private val reqId: String
) : AdCallback<AdWrapper> {

    override fun loadSuccess(ad: AdWrapper) {
        // Unlike the native-ad callback, there is no cacheCount choice here: each id gets one
        // rewarded model, and the rejection is only logged.
        if (ad.source.isNullOrEmpty() || !ad.percent.isAdEnable()) {
            logE("source is null or percent no eable.", tag)
            return
        }
        val gIds = ad.googleAdArray
        val fIds = ad.facebookAdArray
        logE("gIds=$gIds,fIds=$fIds", tag)
        // All memoryCache reads and writes below run on the main thread, and the Facebook loop
        // issues all its requests before the Google loop starts.
        postOnMainThread {
            ad.facebookAdArray?.forEach { id ->
                val adCache = memoryCache.getFacebookRewardAdCache(id)
                if (adCache == null) {
                    // The placeholder goes in before the request so the slot is non-null while
                    // loading; false is passed to the callback factory for a first load, and true
                    // for a reload after expiry.
                    memoryCache.putFacebookRewardAdCache(
                        id,
                        FacebookRewardVideoAdWrapper(isLoading = true)
                    )
                    logE("cacheRewardVideoAd:request fb rewardAd $id", tag)
                    FacebookRewardedVideoAdModel().loadAd(
                        adUnitId,
                        id,
                        reqId,
                        ad.sdkDebug,
                        facebookRewardViewAdCallBack(
                            id,
                            false
                        )
                    )
                } else {
                    // expired compares the configuration's expireTime with the cached entry's
                    // time, which is read again from memoryCache and turned into text.
                    val hadExpired =
                        expired(
                            ad.expireTime,
                            memoryCache.getFacebookRewardAdCache(id)?.time.toString()
                        )
                    // A reload needs both expiry and no load in flight, and the fresh placeholder
                    // overwrites the old wrapper before a new model instance is created.
                    if (hadExpired && !adCache.isLoading) {
                        memoryCache.putFacebookRewardAdCache(
                            id,
                            FacebookRewardVideoAdWrapper(isLoading = true)
                        )
                        logE("cacheRewardVideoAd:request fb rewardAd $id", tag)
                        FacebookRewardedVideoAdModel().loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            facebookRewardViewAdCallBack(
                                id,
                                true
                            )
                        )
                    }
                }
            }
            // The same empty-or-expired rule applies to the Google rewarded cache and model.
            ad.googleAdArray?.forEach { id ->
                val adCache = memoryCache.getGoogleRewardVideoAdCache(id)
                if (adCache == null) {
                    memoryCache.putGoogleRewardVideoAdCache(
                        id,
                        GoogleRewardAdWrapper(isLoading = true)
                    )
                    logE("cacheRewardVideoAd:request google rewardAd $id", tag)
                    GoogleRewardedVideoAdModel().loadAd(
                        adUnitId,
                        id,
                        reqId,
                        ad.sdkDebug,
                        googleRewardViewAdCallBack(
                            id,
                            false
                        )
                    )
                } else {
                    val hadExpired =
                        expired(
                            ad.expireTime,
                            memoryCache.getGoogleRewardVideoAdCache(id)?.time.toString()
                        )
                    if (hadExpired && !adCache.isLoading) {
                        memoryCache.putGoogleRewardVideoAdCache(
                            id,
                            GoogleRewardAdWrapper(isLoading = true)
                        )
                        logE("cacheRewardVideoAd:request google rewardAd $id", tag)
                        GoogleRewardedVideoAdModel().loadAd(
                            adUnitId,
                            id,
                            reqId,
                            ad.sdkDebug,
                            googleRewardViewAdCallBack(
                                id,
                                true
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A failed configuration load starts no requests and leaves every cached slot as it was.
     */
    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("cacheRewardVideoAd:RewardVideoAd loadFailed errorCode=$errorCode,message:$message", tag)
    }
}
