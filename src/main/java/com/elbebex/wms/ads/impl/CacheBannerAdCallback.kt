/*
 * Takes an AdWrapper configuration and starts loading banner ads into the shared caches for each
 * network it lists. loadSuccess first checks the source and the enable percent. Then, inside a
 * block handed to postOnMainThread, it walks the Facebook, Google and MoPub id arrays. For each id
 * it stores a placeholder with isLoading set, then calls the matching model's loadAd with a
 * callback from the util helpers. That callback's boolean is false for a first fetch and true for
 * a refresh of an expired entry. A source containing 'w' also loads a wk ad, tracked through the
 * database helpers per adUnitId.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookBannerAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeBannerAdWrapper
import com.elbebex.wms.ads.bean.GoogleBannerAdWrapper
import com.elbebex.wms.ads.bean.MoPubBannerAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.impl.InitContractImpl.memoryCache
import com.elbebex.wms.ads.impl.InitContractImpl.wkAdModel
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookBannerAdCallBack
import com.elbebex.wms.ads.util.facebookNativeBannerAdCallBack
import com.elbebex.wms.ads.util.googleBannerAdCallBack
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.moPubBannerAdCallBack
import com.elbebex.wms.ads.util.postOnMainThread
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * tag labels every log line, while adUnitId and reqId are passed unchanged into every loadAd call
 * this callback starts.
 */
