/*
 * Keeps loaded ad wrappers in memory for the whole process, with one LRU cache per ad network and
 * ad format, each keyed by ad id. Every cache has three accessors: put stores or replaces, get
 * reads, and remove drops. Because the caches are separate, one adId can have an entry in several
 * of them at once. put and remove are synchronized on the single instance, while get is not. The
 * companion creates that instance lazily and only once.
 */
package com.elbebex.wms.ads.memorycache

import androidx.collection.LruCache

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

/**
 * The constructor is private, so the only instance is the one the companion builds.
 */
class MemoryCache private constructor() {
    /**
     * The capacity of 8 counts entries, because sizeOf is not overridden. For example, with ids a
     * to h stored, a get of a followed by a put of i evicts b, the least recently used entry.
     */
    private val googleNativeAdCache =
        LruCache<String, GoogleNativeAdWrapper>(8)
    private val googleBannerAdCache =
        LruCache<String, GoogleBannerAdWrapper>(8)
    private val googleInterstitialAdCache =
        LruCache<String, GoogleInterstitialAdWrapper>(8)
    private val googleNativeInterstitialAdCache =
        LruCache<String, GoogleNativeInterstitialAdWrapper>(8)
    private val googleRewardVideoAdCache =
        LruCache<String, GoogleRewardAdWrapper>(8)
    private val googleSplashAdCache =
        LruCache<String, GoogleSplashAdWrapper>(8)
    /**
     * New-splash wrappers are kept apart from googleSplashAdCache, so the same adId may hold one
     * of each.
     */
    private val googleNewSplashAdCache =
        LruCache<String, GoogleNewSplashAdWrapper>(8)
    private val googleFeedsAdCache =
        LruCache<String, GoogleFeedsAdWrapper>(8)
    private val facebookNativeAdCache =
        LruCache<String, FacebookNativeAdWrapper>(8)
    private val facebookBannerAdCache =
        LruCache<String, FacebookBannerAdWrapper>(8)
    private val facebookNativeBannerAdCache =
        LruCache<String, FacebookNativeBannerAdWrapper>(8)
    private val facebookInterstitialAdCache =
        LruCache<String, FacebookInterstitialAdWrapper>(8)
    private val facebookNativeInterstitialAdCache =
        LruCache<String, FacebookNativeInterstitialAdWrapper>(8)
    /**
     * The Facebook reward accessors drop "Video" from their names but read and write this cache.
     */
    private val facebookRewardVideoAdCache =
        LruCache<String, FacebookRewardVideoAdWrapper>(8)
    private val facebookSplashAdCache =
        LruCache<String, FacebookSplashAdWrapper>(8)
    private val facebookFeedsAdCache =
        LruCache<String, FacebookFeedsAdWrapper>(8)
    private val moPubBannerAdCache =
        LruCache<String, MoPubBannerAdWrapper>(8)

    /**
     * put replaces any wrapper already stored under adId. The replaced wrapper is dropped with no
     * further handling, because entryRemoved is not overridden.
     */
    @Synchronized
    fun putGoogleNativeAdCache(adId: String, data: GoogleNativeAdWrapper) {
        googleNativeAdCache.put(adId, data)
    }

    /**
     * Removing an id that is not present does nothing.
     */
    @Synchronized
    fun removeGoogleNativeAdCache(adId: String) {
        googleNativeAdCache.remove(adId)
    }

    fun getGoogleNativeAdCache(adId: String): GoogleNativeAdWrapper? {
        return googleNativeAdCache[adId]
    }

    /**
     * The parameter is named adView, but it is the wrapper that is stored, just as in the other
     * put methods.
     */
    @Synchronized
    fun putGoogleBannerAdCache(adId: String, adView: GoogleBannerAdWrapper) {
        googleBannerAdCache.put(adId, adView)
    }

    @Synchronized
    fun removeGoogleBannerAdCache(adId: String) {
        googleBannerAdCache.remove(adId)
    }

    fun getGoogleBannerAdCache(adId: String): GoogleBannerAdWrapper? {
        return googleBannerAdCache[adId]
    }

