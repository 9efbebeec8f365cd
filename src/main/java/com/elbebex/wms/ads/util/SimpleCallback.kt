/*
 * Builds callback objects that an ad loader calls when an ad from one of several networks finishes
 * loading. On success, each callback stores the ad in the shared in-memory cache or, for
 * ad-exchange responses, in the database, keyed by ad unit id. Each factory is a function value
 * that takes the id (and usually a remove flag) and returns a new AdCallback, which receives
 * loadSuccess or loadFailed. On success, a remove flag clears the id's old entry before a wrapper
 * stamped with the current time is stored. On failure, most callbacks rewrite the entry so it
 * keeps the previous ad and time but carries the error code.
 */
package com.elbebex.wms.ads.util

import com.facebook.ads.NativeBannerAd
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.bean.FacebookBannerAdWrapper
import com.elbebex.wms.ads.bean.FacebookFeedsAdWrapper
import com.elbebex.wms.ads.bean.FacebookInterstitialAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeBannerAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeInterstitialAdWrapper
import com.elbebex.wms.ads.bean.FacebookRewardVideoAdWrapper
import com.elbebex.wms.ads.bean.FacebookSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleBannerAdWrapper
import com.elbebex.wms.ads.bean.GoogleFeedsAdWrapper
import com.elbebex.wms.ads.bean.GoogleInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleNewSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleRewardAdWrapper
import com.elbebex.wms.ads.bean.GoogleSplashAdWrapper
import com.elbebex.wms.ads.bean.MoPubBannerAdWrapper
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.insertStrategyData
import com.elbebex.wms.ads.database.insertToDatabase
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.mopub.mobileads.MoPubView
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * Tag passed as the second argument to every logE call in this file, so all cache load results can
 * be filtered under one tag.
 */
private const val CACHE = "CacheAd"

/**
 * Every callback below reads and writes through this single reference. An entry put by a callback
 * is what later lookups through the same MemoryCache instance return for that id.
 */
internal val memoryCache = MemoryCache.instance

/**
 * Factory for ad-exchange responses, which go to the database rather than to memoryCache. It takes
 * the ad unit id and a remove flag. Only the first Adspace of a non-empty list is stored. For
 * example, a list of three with isRemoveAd true first deletes the id's cached row and then inserts
 * ad[0]; the other two are dropped.
 */