class CacheBannerAdCallback(
    private val tag: String,
    private val adUnitId: String,
    private val reqId: String,
): AdCallback<AdWrapper> {

    /**
     * Per cached id, the outcome is one of three: no entry leads to a request with false; an
     * expired entry that is not loading leads to a request with true; an entry that is loading or
     * not expired leads to nothing.
     */
    override fun loadSuccess(ad: AdWrapper) {
        val source = ad.source
        // This guard runs on the calling thread before anything is posted, so a null or empty
        // source, or a percent that isAdEnable rejects, leaves every cache untouched.
        if (source.isNullOrEmpty() || !ad.percent.isAdEnable()){
            logE("source is null or ad no eable.",tag)
            return
        }
        logE("gIds=${ad.googleAdArray},fIds=${ad.facebookAdArray},mIds=${ad.moPubAdArray}",tag)
        // The three when blocks are independent, so one AdWrapper can trigger Facebook, Google and
        // MoPub requests in the same pass; a type value matching no branch requests nothing for
        // that network.
        postOnMainThread {
            // For each ad id: request when not cached, or re-request when the cached one expired and isn't loading
            when(ad.fbAdType){
                // FACEBOOK_BANNER and FACEBOOK_MEDIUM_RECTANGLE share the Facebook banner cache
                // and differ only in the argument to FacebookBannerAdModel (1 versus 2), so an id
                // already cached under one type counts as cached for the other.
                AdSpecificType.FACEBOOK_BANNER -> {
                    ad.facebookAdArray?.forEach {
                        // old drives the null and isLoading tests, while the expiry test reads the
                        // same key from the cache again.
                        val old = memoryCache.getFacebookBannerAdCache(it)
                        if(old == null) {
                            // The placeholder is stored before loadAd so that a later pass over
                            // the same id finds old.isLoading true and skips a second request
                            // while this one is pending.
                            memoryCache.putFacebookBannerAdCache(it, FacebookBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerAd $it",tag)
                            FacebookBannerAdModel(1).loadAd(adUnitId, it,reqId, ad.sdkDebug,facebookBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getFacebookBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            // The expired entry is overwritten with a fresh loading placeholder,
                            // so the old ad is no longer in the cache while the refresh runs.
                            memoryCache.putFacebookBannerAdCache(it, FacebookBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerAd $it",tag)
                            FacebookBannerAdModel(1).loadAd(adUnitId, it,reqId, ad.sdkDebug,facebookBannerAdCallBack(it,true))
                        }
                    }
                }
                // Native banners use their own cache and FacebookNativeBannerAdModel, which takes
                // no variant argument.
                AdSpecificType.FACEBOOK_NATIVE_BANNER -> {
                    ad.facebookAdArray?.forEach {
                        val old = memoryCache.getFacebookNativeBannerAdCache(it)
                        if(old == null) {
                            memoryCache.putFacebookNativeBannerAdCache(it, FacebookNativeBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerNativeAd $it",tag)
                            FacebookNativeBannerAdModel().loadAd(adUnitId, it,reqId,ad.sdkDebug,facebookNativeBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getFacebookNativeBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            memoryCache.putFacebookNativeBannerAdCache(it, FacebookNativeBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerNativeAd $it",tag)
                            FacebookNativeBannerAdModel().loadAd(adUnitId, it,reqId,ad.sdkDebug,facebookNativeBannerAdCallBack(it,true))
                        }
                    }
                }
                AdSpecificType.FACEBOOK_MEDIUM_RECTANGLE -> {
                    ad.facebookAdArray?.forEach {
                        val old = memoryCache.getFacebookBannerAdCache(it)
                        if(old == null) {
                            memoryCache.putFacebookBannerAdCache(it, FacebookBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerAd $it",tag)
                            FacebookBannerAdModel(2).loadAd(adUnitId, it,reqId, ad.sdkDebug,facebookBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getFacebookBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            memoryCache.putFacebookBannerAdCache(it, FacebookBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request fb bannerAd $it",tag)
                            FacebookBannerAdModel(2).loadAd(adUnitId, it,reqId, ad.sdkDebug,facebookBannerAdCallBack(it,true))
                        }
                    }
                }
            }
            // All three Google types share the Google banner cache; only the GoogleBannerAdModel
            // argument differs: 1 for GOOGLE_BANNER, 3 for GOOGLE_SMART_BANNER, 2 for
            // GOOGLE_MEDIUM_RECTANGLE.
            when(ad.googleAdType){
                AdSpecificType.GOOGLE_BANNER -> {
                    ad.googleAdArray?.forEach {
                        val old = memoryCache.getGoogleBannerAdCache(it)
                        if(old == null) {
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(1).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getGoogleBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(1).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,true))
                        }
                    }
                }
                AdSpecificType.GOOGLE_SMART_BANNER -> {
                    ad.googleAdArray?.forEach {
                        val old = memoryCache.getGoogleBannerAdCache(it)
                        if(old == null) {
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(3).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getGoogleBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(3).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,true))
                        }
                    }
                }
                AdSpecificType.GOOGLE_MEDIUM_RECTANGLE -> {
                    ad.googleAdArray?.forEach {
                        val old = memoryCache.getGoogleBannerAdCache(it)
                        if(old == null) {
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(2).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,false))
                        }else if(ad.expireTime.expired(memoryCache.getGoogleBannerAdCache(it)?.time.toString())
                            && !old.isLoading){
                            memoryCache.putGoogleBannerAdCache(it, GoogleBannerAdWrapper(isLoading = true))
                            logE("cacheBannerAd:request google bannerAd $it",tag)
                            GoogleBannerAdModel(2).loadAd(adUnitId, it,reqId, ad.sdkDebug,googleBannerAdCallBack(it,true))
                        }
                    }
                }
            }
            // MoPub follows the same miss/expired/loading rules without logging; MOPUB_BANNER
            // passes 1 and MOPUB_MEDIUM_RECTANGLE passes 2 to MoPubBannerAdModel.
            when(ad.mobPubAdType){
                AdSpecificType.MOPUB_BANNER -> {
                    ad.moPubAdArray?.forEach {
                        val old = memoryCache.getMoPubBannerAdCache(it)
                        if (old == null) {
                            memoryCache.putMoPubBannerAdCache(it, MoPubBannerAdWrapper(isLoading = true))
                            MoPubBannerAdModel(1).loadAd(adUnitId, it, reqId,ad.sdkDebug, moPubBannerAdCallBack(it,false))
                        } else if (ad.expireTime.expired(memoryCache.getMoPubBannerAdCache(it)?.time.toString())
                            && !old.isLoading
                        ) {
                            memoryCache.putMoPubBannerAdCache(it, MoPubBannerAdWrapper(isLoading = true))
                            MoPubBannerAdModel(1).loadAd(adUnitId, it, reqId,ad.sdkDebug, moPubBannerAdCallBack(it,true))
                        }
                    }
                }
                AdSpecificType.MOPUB_MEDIUM_RECTANGLE -> {
                    ad.moPubAdArray?.forEach {
                        val old = memoryCache.getMoPubBannerAdCache(it)
                        if (old == null) {
                            memoryCache.putMoPubBannerAdCache(it, MoPubBannerAdWrapper(isLoading = true))
                            MoPubBannerAdModel(2).loadAd(adUnitId, it, reqId,ad.sdkDebug, moPubBannerAdCallBack(it,false))
                        } else if (ad.expireTime.expired(memoryCache.getMoPubBannerAdCache(it)?.time.toString())
                            && !old.isLoading
                        ) {
                            memoryCache.putMoPubBannerAdCache(it, MoPubBannerAdWrapper(isLoading = true))
                            MoPubBannerAdModel(2).loadAd(adUnitId, it, reqId,ad.sdkDebug, moPubBannerAdCallBack(it,true))
                        }
                    }
                }
            }
            // contains with ignoreCase true matches 'w' or 'W' anywhere in the source, so "gw" and
            // "W" both trigger a wk request, while "gf" does not.
            if(ad.source!!.contains('w', true)){
                // The wk cache holds one entry per adUnitId rather than one per network id. Here
                // the decision depends only on whether an entry exists and whether it has expired;
                // the loading flag is written but not read.
                getWkCacheAd(adUnitId).let { wkAd ->
                    if(null == wkAd){
                        putWkAdIsLoading(adUnitId, true)
                        // The fun id marks why the request was made: "reqcacheunhit" for a missing
                        // entry and "reqcacheexpire" for an expired one. It is set on the shared
                        // wkAdModel just before each loadAd.
                        wkAdModel.setFunId("reqcacheunhit")
                        wkAdModel.loadAd(adUnitId, null,reqId, ad.sdkDebug, wkAdCallback(adUnitId,false))
                    }else if(ad.expireTime.expired(wkAd.time)){
                        // The expired wk ad is deleted before the loading flag is set and the
                        // reload starts, so the database keeps no stale ad for this unit during
                        // the request.
                        delWkCacheAd(adUnitId)
                        putWkAdIsLoading(adUnitId, true)
                        wkAdModel.setFunId("reqcacheexpire")
                        wkAdModel.loadAd(adUnitId, null,reqId, ad.sdkDebug, wkAdCallback(adUnitId,true))
                    }
                }
            }
        }
    }

    /**
     * A failed configuration load only logs; no cache entry or loading flag is written, so the
     * next successful load starts from whatever the caches already hold.
     */
    override fun loadFailed(errorCode: Int?, message: String?) {
        logE("cacheBannerAd:BannerAd loadFailed errorCode=$errorCode,message:$message",tag)
    }
}