    @Synchronized
    fun putGoogleInterstitialAdCache(adId: String, data: GoogleInterstitialAdWrapper) {
        googleInterstitialAdCache.put(adId, data)
    }

    @Synchronized
    fun removeGoogleInterstitialAdCache(adId: String) {
        googleInterstitialAdCache.remove(adId)
    }

    fun getGoogleInterstitialAdCache(adId: String): GoogleInterstitialAdWrapper? {
        return googleInterstitialAdCache[adId]
    }

    /**
     * This works like the plain interstitial accessors, but it has its own cache, so native
     * interstitial entries never evict plain interstitial ones.
     */
    @Synchronized
    fun putGoogleNativeInterstitialAdCache(
        adId: String,
        data: GoogleNativeInterstitialAdWrapper
    ) {
        googleNativeInterstitialAdCache.put(adId, data)
    }

    @Synchronized
    fun removeGoogleNativeInterstitialAdCache(adId: String) {
        googleNativeInterstitialAdCache.remove(adId)
    }

    fun getGoogleNativeInterstitialAdCache(adId: String): GoogleNativeInterstitialAdWrapper? {
        return googleNativeInterstitialAdCache[adId]
    }

    /**
     * The wrapper type is GoogleRewardAdWrapper, while the cache and the accessor names say
     * RewardVideo.
     */
    @Synchronized
    fun putGoogleRewardVideoAdCache(adId: String, data: GoogleRewardAdWrapper) {
        googleRewardVideoAdCache.put(adId, data)
    }

    @Synchronized
    fun removeGoogleRewardVideoAdCache(adId: String) {
        googleRewardVideoAdCache.remove(adId)
    }

    fun getGoogleRewardVideoAdCache(adId: String): GoogleRewardAdWrapper? {
        return googleRewardVideoAdCache[adId]
    }

    @Synchronized
    fun putGoogleSplashAdCache(adId: String, data: GoogleSplashAdWrapper) {
        googleSplashAdCache.put(adId, data)
    }

    @Synchronized
    fun removeGoogleSplashAdCache(adId: String) {
        googleSplashAdCache.remove(adId)
    }

    fun getGoogleSplashAdCache(adId: String): GoogleSplashAdWrapper? {
        return googleSplashAdCache[adId]
    }

    @Synchronized
    fun putGoogleFeedsAdCache(adId: String, data: GoogleFeedsAdWrapper) {
        googleFeedsAdCache.put(adId, data)
    }

    @Synchronized
    fun removeGoogleFeedsAdCache(adId: String) {
        googleFeedsAdCache.remove(adId)
    }

    fun getGoogleFeedsAdCache(adId: String): GoogleFeedsAdWrapper? {
        return googleFeedsAdCache[adId]
    }

    /**
     * Storing here leaves googleSplashAdCache untouched, even for the same adId.
     */
    @Synchronized
    fun putGoogleNewSplashAdCache(adId: String, adView: GoogleNewSplashAdWrapper) {
        googleNewSplashAdCache.put(adId, adView)
    }

    @Synchronized
    fun removeGoogleNewSplashAdCache(adId: String) {
        googleNewSplashAdCache.remove(adId)
    }

    fun getGoogleNewSplashAdCache(adId: String): GoogleNewSplashAdWrapper? {
        return googleNewSplashAdCache[adId]
    }