val wkAdCallback: ((String, Boolean) -> AdCallback<MutableList<AdxRspProto.Adspace>>) =
    { adUnitId, isRemoveAd ->
        object : AdCallback<MutableList<AdxRspProto.Adspace>> {
            override fun loadSuccess(ad: MutableList<AdxRspProto.Adspace>) {
                // An empty list skips both the delete and the insert, so any row already cached
                // for this id stays as it was.
                if (ad.isNotEmpty()) {
                    if (isRemoveAd) {
                        logE("wkAd id $adUnitId remove Success", CACHE)
                        // The delete runs before the insert, so the row written on the next line
                        // is not removed by it.
                        delWkCacheAd(adUnitId)
                    }
                    invokeIgnoreException { ad[0].insertToDatabase(adUnitId) }
                }
                // This is logged even when the list was empty and nothing was stored, so a success
                // log does not prove that a row exists.
                logE("wkAd id $adUnitId  cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("wkAd id $adUnitId errorCode=$errorCode,msg=$message", CACHE)
                // A failure touches no stored ad. It only hands the id, false and the error code
                // to putWkAdIsLoading.
                putWkAdIsLoading(adUnitId, false, errorCode)
            }
        }
    }

/**
 * Strategy data takes only the id, with no remove flag, and has no receiver form at the end of the
 * file. Success writes the first Adspace through insertStrategyData and ignores the rest of the
 * list.
 */
val adStrategyCallback: ((String) -> AdCallback<MutableList<AdxRspProto.Adspace>>) = { adUnitId ->
    object : AdCallback<MutableList<AdxRspProto.Adspace>> {
        override fun loadSuccess(ad: MutableList<AdxRspProto.Adspace>) {
            if (ad.isNotEmpty()) {
                invokeIgnoreException { ad[0].insertStrategyData(adUnitId) }
            }
            logE("adStrategy id $adUnitId Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            // A failure only logs; stored strategy data is left unchanged.
            logE("adStrategy id $adUnitId errorCode=$errorCode,msg=$message", CACHE)
        }
    }
}

/**
 * Caches a single Google native ad under adId in a wrapper built from the ad, the load time in
 * milliseconds and false. On failure the wrapper is rebuilt from the previous entry with the error
 * code appended. For example, a cached (adA, 1000) followed by a failure with code 3 becomes (adA,
 * 1000, false, 3). If nothing was cached, ad and time are both null.
 */
val googleNativeAdCallback: ((String, Boolean) -> AdCallback<NativeAd>) = { adId, isRemoveAd ->
    object : AdCallback<NativeAd> {
        override fun loadSuccess(ad: NativeAd) {
            if (isRemoveAd) {
                logE("googleNativeAd id $adId remove Success", CACHE)
                // With isRemoveAd set, the old entry is removed before the put below, so the new
                // wrapper is written to a key that was just cleared.
                memoryCache.removeGoogleNativeAdCache(adId)
            }
            memoryCache.putGoogleNativeAdCache(
                adId,
                GoogleNativeAdWrapper(
                    ad,
                    System.currentTimeMillis(),
                    false
                )
            )
            logE("googleNativeAd id $adId  cache Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            logE("googleNativeAd id $adId errorCode=$errorCode,msg=$message", CACHE)
            // The previous entry is read so that a failed reload does not discard an ad that was
            // already loaded; only the error code and the false flag change.
            val googleNativeAdCache = memoryCache.getGoogleNativeAdCache(adId)
            memoryCache.putGoogleNativeAdCache(
                adId,
                GoogleNativeAdWrapper(
                    googleNativeAdCache?.ad,
                    googleNativeAdCache?.time,
                    false,
                    errorCode
                )
            )
        }
    }
}

/**
 * Stores the whole list as one entry. Unlike wkAdCallback there is no emptiness check, so an empty
 * list is cached with a fresh timestamp.
 */
val googleFeedsAdCallback: ((String, Boolean) -> AdCallback<List<NativeAd>>) = { adId, isRemoveAd ->
    object : AdCallback<List<NativeAd>> {
        override fun loadSuccess(ad: List<NativeAd>) {
            if (isRemoveAd) {
                logE("googleFeedsAd id $adId remove Success", CACHE)
                memoryCache.removeGoogleFeedsAdCache(adId)
            }
            memoryCache.putGoogleFeedsAdCache(
                adId,
                GoogleFeedsAdWrapper(ad, System.currentTimeMillis(), false)
            )
            logE("googleFeedsAd id $adId cache Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            logE("googleFeedsAd id $adId errorCode=$errorCode,msg=$message", CACHE)
            // On failure the previous list and time are carried over. Both become null when no
            // entry existed for adId.
            val googleFeedsAdCache = memoryCache.getGoogleFeedsAdCache(adId)
            memoryCache.putGoogleFeedsAdCache(
                adId,
                GoogleFeedsAdWrapper(
                    googleFeedsAdCache?.ad,
                    googleFeedsAdCache?.time,
                    false,
                    errorCode
                )
            )
        }
    }
}

/**
 * Facebook counterpart of googleNativeAdCallback. It follows the same remove-then-put order on
 * success and keeps the previous ad and time, plus the error code, on failure.
 */
val facebookNativeAdCallback: (String, Boolean) -> AdCallback<com.facebook.ads.NativeAd> =
    { adId, isRemoveAd ->
        object : AdCallback<com.facebook.ads.NativeAd> {
            override fun loadSuccess(ad: com.facebook.ads.NativeAd) {
                if (isRemoveAd) {
                    logE("facebookNativeAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookNativeAdCache(adId)
                }
                memoryCache.putFacebookNativeAdCache(adId, FacebookNativeAdWrapper(ad, System.currentTimeMillis(), false))
                logE("facebookNativeAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookNativeAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookNativeAdCache = memoryCache.getFacebookNativeAdCache(adId)
                memoryCache.putFacebookNativeAdCache(
                    adId, FacebookNativeAdWrapper(
                        facebookNativeAdCache?.ad, facebookNativeAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * Facebook counterpart of googleFeedsAdCallback. The list is stored without an emptiness check,
 * and on failure the old list and time are kept.
 */
val facebookFeedsAdCallback: (String, Boolean) -> AdCallback<List<com.facebook.ads.NativeAd>> =
    { adId, isRemoveAd ->
        object : AdCallback<List<com.facebook.ads.NativeAd>> {
            override fun loadSuccess(ad: List<com.facebook.ads.NativeAd>) {
                if (isRemoveAd) {
                    logE("FacebookFeedsAd id $adId remove  Success", CACHE)
                    memoryCache.removeFacebookFeedsAdCache(adId)
                }
                memoryCache.putFacebookFeedsAdCache(adId, FacebookFeedsAdWrapper(ad, System.currentTimeMillis(), false))
                logE("FacebookFeedsAd id $adId  cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("FacebookFeedsAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookFeedsAdCache = memoryCache.getFacebookFeedsAdCache(adId)
                memoryCache.putFacebookFeedsAdCache(
                    adId, FacebookFeedsAdWrapper(
                        facebookFeedsAdCache?.ad, facebookFeedsAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * Interstitial wrappers take only the ad and time on success. The failure path passes the two
 * extra arguments, false and the error code, next to the previous ad and time.
 */
val googleInterstitialAdCallback: ((String, Boolean) -> AdCallback<InterstitialAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<InterstitialAd> {
            override fun loadSuccess(ad: InterstitialAd) {
                if (isRemoveAd) {
                    logE("googleInterstitialAd id $adId remove  Success", CACHE)
                    memoryCache.removeGoogleInterstitialAdCache(adId)
                }
                memoryCache.putGoogleInterstitialAdCache(
                    adId,
                    GoogleInterstitialAdWrapper(ad, System.currentTimeMillis())
                )
                logE("googleInterstitialAd id $adId  cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("googleInterstitialAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                // A missing previous entry yields a wrapper whose ad and time are null but which
                // still records the error code.
                val googleInterstitialAdCache = memoryCache.getGoogleInterstitialAdCache(adId)
                memoryCache.putGoogleInterstitialAdCache(
                    adId, GoogleInterstitialAdWrapper(
                        googleInterstitialAdCache?.ad, googleInterstitialAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * Same shape as the Google interstitial callback: a two-argument wrapper on success, and the
 * previous ad and time with false and the error code on failure.
 */
val facebookInterstitialAdCallback: ((String, Boolean) -> AdCallback<com.facebook.ads.InterstitialAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<com.facebook.ads.InterstitialAd> {
            override fun loadSuccess(ad: com.facebook.ads.InterstitialAd) {
                if (isRemoveAd) {
                    logE("facebookInterstitialAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookInterstitialAdCache(adId)
                }
                memoryCache.putFacebookInterstitialAdCache(
                    adId,
                    FacebookInterstitialAdWrapper(ad, System.currentTimeMillis())
                )
                logE("facebookInterstitialAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookInterstitialAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookInterstitialAdCache = memoryCache.getFacebookInterstitialAdCache(adId)
                memoryCache.putFacebookInterstitialAdCache(
                    adId, FacebookInterstitialAdWrapper(
                        facebookInterstitialAdCache?.ad, facebookInterstitialAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * Banner views are cached the same way as interstitials: ad and time on success, the previous
 * values plus the error code on failure.
 */
val googleBannerAdCallBack: ((String, Boolean) -> AdCallback<AdView>) = { adId, isRemoveAd ->
    object : AdCallback<AdView> {
        override fun loadSuccess(ad: AdView) {
            if (isRemoveAd) {
                logE("googleBannerAdView id $adId remove Success", CACHE)
                memoryCache.removeGoogleBannerAdCache(adId)
            }
            memoryCache.putGoogleBannerAdCache(adId, GoogleBannerAdWrapper(ad, System.currentTimeMillis()))
            logE("googleBannerAdView id $adId cache Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            logE("googleBannerAdView id $adId errorCode=$errorCode,msg=$message", CACHE)
            val googleBannerAdCache = memoryCache.getGoogleBannerAdCache(adId)
            memoryCache.putGoogleBannerAdCache(
                adId, GoogleBannerAdWrapper(
                    googleBannerAdCache?.ad, googleBannerAdCache?.time, false, errorCode
                )
            )
        }
    }
}

/**
 * Facebook banner views follow the same success and failure handling as googleBannerAdCallBack.
 */
val facebookBannerAdCallBack: ((String, Boolean) -> AdCallback<com.facebook.ads.AdView>) =
    { adId, isRemoveAd ->
        object : AdCallback<com.facebook.ads.AdView> {
            override fun loadSuccess(ad: com.facebook.ads.AdView) {
                if (isRemoveAd) {
                    logE("facebookBannerAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookBannerAdCache(adId)
                }
                memoryCache.putFacebookBannerAdCache(adId, FacebookBannerAdWrapper(ad, System.currentTimeMillis()))
                logE("facebookBannerAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookBannerAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookBannerAdCache = memoryCache.getFacebookBannerAdCache(adId)
                memoryCache.putFacebookBannerAdCache(
                    adId, FacebookBannerAdWrapper(
                        facebookBannerAdCache?.ad, facebookBannerAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * Native banner ads are stored with the load time. A failure rewrites the entry from the previous
 * ad and time with the error code.
 */
val facebookNativeBannerAdCallBack: ((String, Boolean) -> AdCallback<NativeBannerAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<NativeBannerAd> {
            override fun loadSuccess(ad: NativeBannerAd) {
                if (isRemoveAd) {
                    logE("facebookNativeBannerAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookNativeBannerAdCache(adId)
                }
                memoryCache.putFacebookNativeBannerAdCache(adId, FacebookNativeBannerAdWrapper(ad, System.currentTimeMillis()))
                logE("facebookNativeBannerAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookNativeBannerAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookNativeBannerAdCache = memoryCache.getFacebookNativeBannerAdCache(adId)
                memoryCache.putFacebookNativeBannerAdCache(
                    adId, FacebookNativeBannerAdWrapper(
                        facebookNativeBannerAdCache?.ad, facebookNativeBannerAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * MoPub banner views use the same pattern. The view and the load time form the success wrapper,
 * and the failure wrapper reuses them with the error code.
 */
val moPubBannerAdCallBack: ((String, Boolean) -> AdCallback<MoPubView>) = { adId, isRemoveAd ->
    object : AdCallback<MoPubView> {
        override fun loadSuccess(ad: MoPubView) {
            if (isRemoveAd) {
                logE("MoPubBannerAdView id $adId remove Success", CACHE)
                memoryCache.removeMoPubBannerAdCache(adId)
            }
            memoryCache.putMoPubBannerAdCache(adId, MoPubBannerAdWrapper(ad, System.currentTimeMillis()))
            logE("MoPubBannerAdView id $adId  cache Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            logE("MoPubBannerAdView id $adId errorCode=$errorCode,msg=$message", CACHE)
            val moPubBannerAdCache = memoryCache.getMoPubBannerAdCache(adId)
            memoryCache.putMoPubBannerAdCache(
                adId,
                MoPubBannerAdWrapper(moPubBannerAdCache?.ad, moPubBannerAdCache?.time, false, errorCode)
            )
        }
    }
}

/**
 * A Google rewarded ad is cached with its load time on success. Its failure path differs from
 * every other cache callback here: it removes the entry entirely instead of keeping the old ad.
 */
val googleRewardViewAdCallBack: ((String, Boolean) -> AdCallback<RewardedAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<RewardedAd> {
            override fun loadSuccess(ad: RewardedAd) {
                if (isRemoveAd) {
                    logE("googleRewardView id $adId remove Success", CACHE)
                    memoryCache.removeGoogleRewardVideoAdCache(adId)
                }
                memoryCache.putGoogleRewardVideoAdCache(adId, GoogleRewardAdWrapper(ad, System.currentTimeMillis()))
                logE("googleRewardView id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("googleRewardView id $adId errorCode=$errorCode,msg=$message", CACHE)
                // After this removal, a lookup of adId finds no wrapper and therefore no error
                // code, unlike the other failure paths, which leave an entry carrying the code.
                memoryCache.removeGoogleRewardVideoAdCache(adId)
            }
        }
    }

/**
 * The Facebook rewarded video follows the common pattern, not the Google one. A failure keeps the
 * previously cached ad and time and adds the error code.
 */
val facebookRewardViewAdCallBack: ((String, Boolean) -> AdCallback<RewardedVideoAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<RewardedVideoAd> {
            override fun loadSuccess(ad: RewardedVideoAd) {
                if (isRemoveAd) {
                    logE("facebookRewardView id $adId remove Success", CACHE)
                    memoryCache.removeFacebookRewardAdCache(adId)
                }
                memoryCache.putFacebookRewardAdCache(
                    adId,
                    FacebookRewardVideoAdWrapper(ad, System.currentTimeMillis())
                )
                logE("facebookRewardView id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookRewardView id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookRewardAdCache = memoryCache.getFacebookRewardAdCache(adId)
                memoryCache.putFacebookRewardAdCache(
                    adId, FacebookRewardVideoAdWrapper(
                        facebookRewardAdCache?.ad, facebookRewardAdCache?.time, false, errorCode
                    )
                )
            }
        }
    }

/**
 * A splash native ad is cached with its load time and a flag for whether the network was Wi-Fi at
 * load time, taken from BLPlatform.getNetworkType.
 */
val googleSplashAdCallback: ((String, Boolean) -> AdCallback<NativeAd>) = { adId, isRemoveAd ->
    object : AdCallback<NativeAd> {
        override fun loadSuccess(ad: NativeAd) {
            if (isRemoveAd) {
                logE("googleSplashAd id $adId remove  Success", CACHE)
                memoryCache.removeGoogleSplashAdCache(adId)
            }
            // Remember whether the ad was loaded over Wi-Fi ("w")
            val isWifi = (AdSdk.instance.context?.let {
                BLPlatform.getNetworkType(it) == "w"
            }) ?: false
            // isWifi is false whenever AdSdk.instance.context is null, because the let block is
            // skipped and the elvis operator supplies false.
            memoryCache.putGoogleSplashAdCache(
                adId,
                GoogleSplashAdWrapper(
                    ad, System.currentTimeMillis(), isWifi
                )
            )
            logE("googleSplashAd id $adId cache Success", CACHE)
        }

        override fun loadFailed(errorCode: Int?, message: String?) {
            logE("googleSplashAd id $adId errorCode=$errorCode,msg=$message", CACHE)
            // On failure the Wi-Fi flag recorded at the last successful load, isWifiPre, is kept
            // along with the ad and time. The wrapper then takes false and the error code as its
            // fourth and fifth arguments.
            val googleSplashAdCache = memoryCache.getGoogleSplashAdCache(adId)
            memoryCache.putGoogleSplashAdCache(
                adId,
                GoogleSplashAdWrapper(
                    googleSplashAdCache?.ad,
                    googleSplashAdCache?.time,
                    googleSplashAdCache?.isWifiPre,
                    false,
                    errorCode
                )
            )
        }
    }
}

/**
 * App-open ads get the same splash handling: a load time and Wi-Fi flag on success, and the
 * previous ad, time and isWifiPre with the error code on failure. Its log lines use the same
 * googleSplashAd text as googleSplashAdCallback, so the two can be told apart in logs only by
 * adId.
 */
val googleNewSplashAdCallback: ((String, Boolean) -> AdCallback<AppOpenAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<AppOpenAd> {
            override fun loadSuccess(ad: AppOpenAd) {
                if (isRemoveAd) {
                    logE("googleSplashAd id $adId remove  Success", CACHE)
                    memoryCache.removeGoogleNewSplashAdCache(adId)
                }
                // As with the native splash, a null SDK context records the load as not on Wi-Fi.
                val isWifi = (AdSdk.instance.context?.let {
                    BLPlatform.getNetworkType(it) == "w"
                }) ?: false
                memoryCache.putGoogleNewSplashAdCache(
                    adId,
                    GoogleNewSplashAdWrapper(
                        ad, System.currentTimeMillis(), isWifi
                    )
                )
                logE("googleSplashAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("googleSplashAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val googleNewSplashAdCache = memoryCache.getGoogleNewSplashAdCache(adId)
                memoryCache.putGoogleNewSplashAdCache(
                    adId,
                    GoogleNewSplashAdWrapper(
                        googleNewSplashAdCache?.ad,
                        googleNewSplashAdCache?.time,
                        googleNewSplashAdCache?.isWifiPre,
                        false,
                        errorCode
                    )
                )
            }
        }
    }

/**
 * Facebook splash ads are cached with the load time and the Wi-Fi flag. A failure carries over the
 * ad, time and isWifiPre, then false and the error code.
 */
val facebookSplashAdCallback: ((String, Boolean) -> AdCallback<com.facebook.ads.NativeAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<com.facebook.ads.NativeAd> {
            override fun loadSuccess(ad: com.facebook.ads.NativeAd) {
                if (isRemoveAd) {
                    logE("facebookSplashAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookSplashAdCache(adId)
                }
                // The same null-context rule applies here: no context means isWifi is false.
                val isWifi = (AdSdk.instance.context?.let {
                    BLPlatform.getNetworkType(it) == "w"
                }) ?: false
                memoryCache.putFacebookSplashAdCache(
                    adId, FacebookSplashAdWrapper(
                        ad, System.currentTimeMillis(), isWifi
                    )
                )
                logE("facebookSplashAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("facebookSplashAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                val facebookSplashAdCache = memoryCache.getFacebookSplashAdCache(adId)
                memoryCache.putFacebookSplashAdCache(
                    adId, FacebookSplashAdWrapper(
                        facebookSplashAdCache?.ad,
                        facebookSplashAdCache?.time,
                        facebookSplashAdCache?.isWifiPre,
                        false,
                        errorCode
                    )
                )
            }
        }
    }

/**
 * Native ads shown as interstitials have their own cache slot. They are stored with just the ad
 * and load time, and on failure the previous values are kept with false and the error code.
 */
val googleNativeInterstitialAdCallback: ((String, Boolean) -> AdCallback<NativeAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<NativeAd> {
            override fun loadSuccess(ad: NativeAd) {
                if (isRemoveAd) {
                    logE("googleNativeInterstitialAd id $adId remove Success", CACHE)
                    memoryCache.removeGoogleNativeInterstitialAdCache(adId)
                }
                memoryCache.putGoogleNativeInterstitialAdCache(
                    adId,
                    GoogleNativeInterstitialAdWrapper(ad, System.currentTimeMillis())
                )
                logE("googleNativeInterstitialAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("googleNativeInterstitialAd id $adId errorCode=$errorCode,msg=$message", CACHE)
                // The previous entry may be absent. In that case the stored wrapper holds null ad
                // and time and only the error code is meaningful.
                val googleNativeInterstitialAdCache =
                    memoryCache.getGoogleNativeInterstitialAdCache(adId)
                memoryCache.putGoogleNativeInterstitialAdCache(
                    adId, GoogleNativeInterstitialAdWrapper(
                        googleNativeInterstitialAdCache?.ad,
                        googleNativeInterstitialAdCache?.time,
                        false,
                        errorCode
                    )
                )
            }
        }
    }

/**
 * Facebook counterpart of googleNativeInterstitialAdCallback, with the same remove-then-put
 * success path and the same failure wrapper.
 */
val facebookNativeInterstitialAdCallback: ((String, Boolean) -> AdCallback<com.facebook.ads.NativeAd>) =
    { adId, isRemoveAd ->
        object : AdCallback<com.facebook.ads.NativeAd> {
            override fun loadSuccess(ad: com.facebook.ads.NativeAd) {
                if (isRemoveAd) {
                    logE("facebookNativeInterstitialAd id $adId remove Success", CACHE)
                    memoryCache.removeFacebookNativeInterstitialAdCache(adId)
                }
                memoryCache.putFacebookNativeInterstitialAdCache(
                    adId,
                    FacebookNativeInterstitialAdWrapper(ad, System.currentTimeMillis())
                )
                logE("facebookNativeInterstitialAd id $adId cache Success", CACHE)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE(
                    "facebookNativeInterstitialAd id $adId errorCode=$errorCode,msg=$message",
                    CACHE
                )
                // The cached ad and time are read before the rewrite so that a failed reload
                // leaves an earlier ad in place.
                val facebookNativeInterstitialAdCache =
                    memoryCache.getFacebookNativeInterstitialAdCache(adId)
                memoryCache.putFacebookNativeInterstitialAdCache(
                    adId, FacebookNativeInterstitialAdWrapper(
                        facebookNativeInterstitialAdCache?.ad,
                        facebookNativeInterstitialAdCache?.time,
                        false,
                        errorCode
                    )
                )
            }
        }
    }

// Receiver forms of the factories above: id.wkAdCallback(isRemoveAd).
fun String.wkAdCallback(isRemoveAd: Boolean) = wkAdCallback.invoke(this, isRemoveAd)

/**
 * Each call builds a new callback object. For example, "unit1".googleNativeAdCallback(true)
 * behaves exactly like googleNativeAdCallback("unit1", true).
 */
fun String.googleNativeAdCallback(isRemoveAd: Boolean) = googleNativeAdCallback.invoke(this, isRemoveAd)

fun String.googleFeedsAdCallback(isRemoveAd: Boolean) = googleFeedsAdCallback.invoke(this, isRemoveAd)

/**
 * Same receiver shortcut for Facebook native ads; the id becomes adId inside the callback.
 */
fun String.facebookNativeAdCallback(isRemoveAd: Boolean) = facebookNativeAdCallback.invoke(this, isRemoveAd)

fun String.facebookFeedsAdCallback(isRemoveAd: Boolean) = facebookFeedsAdCallback.invoke(this, isRemoveAd)

/**
 * Receiver form for Google banner views, which passes the id and flag straight to the function
 * value.
 */
fun String.googleBannerAdCallBack(isRemoveAd: Boolean) = googleBannerAdCallBack.invoke(this, isRemoveAd)

fun String.facebookBannerAdCallBack(isRemoveAd: Boolean) = facebookBannerAdCallBack.invoke(this, isRemoveAd)

fun String.facebookNativeBannerAdCallBack(isRemoveAd: Boolean) = facebookNativeBannerAdCallBack.invoke(this, isRemoveAd)

/**
 * Only nine factories have a receiver form here: wkAd, native, feeds and banner. Strategy,
 * interstitial, rewarded, splash and native interstitial callbacks must be obtained by invoking
 * the function values directly.
 */
fun String.moPubBannerAdCallBack(isRemoveAd: Boolean) = moPubBannerAdCallBack.invoke(this, isRemoveAd)
