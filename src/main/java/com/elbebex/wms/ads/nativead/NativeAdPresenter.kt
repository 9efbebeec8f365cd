/*
 * Picks one native ad, or a feed of them, for an ad unit by walking a priority string of platform
 * letters ('w', 'g', 'f') with a list of platform ad ids for the letters 'g' and 'f'. loadAd first
 * asks the cache model and hands its answer to NativeAdLoadCallback, while feedLoad starts the
 * walk straight from caller-supplied lists, and adCacheMiss builds the string and lists from a
 * strategy request. nextOrderByCache serves the first usable cached candidate to an attached view
 * and may start a replacement preload; once the string runs out, it either fans out background
 * requests through optimizationStrategyRt or hands over to nextOrderRt, which requests candidates
 * from the network in order. Request id, listener, numAdsRequested, isRt and the countdown are
 * shared by all of these, and every new load overwrites them.
 */
package com.elbebex.wms.ads.nativead

import com.google.android.gms.ads.nativead.NativeAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookFeedsAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeAdWrapper
import com.elbebex.wms.ads.bean.GoogleFeedsAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeAdWrapper
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.iinterface.INativeAdContract.IFacebookNativeAdView
import com.elbebex.wms.ads.iinterface.INativeAdContract.IGoogleNativeAdView
import com.elbebex.wms.ads.iinterface.INativeAdContract.INativeAdPresenter
import com.elbebex.wms.ads.iinterface.INativeAdContract.IWkNativeAdView
import com.elbebex.wms.ads.impl.AdCacheModel
import com.elbebex.wms.ads.impl.AdStrategyModel
import com.elbebex.wms.ads.impl.FacebookFeedsAdModel
import com.elbebex.wms.ads.impl.FacebookNativeAdModel
import com.elbebex.wms.ads.impl.GoogleFeedsAdModel
import com.elbebex.wms.ads.impl.GoogleNativeAdModel
import com.elbebex.wms.ads.impl.WkAdModel
import com.elbebex.wms.ads.listener.NativeAdListener
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookFeedsAdCallback
import com.elbebex.wms.ads.util.facebookNativeAdCallback
import com.elbebex.wms.ads.util.googleFeedsAdCallback
import com.elbebex.wms.ads.util.googleNativeAdCallback
import com.elbebex.wms.ads.util.isLastAd
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.removeItem
import com.elbebex.wms.ads.util.wkAdCallback
import com.jaltabex.ssp.openrtb.AdxRspProto.Adspace

/**
 * Views are attached through the attach methods, and loadAd or feedLoad then starts a walk. Ads go
 * to whichever view is attached when they arrive. Failures mostly reach nativeAdListener, but a
 * failure on the last candidate in nextOrderRt goes to a view instead.
 */
class NativeAdPresenter : INativeAdPresenter {

    /**
     * Replaced on every loadAd and feedLoad. Every call on it uses ?., so a null listener silently
     * drops failures, while ads still reach the views.
     */
    internal var nativeAdListener: NativeAdListener? = null

    /**
     * Set on each loadAd and feedLoad. Every report and model request of that load carries it.
     */
    internal var reqId: String? = null

    /**
     * Only feedLoad assigns this, and loadAd leaves it as it is, so reports from a loadAd that
     * follows a feedLoad still carry the feed's value.
     */
    internal var esi: String? = null

    /**
     * Copied into the sdkOptions of the Google models and the Facebook native model before their
     * loads; feedLoad does not change it.
     */
    internal var adOptions: AdOptions? = null

    /**
     * Receives Google ads from both walks, and failures from nextOrderRt when the last Google id
     * fails. With no view attached, the ad is dropped, yet the walk still counts it as served and
     * stops.
     */
    internal var googleNativeAdView: IGoogleNativeAdView? = null

    /**
     * Facebook counterpart of googleNativeAdView, with the same rule: a null view drops the ad and
     * the walk still ends.
     */
    internal var facebookNativeAdView: IFacebookNativeAdView? = null

    /**
     * False for the first cache walk. It becomes true only when the countdown ends the wait, and
     * loadAd and feedLoad reset it.
     */
    internal var isRt = false

    /**
     * Receives wk ads as a single Adspace, or as a list when more than one ad was requested.
     */
    internal var wkNativeAdView: IWkNativeAdView? = null

    /**
     * These models are created on first use and reused by every load on this presenter. Fields set
     * on them (preType, sdkOptions, numAdsRequested, funId) persist from one call to the next, so
     * each path assigns the ones it relies on right before calling loadAd.
     */
    internal val googleAdModel by lazy {
        GoogleNativeAdModel()
    }

    internal val faceBookAdModel by lazy {
        FacebookNativeAdModel()
    }

    internal val googleFeedsAdModel by lazy {
        GoogleFeedsAdModel()
    }

    internal val facebookFeedsAdModel by lazy {
        FacebookFeedsAdModel()
    }

    /**
     * funId is chosen per call: "reqadinviewshow" for plain loads and preloads, and
     * "reqcacheexpire" for a request that waits on its result. optimizationStrategyRt chooses
     * between "reqcacheexpire" and "reqcacheunhit".
     */
    internal val wkAdModel by lazy {
        WkAdModel()
    }

    /**
     * First step of loadAd. Declared through IContract.IAdModel<AdWrapper> and used nowhere else
     * in this class.
     */
    private val cacheModel: IContract.IAdModel<AdWrapper> by lazy {
        AdCacheModel()
    }

    /**
     * Lookups and writes go through this object by platform ad id. An isLoading marker or a served
     * ad written here is what a later walk of the same id sees.
     */
    internal val memoryCache = MemoryCache.getInstance()

    /**
     * Used only by adCacheMiss, to fetch the strategy when the cache model has none.
     */
    private val strategyModel by lazy {
        AdStrategyModel()
    }

    /**
     * Holds at most one countdown. optimizationStrategyRt, loadAd and feedLoad all cancel the
     * current one before anything else can start.
     */
    private var countDownTimer: DefineCountDownTimer? = null

    /**
     * Views are read when an ad arrives rather than captured at load time. A view attached after
     * loadAd still receives later results, and passing null detaches it.
     */
    override fun attachFacebookNativeAdView(view: IFacebookNativeAdView?) {
        facebookNativeAdView = view
    }

    override fun attachGoogleNativeAdView(view: IGoogleNativeAdView?) {
        googleNativeAdView = view
    }

    override fun attachWkNativeAdView(view: IWkNativeAdView?) {
        wkNativeAdView = view
    }

