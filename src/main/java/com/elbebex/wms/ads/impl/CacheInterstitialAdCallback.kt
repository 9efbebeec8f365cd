/*
 * Reacts to a loaded ad config by starting preloads of interstitial ads into the shared in-memory
 * cache and the wk cache. loadSuccess first rejects configs that have an empty source or a percent
 * that isAdEnable refuses. It then posts one block to the main thread, which walks the Facebook
 * ids and then the Google ids, choosing the wrapper and model by fbAdType and googleAdType. For
 * each id it writes a loading placeholder before calling loadAd, so later passes do not request
 * the same id twice while it loads. A last step handles the wk ad, keyed by adUnitId, when the
 * source string asks for it; loadFailed only logs.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookInterstitialAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeInterstitialAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookInterstitialAdCallback
import com.elbebex.wms.ads.util.facebookNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.googleInterstitialAdCallback
import com.elbebex.wms.ads.util.googleNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * Preloads the interstitial ads listed in the loaded config into the caches.
 */
internal class CacheInterstitialAdCallback(
    private val tag: String,
    private val adUnitId: String,
    private val reqId: String,
) : AdCallback<AdWrapper> {
    /**
     * This receives the config wrapper. The adUnitId and reqId given to the constructor go to
     * every loadAd call below, and tag only labels log lines.
     */
    override fun loadSuccess(ad: AdWrapper) {
        // A null or empty source, or a percent that isAdEnable rejects, returns here before
        // anything is posted, so no cache entry is touched.
        if (ad.source.isNullOrEmpty() || !ad.percent.isAdEnable()) {
            logE(
                "source is null or ad no eable.",
                tag
            )
            return
        }
        logE(
            "gIds=" + ad.googleAdArray + ",fIds=" + ad.facebookAdArray,
            tag
        )
        // Everything below runs later in one posted block, after loadSuccess has returned. The
        // Facebook, Google and wk steps run in that order and do not depend on each other, so one
        // config can start loads on all three.
        postOnMainThread {
            // Only one Facebook wrapper kind is used per config. An fbAdType that matches neither
            // constant skips the Facebook ids entirely, and a null facebookAdArray does the same.
            if (ad.fbAdType == AdSpecificType.FACEBOOK_INTERSTITIAL) {
                ad.facebookAdArray?.forEach {
                    // A null entry means this id has no cache entry yet, so it is requested
                    // straight away.
                    val cache = InitContractImpl.memoryCache.getFacebookInterstitialAdCache(it)
                    if (cache == null) {
                        // The placeholder with isLoading = true goes in before loadAd. A later
                        // pass then finds a non-null entry and, while isLoading stays set, does
                        // not request the id again. A duplicate id within the same array is
                        // skipped the same way.
                        InitContractImpl.memoryCache.putFacebookInterstitialAdCache(
                            it,
                            FacebookInterstitialAdWrapper(isLoading = true)
                        )
                        logE(
                            "cacheInterstitialAd:request fb InterstitialAd $it",
                            tag
                        )
                        // The second callback argument is false for a first request and true for
                        // the expiry refresh below.
                        FacebookInterstitialAdModel().loadAd(
                            adUnitId,
                            it,
                            reqId,
                            ad.sdkDebug,
                            facebookInterstitialAdCallback(it, false)
                        )
                    } else {
                        // This re-reads the same entry that cache already holds. If its time is
                        // null, toString yields the string "null", and that is what expired
                        // receives. A refresh needs the entry to be both expired and not loading,
                        // so an entry still marked loading is never re-requested from here.
                        if (expired(
                                ad.expireTime,
                                InitContractImpl.memoryCache.getFacebookInterstitialAdCache(it)?.time.toString()
                            ) && !cache.isLoading
                        ) {
                            // Overwriting the old entry with a new placeholder drops the expired
                            // ad from the cache before the replacement arrives.
                            InitContractImpl.memoryCache.putFacebookInterstitialAdCache(
                                it,
                                FacebookInterstitialAdWrapper(isLoading = true)
                            )
                            logE(
                                "cacheInterstitialAd:request fb InterstitialAd $it",
                                tag
                            )
                            FacebookInterstitialAdModel().loadAd(
                                adUnitId,
                                it,
                                reqId,
                                ad.sdkDebug,
                                facebookInterstitialAdCallback(it, true)
                            )
                        }
                    }
                }
            } else if (ad.fbAdType == AdSpecificType.FACEBOOK_NATIVE_INTERSTITIAL) {
                // This follows the same miss-or-refresh flow as the interstitial branch, using the
                // native interstitial wrapper, model and callback.
                ad.facebookAdArray?.forEach {
                    val cache = InitContractImpl.memoryCache.getFacebookNativeInterstitialAdCache(it)
                    if (cache == null) {
                        InitContractImpl.memoryCache.putFacebookNativeInterstitialAdCache(
                            it,
                            FacebookNativeInterstitialAdWrapper(isLoading = true)
                        )
                        logE(
                            "cacheInterstitialAd:request fb NativeInterstitialAd $it",
                            tag
                        )
                        FacebookNativeInterstitialAdModel().loadAd(
                            adUnitId,
                            it,
                            reqId,
                            ad.sdkDebug,
                            facebookNativeInterstitialAdCallback(it, false)
                        )
                    } else {
                        if (expired(
                                ad.expireTime,
                                InitContractImpl.memoryCache.getFacebookNativeInterstitialAdCache(it)?.time.toString()
                            ) && !cache.isLoading
                        ) {
                            // As above, the placeholder replaces the expired entry before the new
                            // request starts.
                            InitContractImpl.memoryCache.putFacebookNativeInterstitialAdCache(
                                it,
                                FacebookNativeInterstitialAdWrapper(isLoading = true)
                            )
                            logE(
                                "cacheInterstitialAd:request fb NativeInterstitialAd $it",
                                tag
                            )
                            FacebookNativeInterstitialAdModel().loadAd(
                                adUnitId,
                                it,
                                reqId,
                                ad.sdkDebug,
                                facebookNativeInterstitialAdCallback(it, true)
                            )
                        }
                    }
                }
            }
            // Google ids are checked by googleAdType, separately from the Facebook ids, with the
            // same placeholder-then-load rule for each id.
            if (ad.googleAdType == AdSpecificType.GOOGLE_INTERSTITIAL) {
                ad.googleAdArray?.forEach {
                    val cache = InitContractImpl.memoryCache.getGoogleInterstitialAdCache(it)
                    if (cache == null) {
                        InitContractImpl.memoryCache.putGoogleInterstitialAdCache(
                            it,
                            GoogleInterstitialAdWrapper(isLoading = true)
                        )
                        logE(
                            "cacheInterstitialAd:request google InterstitialAd $it",
                            tag
                        )
                        GoogleInterstitialAdModel().loadAd(
                            adUnitId,
                            it,
                            reqId,
                            ad.sdkDebug,
                            googleInterstitialAdCallback(it, false)
                        )
                    } else {
                        // This uses the same refresh test as the Facebook branches: the entry must
                        // be expired and not already loading.
                        if (expired(
                                ad.expireTime,
                                InitContractImpl.memoryCache.getGoogleInterstitialAdCache(it)?.time.toString()
                            ) && !cache.isLoading
                        ) {
                            InitContractImpl.memoryCache.putGoogleInterstitialAdCache(
                                it,
                                GoogleInterstitialAdWrapper(isLoading = true)
                            )
                            logE(
                                "cacheInterstitialAd:request google InterstitialAd $it",
                                tag
                            )
                            GoogleInterstitialAdModel().loadAd(
                                adUnitId,
                                it,
                                reqId,
                                ad.sdkDebug,
                                googleInterstitialAdCallback(it, true)
                            )
                        }
                    }
                }
            } else if (ad.googleAdType == AdSpecificType.GOOGLE_NATIVE_INTERSTITIAL) {
                // This is the native interstitial counterpart of the Google branch above, with its
                // own cache methods and callback.
                ad.googleAdArray?.forEach {
                    val cache = InitContractImpl.memoryCache.getGoogleNativeInterstitialAdCache(it)
                    if (cache == null) {
                        InitContractImpl.memoryCache.putGoogleNativeInterstitialAdCache(
                            it,
                            GoogleNativeInterstitialAdWrapper(isLoading = true)
                        )
                        logE(
                            "cacheInterstitialAd:request google NativeInterstitialAd $it",
                            tag
                        )
                        GoogleNativeInterstitialAdModel().loadAd(
                            adUnitId,
                            it,
                            reqId,
                            ad.sdkDebug,
                            googleNativeInterstitialAdCallback(it, false)
                        )
                    } else {
                        if (expired(
                                ad.expireTime,
                                InitContractImpl.memoryCache.getGoogleNativeInterstitialAdCache(it)?.time.toString()
                            ) && !cache.isLoading
                        ) {
                            InitContractImpl.memoryCache.putGoogleNativeInterstitialAdCache(
                                it,
                                GoogleNativeInterstitialAdWrapper(isLoading = true)
                            )
                            logE(
                                "cacheInterstitialAd:request google NativeInterstitialAd $it",
                                tag
                            )
                            GoogleNativeInterstitialAdModel().loadAd(
                                adUnitId,
                                it,
                                reqId,
                                ad.sdkDebug,
                                googleNativeInterstitialAdCallback(it, true)
                            )
                        }
                    }
                }
            }
            // The wk step runs when source contains 'w' in either case. Source was already
            // required to be non-empty at the top of loadSuccess.
            if (ad.source!!.contains('w', true)) {
                // The wk cache is keyed by adUnitId rather than by per-ad ids, so this step starts
                // at most one wk request per unit.
                val wkCacheAd = getWkCacheAd(adUnitId)
                if (wkCacheAd == null) {
                    // The loading flag is set before the request starts, like the placeholders
                    // above.
                    putWkAdIsLoading(adUnitId, true)
                    // setFunId changes state on the shared wkAdModel, so it has to come before
                    // loadAd for this request to carry this label.
                    InitContractImpl.wkAdModel.setFunId("reqcacheunhit")
                    // Null takes the place of the per-ad id that the other models receive.
                    InitContractImpl.wkAdModel.loadAd(
                        adUnitId,
                        null,
                        reqId,
                        ad.sdkDebug,
                        wkAdCallback(adUnitId, false)
                    )
                } else if (expired(
                        ad.expireTime,
                        wkCacheAd.time
                    )
                ) {
                    // Unlike the other branches, there is no isLoading check here. The expired
                    // entry is deleted first, and a new request starts whenever the entry is
                    // expired.
                    delWkCacheAd(adUnitId)
                    putWkAdIsLoading(adUnitId, true)
                    // A different funId sets the expiry refresh apart from the cache-miss request
                    // above.
                    InitContractImpl.wkAdModel.setFunId("reqcacheexpire")
                    InitContractImpl.wkAdModel.loadAd(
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

    /**
     * A failed config load is only logged. No cache entry is written and nothing is retried here.
     */
    override fun loadFailed(errorCode: Int?, message: String?) {
        logE(
            "cacheInterstitialAd:InterstitialAd loadFailed errorCode=$errorCode,message:$message",
            tag
        )
    }
}