    @Synchronized
    fun putFacebookNativeAdCache(adId: String, data: FacebookNativeAdWrapper) {
        facebookNativeAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookNativeAdCache(adId: String) {
        facebookNativeAdCache.remove(adId)
    }

    fun getFacebookNativeAdCache(adId: String): FacebookNativeAdWrapper? {
        return facebookNativeAdCache[adId]
    }

    @Synchronized
    fun putFacebookBannerAdCache(adId: String, data: FacebookBannerAdWrapper) {
        facebookBannerAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookBannerAdCache(adId: String) {
        facebookBannerAdCache.remove(adId)
    }

    fun getFacebookBannerAdCache(adId: String): FacebookBannerAdWrapper? {
        return facebookBannerAdCache[adId]
    }

    /**
     * Native banner wrappers have their own cache, separate from facebookBannerAdCache.
     */
    @Synchronized
    fun putFacebookNativeBannerAdCache(adId: String, data: FacebookNativeBannerAdWrapper) {
        facebookNativeBannerAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookNativeBannerAdCache(adId: String) {
        facebookNativeBannerAdCache.remove(adId)
    }

    fun getFacebookNativeBannerAdCache(adId: String): FacebookNativeBannerAdWrapper? {
        return facebookNativeBannerAdCache[adId]
    }

    @Synchronized
    fun putFacebookInterstitialAdCache(adId: String, data: FacebookInterstitialAdWrapper) {
        facebookInterstitialAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookInterstitialAdCache(adId: String) {
        facebookInterstitialAdCache.remove(adId)
    }

    fun getFacebookInterstitialAdCache(adId: String): FacebookInterstitialAdWrapper? {
        return facebookInterstitialAdCache[adId]
    }

    @Synchronized
    fun putFacebookNativeInterstitialAdCache(
        adId: String,
        data: FacebookNativeInterstitialAdWrapper
    ) {
        facebookNativeInterstitialAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookNativeInterstitialAdCache(adId: String) {
        facebookNativeInterstitialAdCache.remove(adId)
    }

    fun getFacebookNativeInterstitialAdCache(adId: String): FacebookNativeInterstitialAdWrapper? {
        return facebookNativeInterstitialAdCache[adId]
    }

    /**
     * This stores into facebookRewardVideoAdCache despite the shorter name. It follows the same
     * replace-on-put rule as the other caches.
     */
    @Synchronized
    fun putFacebookRewardAdCache(adId: String, data: FacebookRewardVideoAdWrapper) {
        facebookRewardVideoAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookRewardAdCache(adId: String) {
        facebookRewardVideoAdCache.remove(adId)
    }

    fun getFacebookRewardAdCache(adId: String): FacebookRewardVideoAdWrapper? {
        return facebookRewardVideoAdCache[adId]
    }

    @Synchronized
    fun putFacebookSplashAdCache(adId: String, data: FacebookSplashAdWrapper) {
        facebookSplashAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookSplashAdCache(adId: String) {
        facebookSplashAdCache.remove(adId)
    }

    fun getFacebookSplashAdCache(adId: String): FacebookSplashAdWrapper? {
        return facebookSplashAdCache[adId]
    }

    @Synchronized
    fun putFacebookFeedsAdCache(adId: String, data: FacebookFeedsAdWrapper) {
        facebookFeedsAdCache.put(adId, data)
    }

    @Synchronized
    fun removeFacebookFeedsAdCache(adId: String) {
        facebookFeedsAdCache.remove(adId)
    }

    fun getFacebookFeedsAdCache(adId: String): FacebookFeedsAdWrapper? {
        return facebookFeedsAdCache[adId]
    }

    /**
     * MoPub has only this banner cache, with the same 8-entry LRU limit.
     */
    @Synchronized
    fun putMoPubBannerAdCache(adId: String, adView: MoPubBannerAdWrapper) {
        moPubBannerAdCache.put(adId, adView)
    }

    @Synchronized
    fun removeMoPubBannerAdCache(adId: String) {
        moPubBannerAdCache.remove(adId)
    }

    fun getMoPubBannerAdCache(adId: String): MoPubBannerAdWrapper? {
        return moPubBannerAdCache[adId]
    }

    /**
     * The companion is named Instance. MemoryCache.instance and MemoryCache.getInstance() both
     * return the same object.
     */
    companion object Instance {
        /**
         * The JvmName renames the property getter to sharedInstance, because its default JVM name
         * would clash with the getInstance() function below. Java callers therefore see both
         * sharedInstance() and getInstance().
         */
        @get:JvmName("sharedInstance")
        val instance: MemoryCache by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = { MemoryCache() }
        )

        /**
         * The first access from any thread builds the cache exactly once under SYNCHRONIZED lazy
         * mode; later calls return that same object.
         */
        fun getInstance() = instance
    }
}