    /**
     * Any value above 1 switches every path (cache lookups, network requests, fan-out) to the
     * feeds models and caches. Only loadAd sets it, so feedLoad reuses the count from the last
     * loadAd, or 1.
     */
    internal var numAdsRequested: Int = 1

    /**
     * Entry point for a normal load. It records the settings for this walk, then lets the cache
     * model and NativeAdLoadCallback decide how the walk continues.
     */
    override fun loadAd(
        adUnitId: String?,
        nativeAdListener: NativeAdListener?,
        adOptions: AdOptions?,
        numAdsRequested: Int
    ) {
        // Returns before any report or state change. An earlier load's listener, request id and
        // countdown stay as they were.
        if (adUnitId.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(-1, "Illegal Argument:adUnitId is null.")
            return
        }
        // A missing listener is only logged and the load goes on, so ads can still reach the views
        // while failures are lost.
        if (nativeAdListener == null) {
            logE("NativeAdListener is null.")
        }
        logE("load NativeAd wk id:$adUnitId")
        // The anonymous callbacks in nextOrderRt read this field when they fire. A late answer to
        // an earlier load therefore reports and delivers under this newer id.
        reqId = BLPlatform.getReqId()
        // Reported before the listener and options are stored, using the new id and no esi.
        dcReport(adUnitId, "adshowchance", sdkDebug = null, reqId = reqId)
        this.nativeAdListener = nativeAdListener
        this.numAdsRequested = numAdsRequested
        this.adOptions = adOptions
        // Clears a flag left by an earlier timer pass, so this walk treats expired entries as
        // misses again, and stops an earlier load's countdown so it cannot answer this one.
        isRt = false
        cancelTimer()
        // For example, numAdsRequested 3 gives googleFeedsAdModel the options and a count of 3,
        // and gives facebookFeedsAdModel the count only. With 1, the two native models get the
        // options and the feeds models keep their earlier settings.
        if (numAdsRequested > 1) {
            googleFeedsAdModel.sdkOptions = adOptions
            googleFeedsAdModel.numAdsRequested = numAdsRequested
            facebookFeedsAdModel.numAdsRequested = numAdsRequested
        } else {
            googleAdModel.sdkOptions = adOptions
            faceBookAdModel.sdkOptions = adOptions
        }
        // The cache model's answer goes to NativeAdLoadCallback, which holds the listener, this
        // presenter and the unit id.
        cacheModel.loadAd(adUnitId, null, reqId, null, NativeAdLoadCallback(nativeAdListener, this, adUnitId))
    }

    /**
     * Single entry for a walk from feedLoad and adCacheMiss; it passes its arguments on to the
     * cache walk unchanged.
     */
    internal fun nextOrder(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        nextOrderByCache(adWrapper, adUnitId, source, googleAdIdList, facebookAdIdList)
    }

    /**
     * Walks the letters of source against the caches. A letter stays at the front while its id
     * list still has entries: each miss drops the first id, and an empty list drops the letter.
     * For example, "gfw" with Google [g1, g2] and Facebook [f1] checks g1, g2, f1 and then the wk
     * cache. The first hit is served and ends the walk. On the pass started by the countdown
     * (isRt), a miss on the final candidate ends the walk with a failure instead of moving on.
     */
    internal fun nextOrderByCache(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        // The walk ran out of letters. With experimentSwitch "1", the first pass starts the
        // fan-out and the countdown, and the countdown's pass fails with 100016. Any other value
        // goes to the network walk.
        if (source.isNullOrEmpty()) {
            if (adWrapper.experimentSwitch == "1") {
                if (isRt) {
                    nativeAdListener?.onAdFailedToLoad(
                        100016,
                        "NativeAd: $adUnitId  no proper ads to show."
                    )
                } else {
                    optimizationStrategyRt(adWrapper)
                }
            } else {
                // Restarts from the wrapper's full source and arrays, because by now the arguments
                // have been trimmed to nothing.
                nextOrderRt(adWrapper, adUnitId, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
            }
            return
        }
        // Dispatches on the first letter only, in either case. A letter other than w, g or f ends
        // the walk here without calling the listener or any view.
        when (source[0]) {
            'w', 'W' -> {
                if (!isRt) {
                    logE("load cache NativeAd wk id:$adUnitId")
                }
                // The wk cache is keyed by the unit id itself, since wk has no id list; each 'w'
                // letter means one lookup.
                val cache = getWkCacheAd(adUnitId)
                // && binds tighter than ||. A fresh ad hits on every pass, an ad that expired(...)
                // reports as expired hits only when isRt is set, and a null ad never hits.
                if (cache?.ad != null &&
                    !expired(adWrapper.expireTime, cache.time)
                    || isRt && cache?.ad != null
                ) {
                    // Hit and miss reports are sent only on the first pass, so the countdown's
                    // second walk does not count the same chance twice.
                    if (!isRt) {
                        dcReport(
                            adUnitId,
                            "cachehit",
                            "w",
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                    }
                    // The cached Adspace is wrapped in a one-element list, so a feed served from
                    // the wk cache holds one ad whatever count was requested.
                    if (numAdsRequested > 1) {
                        val list = mutableListOf<Adspace>()
                        list.add(cache.ad!!)
                        wkNativeAdView?.receiveWkFeedsAdSuccess(list, reqId)
                    } else {
                        wkNativeAdView?.receiveWkAdSuccess(
                            cache?.ad,
                            reqId,
                            adWrapper
                        )
                    }
                    // Refreshes the served entry. When isReqRemoveAd(cacheStrategy) is false, the
                    // served ad is deleted first; when it is true, the ad stays. The same flag
                    // goes to wkAdCallback, and the unit is marked as loading before the request
                    // starts.
                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                        if (!isReqRemoveAd(adWrapper.cacheStrategy)) {
                            delWkCacheAd(adUnitId)
                        }
                        putWkAdIsLoading(adUnitId, true)
                        // Set on the shared model right before the call, because other paths leave
                        // it with other values.
                        wkAdModel.funId = "reqadinviewshow"
                        wkAdModel.preType = 2
                        wkAdModel.loadAd(
                            adUnitId,
                            null,
                            reqId,
                            adWrapper.sdkDebug,
                            wkAdCallback.invoke(
                                adUnitId,
                                isReqRemoveAd(adWrapper.cacheStrategy)
                            )
                        )
                    }
                } else {
                    // A miss: the ad is absent, or it has expired on the first pass.
                    if (!isRt) {
                        dcReport(
                            adUnitId,
                            "cacheunhit",
                            "w",
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                    }
                    // Fails only on the countdown's pass, and only when 'w' is the last letter
                    // left. The order is: still loading gives 100015, a positive stored errorCode
                    // is passed through, and anything else (for example an errorCode of 0 or null)
                    // gives -7.
                    if (isRt && source.length == 1) {
                        if (cache?.isLoading == true) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "w",
                                errorCode = "100015",
                                esi = esi,
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            nativeAdListener?.onAdFailedToLoad(
                                100015,
                                "NativeAd wk $adUnitId request timed out."
                            )
                        } else if (cache?.errorCode != null && cache.errorCode!! > 0) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "w",
                                errorCode = cache.errorCode.toString(),
                                esi = esi,
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            nativeAdListener?.onAdFailedToLoad(
                                cache.errorCode,
                                "NativeAd wk $adUnitId  show fail."
                            )
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "w",
                                errorCode = "-7",
                                esi = esi,
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            nativeAdListener?.onAdFailedToLoad(
                                -7,
                                "NativeAd wk $adUnitId ad is null."
                            )
                        }
                    } else {
                        // Drops the 'w' and moves on: for example, "wgf" becomes "gf" with the
                        // same lists.
                        nextOrderByCache(
                            adWrapper, adUnitId,
                            source.removeRange(0, 1), googleAdIdList, facebookAdIdList
                        )
                    }
                }
            }
            'g', 'G' -> {
                // A 'g' with a null or empty list is skipped by dropping the letter. This is also
                // how the letter leaves once each of its ids has missed.
                if (googleAdIdList == null || googleAdIdList.isEmpty()) {
                    nextOrderByCache(
                        adWrapper, adUnitId,
                        source.removeRange(0, 1), googleAdIdList, facebookAdIdList
                    )
                } else {
                    if (!isRt) {
                        logE("load cache NativeAd google id:${googleAdIdList[0]}")
                    }
                    // Feeds and single ads sit in separate caches, so a cached single ad never
                    // satisfies a feed request, and a cached feed never satisfies a single-ad
                    // request.
                    if (numAdsRequested > 1) {
                        val cache = memoryCache.getGoogleFeedsAdCache(googleAdIdList[0])
                        // Same hit rule as the wk branch, applied to the first Google id.
                        if (cache?.ad != null &&
                            !expired(adWrapper.expireTime, cache.time.toString())
                            || isRt && cache?.ad != null
                        ) {
                            val id = googleAdIdList[0]
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "g",
                                    id,
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            googleNativeAdView?.receiveGoogleFeedsAdSuccess(
                                cache.ad,
                                id,
                                reqId
                            )
                            // When isReqRemoveAd(cacheStrategy) is true, the entry keeps the
                            // served ad and its time in a fresh wrapper. Otherwise it becomes an
                            // empty isLoading wrapper. The Google feeds model then reloads the
                            // same id, and the result goes to googleFeedsAdCallback.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putGoogleFeedsAdCache(
                                        id,
                                        GoogleFeedsAdWrapper(cache.ad, cache.time, true)
                                    )
                                } else {
                                    memoryCache.putGoogleFeedsAdCache(
                                        id,
                                        GoogleFeedsAdWrapper(isLoading = true)
                                    )
                                }
                                // All three fields are reassigned because the shared feeds model
                                // may have been set up by another path since loadAd.
                                googleFeedsAdModel.preType = 2
                                googleFeedsAdModel.sdkOptions = adOptions
                                googleFeedsAdModel.numAdsRequested = numAdsRequested
                                googleFeedsAdModel.loadAd(
                                    adUnitId,
                                    id,
                                    reqId,
                                    adWrapper.sdkDebug,
                                    googleFeedsAdCallback.invoke(
                                        id,
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "g",
                                    googleAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            // isLastAd(source, googleAdIdList) decides whether this id is the last
                            // candidate, and only then does the countdown's pass fail instead of
                            // moving on. With no entry at all, cache?.errorCode is null: the
                            // listener gets null, and the report carries the text "null".
                            if (isRt && isLastAd(source, googleAdIdList)) {
                                if (cache?.isLoading == true) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdIdList[0],
                                        errorCode = "100015",
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        100015,
                                        "NativeAd google feeds ${googleAdIdList[0]} request timed out."
                                    )
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdIdList[0],
                                        errorCode = cache?.errorCode.toString(),
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        cache?.errorCode,
                                        "NativeAd google feeds ${googleAdIdList[0]}  show fail."
                                    )
                                }
                            } else {
                                // Keeps the letter and drops the first id: for example, "gf" with
                                // [g1, g2] continues as "gf" with [g2].
                                nextOrderByCache(
                                    adWrapper, adUnitId, source,
                                    removeItem(googleAdIdList, 0), facebookAdIdList
                                )
                            }
                        }
                    } else {
                        // Single-ad counterpart of the feeds lookup above, with the same hit rule
                        // and refresh steps.
                        val cache = memoryCache.getGoogleNativeAdCache(googleAdIdList[0])
                        if (cache?.ad != null &&
                            !expired(adWrapper.expireTime, cache.time.toString())
                            || isRt && cache?.ad != null
                        ) {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "g",
                                    googleAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            googleNativeAdView?.receiveGoogleAdSuccess(
                                cache.ad,
                                googleAdIdList[0],
                                reqId,
                                adWrapper
                            )
                            // Refresh uses the same isReqRemoveAd rule as the feeds branch,
                            // writing into the native cache and reloading through googleAdModel.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putGoogleNativeAdCache(
                                        googleAdIdList[0],
                                        GoogleNativeAdWrapper(cache.ad, cache.time, true)
                                    )
                                } else {
                                    memoryCache.putGoogleNativeAdCache(
                                        googleAdIdList[0],
                                        GoogleNativeAdWrapper(isLoading = true)
                                    )
                                }
                                googleAdModel.preType = 2
                                googleAdModel.sdkOptions = adOptions
                                googleAdModel.loadAd(
                                    adUnitId,
                                    googleAdIdList[0],
                                    reqId,
                                    adWrapper.sdkDebug,
                                    googleNativeAdCallback.invoke(
                                        googleAdIdList[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "g",
                                    googleAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            // Same failure order as the feeds branch: 100015 while loading,
                            // otherwise the stored errorCode, which may be null.
                            if (isRt && isLastAd(source, googleAdIdList)) {
                                if (cache?.isLoading == true) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdIdList[0],
                                        errorCode = "100015",
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        100015,
                                        "NativeAd google ${googleAdIdList[0]} request timed out."
                                    )
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdIdList[0],
                                        errorCode = cache?.errorCode.toString(),
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        cache?.errorCode,
                                        "NativeAd google ${googleAdIdList[0]}  show fail."
                                    )
                                }
                            } else {
                                nextOrderByCache(
                                    adWrapper, adUnitId, source,
                                    removeItem(googleAdIdList, 0), facebookAdIdList
                                )
                            }
                        }
                    }
                }
            }
            'f', 'F' -> {
                // A Facebook letter with no ids left is dropped, just as for Google.
                if (facebookAdIdList == null || facebookAdIdList.isEmpty()) {
                    nextOrderByCache(
                        adWrapper, adUnitId, source.removeRange(0, 1),
                        googleAdIdList, facebookAdIdList
                    )
                } else {
                    if (!isRt) {
                        logE("load cache NativeAd facebook id:${facebookAdIdList[0]}")
                    }
                    // Facebook feeds follow the Google feeds branch step for step, using the
                    // Facebook feeds cache and model.
                    if (numAdsRequested > 1) {
                        val cache = memoryCache.getFacebookFeedsAdCache(facebookAdIdList[0])
                        if (cache?.ad != null &&
                            !expired(adWrapper.expireTime, cache.time.toString())
                            || isRt && cache?.ad != null
                        ) {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "f",
                                    facebookAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            facebookNativeAdView?.receiveFacebookFeedsAdSuccess(
                                cache.ad,
                                facebookAdIdList[0],
                                reqId
                            )
                            // The Facebook feeds model gets no sdkOptions here, only preType and
                            // the count.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putFacebookFeedsAdCache(
                                        facebookAdIdList[0],
                                        FacebookFeedsAdWrapper(cache.ad, cache.time, true)
                                    )
                                } else {
                                    memoryCache.putFacebookFeedsAdCache(
                                        facebookAdIdList[0],
                                        FacebookFeedsAdWrapper(isLoading = true)
                                    )
                                }
                                facebookFeedsAdModel.preType = 2
                                facebookFeedsAdModel.numAdsRequested = numAdsRequested
                                facebookFeedsAdModel.loadAd(
                                    adUnitId,
                                    facebookAdIdList[0],
                                    reqId,
                                    adWrapper.sdkDebug,
                                    facebookFeedsAdCallback.invoke(
                                        facebookAdIdList[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "f",
                                    facebookAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            // Last Facebook feeds id on the countdown's pass: 100015 while it is
                            // loading, otherwise the stored errorCode.
                            if (isRt && isLastAd(source, facebookAdIdList)) {
                                if (cache?.isLoading == true) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        errorCode = "100015",
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        100015,
                                        "NativeAd fb feeds ${facebookAdIdList[0]} request timed out."
                                    )
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        errorCode = cache?.errorCode.toString(),
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        cache?.errorCode,
                                        "NativeAd fb feeds ${facebookAdIdList[0]}  show fail."
                                    )
                                }
                            } else {
                                nextOrderByCache(
                                    adWrapper, adUnitId, source,
                                    googleAdIdList, removeItem(facebookAdIdList, 0)
                                )
                            }
                        }
                    } else {
                        // Single Facebook ads add one more test: an ad whose isAdInvalidated is
                        // not false counts as a miss on both passes, even when it is fresh.
                        val cache = memoryCache.getFacebookNativeAdCache(facebookAdIdList[0])
                        if (cache?.ad != null &&
                            !expired(adWrapper.expireTime, cache.time.toString())
                            && cache.ad?.isAdInvalidated == false
                            || isRt && cache?.ad != null && cache.ad?.isAdInvalidated == false
                        ) {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "f",
                                    facebookAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            facebookNativeAdView?.receiveFacebookAdSuccess(
                                cache.ad,
                                facebookAdIdList[0],
                                reqId,
                                adWrapper
                            )
                            // Same isReqRemoveAd refresh rule, through faceBookAdModel with the
                            // current options.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putFacebookNativeAdCache(
                                        facebookAdIdList[0],
                                        FacebookNativeAdWrapper(cache.ad, cache.time, true)
                                    )
                                } else {
                                    memoryCache.putFacebookNativeAdCache(
                                        facebookAdIdList[0],
                                        FacebookNativeAdWrapper(isLoading = true)
                                    )
                                }
                                faceBookAdModel.preType = 2
                                faceBookAdModel.sdkOptions = adOptions
                                faceBookAdModel.loadAd(
                                    adUnitId,
                                    facebookAdIdList[0],
                                    reqId,
                                    adWrapper.sdkDebug,
                                    facebookNativeAdCallback.invoke(
                                        facebookAdIdList[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "f",
                                    facebookAdIdList[0],
                                    esi = esi,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                            }
                            // On the last Facebook id, the countdown's pass reports 100015 while
                            // loading, 100007 when an invalidated ad is present, and otherwise the
                            // stored errorCode.
                            if (isRt && isLastAd(source, facebookAdIdList)) {
                                if (cache?.isLoading == true) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        errorCode = "100015",
                                        esi = esi,
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    nativeAdListener?.onAdFailedToLoad(
                                        100015,
                                        "NativeAd fb ${facebookAdIdList[0]} request timed out."
                                    )
                                } else {
                                    // An ad can be present yet rejected here only because it was
                                    // invalidated, so that case gets its own code.
                                    if (cache?.ad != null && cache.ad?.isAdInvalidated == true) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail",
                                            "f",
                                            facebookAdIdList[0],
                                            errorCode = "100007",
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        nativeAdListener?.onAdFailedToLoad(
                                            100007,
                                            "ad isAdInvalidated."
                                        )
                                    } else {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail",
                                            "f",
                                            facebookAdIdList[0],
                                            errorCode = cache?.errorCode.toString(),
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        nativeAdListener?.onAdFailedToLoad(
                                            cache?.errorCode,
                                            "NativeAd fb ${facebookAdIdList[0]}  show fail."
                                        )
                                    }
                                }
                            } else {
                                // Drops the first Facebook id and keeps the letter.
                                nextOrderByCache(
                                    adWrapper, adUnitId, source,
                                    googleAdIdList, removeItem(facebookAdIdList, 0)
                                )
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Network walk, taken when the cache walk is exhausted and experimentSwitch is not "1". When
     * ncrt is null, empty or "0", each candidate's request is fired without waiting and the walk
     * moves straight on. Otherwise it waits for each answer and falls through to the next
     * candidate on failure.
     */
    private fun nextOrderRt(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        // Also reached right after a fire-and-forget walk. For example, "wg" with [g1] and no ncrt
        // sends the wk and g1 requests, then reports -6 while both are still in flight.
        if (source.isNullOrEmpty()) {
            nativeAdListener?.onAdFailedToLoad(
                -6,
                "NativeAd: $adUnitId source is null or no proper ads to show."
            )
            return
        }
        when (source[0]) {
            'w', 'W' -> {
                // Without ncrt, the answer goes only to wkAdCallback, and the walk continues at
                // once with the next letter.
                val ncrt = adWrapper.ncrt
                if (ncrt.isNullOrEmpty() || ncrt == "0") {
                    wkAdModel.funId = "reqadinviewshow"
                    wkAdModel.loadAd(
                        adUnitId,
                        null,
                        reqId,
                        adWrapper.sdkDebug,
                        wkAdCallback.invoke(adUnitId, false)
                    )
                    nextOrderRt(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdIdList,
                        facebookAdIdList
                    )
                    return
                }
                // With ncrt set, the walk waits for this answer before deciding where to go next.
                dcReport(
                    adUnitId,
                    "adrtrequest", "w",
                    esi = esi,
                    reqId = reqId,
                    sdkDebug = adWrapper.sdkDebug
                )
                wkAdModel.funId = "reqcacheexpire"
                wkAdModel.loadAd(adUnitId, null, reqId, adWrapper.sdkDebug, object :
                    AdCallback<List<Adspace>> {
                    override fun loadSuccess(ad: List<Adspace>) {
                        // Only the first Adspace is checked. If it holds no ad, the walk moves on
                        // to the next letter as if the request had failed.
                        if (ad[0].hasAd()) {
                            // A feed request receives the whole returned list, and a single
                            // request receives its first element.
                            if (numAdsRequested > 1) {
                                wkNativeAdView?.receiveWkFeedsAdSuccess(ad, reqId)
                            } else {
                                wkNativeAdView?.receiveWkAdSuccess(ad[0], reqId, adWrapper)
                            }
                            // The preload switches funId back to "reqadinviewshow", sets preType 2
                            // and sends its result to wkAdCallback with false.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                wkAdModel.funId = "reqadinviewshow"
                                wkAdModel.preType = 2
                                wkAdModel.loadAd(
                                    adUnitId,
                                    null,
                                    reqId,
                                    adWrapper.sdkDebug,
                                    wkAdCallback.invoke(adUnitId, false))
                            }
                        } else {
                            nextOrderRt(
                                adWrapper, adUnitId,
                                source.removeRange(0, 1),
                                googleAdIdList, facebookAdIdList
                            )
                        }
                    }

                    // A wk failure never ends the walk here. If 'w' was the last letter, the next
                    // call sees an empty source and reports -6 to the listener.
                    override fun loadFailed(errorCode: Int?, message: String?) {
                        logE("Error: NativeAd wk id $adUnitId errorCode=$errorCode,messsage:$message")
                        nextOrderRt(
                            adWrapper,
                            adUnitId,
                            source.removeRange(0, 1),
                            googleAdIdList,
                            facebookAdIdList
                        )
                    }
                })
            }
            'g', 'G' -> {
                // Skips 'g' when it has no ids, returning so that nothing below runs on an empty
                // list.
                if (googleAdIdList == null || googleAdIdList.isEmpty()) {
                    nextOrderRt(
                        adWrapper, adUnitId,
                        source.removeRange(0, 1), googleAdIdList, facebookAdIdList
                    )
                    return
                }
                logE("load NativeAd google id:" + googleAdIdList[0])
                // The ncrt rule is checked again for each id, with the same result for the whole
                // walk since it comes from the same wrapper.
                if (numAdsRequested > 1) {
                    val ncrt = adWrapper.ncrt
                    if (ncrt.isNullOrEmpty() || ncrt == "0") {
                        googleFeedsAdModel.loadAd(
                            adUnitId,
                            googleAdIdList[0],
                            reqId, adWrapper.sdkDebug,
                            googleFeedsAdCallback.invoke(googleAdIdList[0], false)
                        )
                        // Fire-and-forget: the next Google id is requested immediately, so every
                        // listed id gets a request.
                        nextOrderRt(
                            adWrapper, adUnitId, source,
                            removeItem(googleAdIdList, 0), facebookAdIdList
                        )
                    } else {
                        // Waiting path: every later step happens inside the callback.
                        dcReport(
                            adUnitId,
                            "adrtrequest", "g", googleAdIdList[0],
                            esi = esi,
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        googleFeedsAdModel.loadAd(
                            adUnitId,
                            googleAdIdList[0],
                            reqId, adWrapper.sdkDebug, object :
                                AdCallback<List<NativeAd>> {
                                // Delivered without any check on the list's contents, then
                                // optionally refreshed through googleFeedsAdCallback.
                                override fun loadSuccess(ad: List<NativeAd>) {
                                    googleNativeAdView?.receiveGoogleFeedsAdSuccess(
                                        ad,
                                        googleAdIdList[0],
                                        reqId
                                    )
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        googleFeedsAdModel.preType = 2
                                        googleFeedsAdModel.sdkOptions = adOptions
                                        googleFeedsAdModel.numAdsRequested = numAdsRequested
                                        googleFeedsAdModel.loadAd(adUnitId, googleAdIdList[0], reqId, adWrapper.sdkDebug,
                                            googleFeedsAdCallback.invoke(googleAdIdList[0], false))
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: FeedsAd Google id " + googleAdIdList[0].toString() + " errorCode=" + errorCode + ",messsage:" + message)
                                    // On the last candidate, the failure goes to the Google view's
                                    // receiveGoogleAdFailed rather than to the listener, even for
                                    // feeds. Otherwise the walk tries the next id.
                                    if (isLastAd(source, googleAdIdList)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail", "g", googleAdIdList[0],
                                            errorCode = errorCode.toString(),
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        googleNativeAdView?.receiveGoogleAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderRt(
                                            adWrapper, adUnitId, source,
                                            removeItem(googleAdIdList, 0), facebookAdIdList
                                        )
                                    }
                                }
                            })
                    }
                } else {
                    val ncrt = adWrapper.ncrt
                    // Single Google ads use the same two modes as feeds, through googleAdModel and
                    // googleNativeAdCallback.
                    if (ncrt.isNullOrEmpty() || ncrt == "0") {
                        googleAdModel.loadAd(
                            adUnitId,
                            googleAdIdList[0],
                            reqId, adWrapper.sdkDebug,
                            googleNativeAdCallback.invoke(googleAdIdList[0], false)
                        )
                        nextOrderRt(
                            adWrapper, adUnitId, source,
                            removeItem(googleAdIdList, 0), facebookAdIdList
                        )
                    } else {
                        dcReport(
                            adUnitId,
                            "adrtrequest", "g", googleAdIdList[0],
                            esi = esi,
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        googleAdModel.loadAd(
                            adUnitId,
                            googleAdIdList[0],
                            reqId, adWrapper.sdkDebug, object :
                                AdCallback<NativeAd> {
                                override fun loadSuccess(ad: NativeAd) {
                                    googleNativeAdView?.receiveGoogleAdSuccess(
                                        ad,
                                        googleAdIdList[0],
                                        reqId,
                                        adWrapper
                                    )
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        googleAdModel.preType = 2
                                        googleAdModel.sdkOptions = adOptions
                                        googleAdModel.loadAd(adUnitId, googleAdIdList[0], reqId, adWrapper.sdkDebug,
                                            googleNativeAdCallback.invoke(googleAdIdList[0], false))
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: NativeAd  Google id " + googleAdIdList[0].toString() + " errorCode=" + errorCode + ",messsage:" + message)
                                    // Same last-candidate rule: report, then hand the error code
                                    // and message to the view.
                                    if (isLastAd(source, googleAdIdList)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail", "g", googleAdIdList[0],
                                            errorCode = errorCode.toString(),
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        googleNativeAdView?.receiveGoogleAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderRt(
                                            adWrapper, adUnitId, source,
                                            removeItem(googleAdIdList, 0), facebookAdIdList
                                        )
                                    }
                                }
                            })
                    }
                }
            }
            'f', 'F' -> {
                // Skips 'f' when it has no ids.
                if (facebookAdIdList == null || facebookAdIdList.isEmpty()) {
                    nextOrderRt(
                        adWrapper, adUnitId,
                        source.removeRange(0, 1), googleAdIdList, facebookAdIdList
                    )
                    return
                }
                logE("load NativeAd facebook id:" + facebookAdIdList[0])
                if (numAdsRequested > 1) {
                    val ncrt = adWrapper.ncrt
                    // Fire-and-forget for each Facebook feeds id, then the next id.
                    if (ncrt.isNullOrEmpty() || ncrt == "0") {
                        facebookFeedsAdModel.loadAd(
                            adUnitId,
                            facebookAdIdList[0],
                            reqId, adWrapper.sdkDebug,
                            facebookFeedsAdCallback.invoke(facebookAdIdList[0], false)
                        )
                        nextOrderRt(
                            adWrapper, adUnitId, source,
                            googleAdIdList, removeItem(facebookAdIdList, 0)
                        )
                    } else {
                        dcReport(
                            adUnitId,
                            "adrtrequest", "f", facebookAdIdList[0],
                            esi = esi,
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        facebookFeedsAdModel.loadAd(
                            adUnitId,
                            facebookAdIdList[0],
                            reqId, adWrapper.sdkDebug, object :
                                AdCallback<List<com.facebook.ads.NativeAd>> {
                                override fun loadSuccess(ad: List<com.facebook.ads.NativeAd>) {
                                    facebookNativeAdView?.receiveFacebookFeedsAdSuccess(
                                        ad,
                                        facebookAdIdList[0],
                                        reqId
                                    )
                                    // The preload sets only preType and the count on the Facebook
                                    // feeds model.
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        facebookFeedsAdModel.preType = 2
                                        facebookFeedsAdModel.numAdsRequested = numAdsRequested
                                        facebookFeedsAdModel.loadAd(adUnitId, facebookAdIdList[0], reqId, adWrapper.sdkDebug,
                                            facebookFeedsAdCallback.invoke(facebookAdIdList[0], false))
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: FeedsAd Facebook id " + facebookAdIdList[0].toString() + " errorCode=" + errorCode + ",messsage:" + message)
                                    // The final Facebook feeds failure goes to
                                    // receiveFacebookAdFailed on the view.
                                    if (isLastAd(source, facebookAdIdList)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail", "f", facebookAdIdList[0],
                                            errorCode = errorCode.toString(),
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        facebookNativeAdView?.receiveFacebookAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderRt(
                                            adWrapper, adUnitId, source, googleAdIdList,
                                            removeItem(facebookAdIdList, 0)
                                        )
                                    }
                                }
                            })
                    }
                } else {
                    val ncrt = adWrapper.ncrt
                    // Single Facebook ads, using the same two modes.
                    if (ncrt.isNullOrEmpty() || ncrt == "0") {
                        faceBookAdModel.loadAd(
                            adUnitId,
                            facebookAdIdList[0],
                            reqId, adWrapper.sdkDebug,
                            facebookNativeAdCallback.invoke(facebookAdIdList[0], false)
                        )
                        nextOrderRt(
                            adWrapper,
                            adUnitId,
                            source,
                            googleAdIdList,
                            removeItem(facebookAdIdList, 0)
                        )
                    } else {
                        dcReport(
                            adUnitId,
                            "adrtrequest", "f", facebookAdIdList[0],
                            esi = esi,
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        faceBookAdModel.loadAd(
                            adUnitId,
                            facebookAdIdList[0],
                            reqId, adWrapper.sdkDebug, object : AdCallback<com.facebook.ads.NativeAd> {
                                override fun loadSuccess(ad: com.facebook.ads.NativeAd) {
                                    // An invalidated ad is sent into this object's own loadFailed
                                    // with 100007, so it follows the same last-candidate rule as a
                                    // real failure.
                                    if (ad.isAdInvalidated) {
                                        loadFailed(100007, "ad isAdInvalidated.")
                                        return
                                    }
                                    facebookNativeAdView?.receiveFacebookAdSuccess(
                                        ad,
                                        facebookAdIdList[0],
                                        reqId,
                                        adWrapper
                                    )
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        faceBookAdModel.preType = 2
                                        faceBookAdModel.sdkOptions = adOptions
                                        faceBookAdModel.loadAd(
                                            adUnitId,
                                            facebookAdIdList[0],
                                            reqId,
                                            adWrapper.sdkDebug,
                                            facebookNativeAdCallback.invoke
                                                (facebookAdIdList[0], false)
                                        )
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: NativeAd Facebook id " + facebookAdIdList[0].toString() + " errorCode=" + errorCode + ",messsage:" + message)
                                    // The last Facebook id reports adshowfail and passes the error
                                    // code and message to the view. Earlier ids fall through to
                                    // the next one.
                                    if (isLastAd(source, facebookAdIdList)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail", "f", facebookAdIdList[0],
                                            errorCode = errorCode.toString(),
                                            esi = esi,
                                            reqId = reqId,
                                            sdkDebug = adWrapper.sdkDebug
                                        )
                                        facebookNativeAdView?.receiveFacebookAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderRt(
                                            adWrapper, adUnitId, source, googleAdIdList,
                                            removeItem(facebookAdIdList, 0)
                                        )
                                    }
                                }
                            })
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     *  cacheModel getAd,but cache miss
     * @param adId String
     * @param adWrapper AdWrapper?
     */
    internal fun adCacheMiss(adId: String, adWrapper: AdWrapper?) {
        // Asks the strategy model for this unit's platform order, tagged as a cache miss, under
        // the current request id.
        strategyModel.funId = "reqstrategycacheunhit"
        strategyModel.loadAd(adId, null, reqId, adWrapper?.sdkDebug, object :
            AdCallback<List<Adspace>> {
            override fun loadSuccess(ad: List<Adspace>) {
                // Only the first Adspace of the answer is used.
                val adspace = ad[0]
                val platformsList = adspace.platformsList
                // A null or empty platform list ends the load with -4.
                if (platformsList.isNullOrEmpty()) {
                    nativeAdListener?.onAdFailedToLoad(
                        -4,
                        "NativeAd $adId Strategy is empty."
                    )
                    return
                }
                val googleAdIdList = mutableListOf<String>()
                val facebookAdIdList = mutableListOf<String>()
                var googleAdType: String? = null
                var fbAdType: String? = null
                // Built by joining each platform's source in order. For example, sources "g", "f",
                // "w" with adids "a" and "b" give source "gfw", Google ids [a] and Facebook ids
                // [b].
                var source = ""
                adspace.platformsList.forEach {
                    source += it.source
                    // Only the first character of each platform source is matched. Entries for 'w'
                    // and any other letter add only to source. An empty adid is left out of the
                    // lists, and the last non-empty adtype for each platform wins.
                    when (it.source[0]) {
                        'g', 'G' -> {
                            if (!it.adid.isNullOrEmpty()) {
                                googleAdIdList.add(it.adid)
                            }
                            if (!it.adtype.isNullOrEmpty()) {
                                googleAdType = it.adtype
                            }
                        }
                        'f', 'F' -> {
                            if (!it.adid.isNullOrEmpty()) {
                                facebookAdIdList.add(it.adid)
                            }
                            if (!it.adtype.isNullOrEmpty()) {
                                fbAdType = it.adtype
                            }
                        }
                    }
                }
                // With no wrapper, a new AdWrapper is built from positional arguments, including
                // the strategy Adspace and the literals "100" and "1"; all other fields are left
                // null.
                if (adWrapper == null) {
                    nextOrder(
                        AdWrapper(
                            adId,
                            source,
                            null,
                            googleAdIdList,
                            facebookAdIdList,
                            null,
                            adspace,
                            googleAdType,
                            fbAdType,
                            null,
                            "100",
                            "1"
                        ),
                        adId, source, googleAdIdList, facebookAdIdList
                    )
                } else {
                    // An existing wrapper is updated in place, so it keeps its other settings
                    // (expireTime, ncrt and the rest) and now carries the strategy's order and
                    // ids.
                    adWrapper.source = source
                    adWrapper.googleAdArray = googleAdIdList
                    adWrapper.facebookAdArray = facebookAdIdList
                    adWrapper.googleAdType = googleAdType
                    adWrapper.fbAdType = fbAdType
                    adWrapper.adSpace = adspace
                    nextOrder(
                        adWrapper,
                        adId, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray
                    )
                }
            }

            // Strategy failures pass the model's error code straight to the listener, with the
            // message appended.
            override fun loadFailed(errorCode: Int?, message: String?) {
                nativeAdListener?.onAdFailedToLoad(
                    errorCode,
                    "adCacheMiss:NativeAd $adId request failure $message."
                )
            }
        })
    }

    /**
     * Starts a walk from caller-supplied order and ids, with no cache-model step and no strategy
     * request. numAdsRequested and adOptions are left as they are. Note that facebookList comes
     * before googleList in the parameters, but Google comes first everywhere inside.
     */
    override fun feedLoad(
        adUnitId: String,
        source: String,
        facebookList: List<String>,
        googleList: List<String>,
        esi: String?,
        nativeAdListener: NativeAdListener?
    ) {
        // Like loadAd, a feed load takes a fresh request id and starts a fresh walk.
        reqId = BLPlatform.getReqId()
        isRt = false
        cancelTimer()
        // Unlike loadAd's report, this one carries the caller's esi.
        dcReport(adUnitId, "adshowchance", esi = esi, sdkDebug = null, reqId = reqId)
        this.esi = esi
        // Only the two single-ad models receive esi; the feeds and wk models do not.
        googleAdModel.esi = esi
        faceBookAdModel.esi = esi
        if (nativeAdListener == null) {
            logE("NativeAdListener is null.")
        }
        logE("load NativeAd wk id:$adUnitId")
        this.nativeAdListener = nativeAdListener
        // The wrapper gets only unit id, source, "3500" and the two lists; its other fields take
        // AdWrapper's defaults.
        nextOrder(
            AdWrapper(
                adUnitId,
                source,
                "3500",
                googleList,
                facebookList,
            ),
            adUnitId,
            source,
            googleList,
            facebookList
        )
    }

    /**
     * Sends a background request for every candidate at once, each of which fills the memory
     * cache. With ncrt set, it then waits up to loadTimeOut seconds for the first letter's source
     * (OptimizationStrategyRtTimer) and walks the cache again with isRt on. With ncrt unset or
     * "0", it fails at once and leaves the loads to fill the cache.
     */
    private fun optimizationStrategyRt(wrapper: AdWrapper) {
        // The first letter of the full source is handed to the countdown. A null source fails at
        // once with -6.
        val char = wrapper.source?.get(0)
        if (char == null) {
            nativeAdListener?.onAdFailedToLoad(-6, "Rt NativeAd source is null.")
            return
        }
        // Facebook ids are fanned out before Google ids, whatever order the source string gives.
        // Each id is skipped when its cache entry is already marked as loading, so repeated calls
        // do not send duplicate requests.
        if (numAdsRequested > 1) {
            wrapper.facebookAdArray?.forEach {
                val cache = memoryCache.getFacebookFeedsAdCache(it)
                if (cache?.isLoading == true) {
                    return@forEach
                }
                logE("adRtRequest fb feeds NativeAd:$it")
                dcReport(
                    wrapper.adId,
                    "adrtrequest", "f", it,
                    esi = esi, reqId = reqId, sdkDebug = wrapper.sdkDebug
                )
                // The marker is written before the request, so the countdown's pass reports 100015
                // for this id while the marker remains.
                memoryCache.putFacebookFeedsAdCache(
                    it,
                    FacebookFeedsAdWrapper(isLoading = true)
                )
                // A new model per id keeps this request's count and options apart from the shared
                // feeds model used by the other paths.
                FacebookFeedsAdModel().apply {
                    numAdsRequested = this@NativeAdPresenter.numAdsRequested
                    loadAd(
                        wrapper.adId,
                        it,
                        this@NativeAdPresenter.reqId,
                        wrapper.sdkDebug,
                        facebookFeedsAdCallback.invoke(it, false)
                    )
                }
            }
            wrapper.googleAdArray?.forEach {
                val cache = memoryCache.getGoogleFeedsAdCache(it)
                if (cache?.isLoading == true) {
                    return@forEach
                }
                logE("adRtRequest google feeds NativeAd:$it")
                dcReport(
                    wrapper.adId,
                    "adrtrequest", "g", it,
                    esi = esi, reqId = reqId, sdkDebug = wrapper.sdkDebug
                )
                memoryCache.putGoogleFeedsAdCache(
                    it,
                    GoogleFeedsAdWrapper(isLoading = true)
                )
                // Fresh Google feeds model per id, given the current count and options.
                GoogleFeedsAdModel().apply {
                    numAdsRequested = this@NativeAdPresenter.numAdsRequested
                    sdkOptions = adOptions
                    loadAd(
                        wrapper.adId,
                        it,
                        this@NativeAdPresenter.reqId,
                        wrapper.sdkDebug,
                        googleFeedsAdCallback.invoke(it, false)
                    )
                }
            }
        } else {
            // Single-ad fan-out: the same skip, report, mark and load steps through the native
            // caches and models.
            wrapper.facebookAdArray?.forEach {
                val cache = memoryCache.getFacebookNativeAdCache(it)
                if (cache?.isLoading == true) {
                    return@forEach
                }
                logE("adRtRequest fb NativeAd:$it")
                dcReport(
                    wrapper.adId,
                    "adrtrequest", "f", it,
                    esi = esi, reqId = reqId, sdkDebug = wrapper.sdkDebug
                )
                memoryCache.putFacebookNativeAdCache(
                    it,
                    FacebookNativeAdWrapper(isLoading = true)
                )
                FacebookNativeAdModel().apply {
                    sdkOptions = adOptions
                    loadAd(
                        wrapper.adId,
                        it,
                        this@NativeAdPresenter.reqId,
                        wrapper.sdkDebug,
                        facebookNativeAdCallback.invoke(it, false)
                    )
                }
            }
            // Google single-ad ids, each with its own GoogleNativeAdModel and the current options.
            wrapper.googleAdArray?.forEach {
                val cache = memoryCache.getGoogleNativeAdCache(it)
                if (cache?.isLoading == true) {
                    return@forEach
                }
                logE("adRtRequest google NativeAd:$it")
                dcReport(
                    wrapper.adId,
                    "adrtrequest", "g", it,
                    esi = esi, reqId = reqId, sdkDebug = wrapper.sdkDebug
                )
                memoryCache.putGoogleNativeAdCache(
                    it,
                    GoogleNativeAdWrapper(isLoading = true)
                )
                GoogleNativeAdModel().apply {
                    sdkOptions = adOptions
                    loadAd(
                        wrapper.adId,
                        it,
                        this@NativeAdPresenter.reqId,
                        wrapper.sdkDebug,
                        googleNativeAdCallback.invoke(it, false)
                    )
                }
            }
        }
        // A 'w' anywhere in the source, in either case, triggers one wk request for the unit,
        // skipped when isLoadingWkAd reports a load already running.
        if (wrapper.source!!.contains('w', ignoreCase = true)) {
            wrapper.adId?.let {
                if (!isLoadingWkAd(it)) {
                    logE("adRtRequest wk NativeAd:$it")
                    dcReport(
                        wrapper.adId,
                        "adrtrequest", "w",
                        reqId = reqId, sdkDebug = wrapper.sdkDebug
                    )
                    wkAdModel.apply {
                        val cache = getWkCacheAd(it)
                        // The request is tagged "reqcacheexpire" when a wk ad is still cached, and
                        // "reqcacheunhit" when none is.
                        funId = if (cache?.ad != null) {
                            "reqcacheexpire"
                        } else {
                            "reqcacheunhit"
                        }
                        // The old wk ad is deleted before the request, so the countdown's pass
                        // cannot fall back to it the way isRt allows for stale entries.
                        delWkCacheAd(it)
                        putWkAdIsLoading(it, true)
                        loadAd(
                            wrapper.adId,
                            null,
                            this@NativeAdPresenter.reqId,
                            wrapper.sdkDebug,
                            wkAdCallback.invoke(it, false)
                        )
                    }
                }
            }
        }
        // Stops any countdown left over before deciding whether to start a new one.
        cancelTimer()
        val ncrt = wrapper.ncrt
        // Without ncrt, the fan-out only fills the caches: this load fails with -6 at once, and no
        // second pass runs.
        if (ncrt.isNullOrEmpty() || ncrt == "0") {
            nativeAdListener?.onAdFailedToLoad(
                -6, "NativeAd source is null or no proper ads to show.")
            return
        }
        // loadTimeOut is in seconds. For example, 3 gives 3000 ms.
        val timeOut = wrapper.loadTimeOut * 1000L
        // The countdown receives this presenter, the wrapper, the first letter and the timeout in
        // milliseconds. It is kept here so that cancelTimer can stop it.
        countDownTimer = OptimizationStrategyRtTimer(this, wrapper, char, timeOut)
        countDownTimer?.start()
    }

    /**
     * Called with no timer, it does nothing; it always leaves the field null.
     */
    internal fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Only the countdown is stopped. The listener, views and requests already in flight are left
     * as they are.
     */
    internal fun destroy() {
        cancelTimer()
    }
}
