/*
 * Picks and shows one splash ad per load from three sources: the wk ad server, Google and
 * Facebook. It does this by walking an order of platforms, first against cached ads and then,
 * depending on the wrapper's settings, with live requests. loadAd hands the unit to the cache
 * model with a SplashAdLoadCallback bound to this presenter. nextOrder walks the order against the
 * caches, and adCacheMiss builds the order and id lists from a strategy request. When the cache
 * walk runs out, experimentSwitch chooses between nextOrderByRt, which requests each candidate
 * live in turn, and optimizationStrategyRt, which fires every request at once and starts a
 * countdown. All steps share reqId, isRt, isLoadCache, the listener and the attached views; ads go
 * to the view of the platform that supplied them, and failures go to the listener or that view.
 */
package com.elbebex.wms.ads.splashad

import com.facebook.ads.NativeAd as FBNativeAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleNewSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleSplashAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.iinterface.ISplashAdContract
import com.elbebex.wms.ads.impl.AdCacheModel
import com.elbebex.wms.ads.impl.AdStrategyModel
import com.elbebex.wms.ads.impl.FacebookSplashAdModel
import com.elbebex.wms.ads.impl.GoogleNewSplashAdModel
import com.elbebex.wms.ads.impl.GoogleSplashAdModel
import com.elbebex.wms.ads.impl.WkAdModel
import com.elbebex.wms.ads.listener.SplashAdListener
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.diffSameDay
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookSplashAdCallback
import com.elbebex.wms.ads.util.googleNewSplashAdCallback
import com.elbebex.wms.ads.util.googleSplashAdCallback
import com.elbebex.wms.ads.util.isLastAd
import com.elbebex.wms.ads.util.isPreLoadByNetType
import com.elbebex.wms.ads.util.isRealTimeReqAdByNetType
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.removeItem
import com.elbebex.wms.ads.util.wkAdCallback
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * Holds the state of one load at a time. loadAd overwrites the listener, reqId and isRt, so a load
 * started before the previous one resolves takes over the fields that the earlier load's pending
 * callbacks still read.
 */
class SplashAdPresenter : ISplashAdContract.ISplashAdPresenter {

    /**
     * At most one countdown is kept. optimizationStrategyRt creates it, and cancelTimer stops it
     * and drops the reference.
     */
    private var countDownTimer: DefineCountDownTimer? = null
    /**
     * Set only by loadAdCache; loadAd does not reset it, so a value from an earlier loadAdCache
     * call still applies to a later plain loadAd. When true, a cache miss on the last google or
     * facebook candidate ends the load at once with 100012 or 100013 and refetches that id.
     */
    private var isLoadCache = false
    /**
     * The views stay null until attached. Every call on them uses ?., so a result for a platform
     * with no attached view is dropped without effect.
     */
    internal var googleSplashAdView: ISplashAdContract.IGoogleSplashAdView? = null
    /**
     * The models are created on first use and reused by every later load of this presenter.
     */
    internal val googleNewAdModel by lazy { GoogleNewSplashAdModel() }
    internal val googleAdModel by lazy { GoogleSplashAdModel() }
    internal var facebookSplashAdView: ISplashAdContract.IFacebookSplashAdView? = null
    internal val faceBookAdModel by lazy { FacebookSplashAdModel() }
    internal var wkSplashAdView: ISplashAdContract.IWkSplashAdView? = null
    /**
     * funId and preType are assigned on this shared model just before the requests that need them,
     * and nothing resets them. A request that sets only funId, as the non-real-time wk request in
     * nextOrderByRt does, runs with whatever preType an earlier request left.
     */
    internal val wkAdModel by lazy { WkAdModel() }
    /**
     * Typed to the model interface. Its loadAd is the first step of every load, and it receives
     * the SplashAdLoadCallback.
     */
    private val cacheModel: IContract.IAdModel<AdWrapper> by lazy { AdCacheModel() }
    /**
     * The shared instance from MemoryCache.getInstance(). Its google, new-google and facebook
     * entries are keyed by platform ad id. The cache pass reads them, while the preload steps and
     * optimizationStrategyRt write loading placeholders into them.
     */
    internal val memoryCache: MemoryCache = MemoryCache.getInstance()
    /**
     * Only adCacheMiss uses it, with funId reqstrategycacheunhit.
     */
    private val strategyModel: AdStrategyModel by lazy { AdStrategyModel() }
    /**
     * Switches nextOrderByCache into its second pass. In that pass expiry is ignored so any cached
     * ad counts as a hit, hit and miss reports are skipped, and a miss on the last candidate ends
     * the load with a failure instead of moving on. loadAd clears it, and nothing in this class
     * sets it to true.
     */
    internal var isRt = false
    /**
     * Replaced on every loadAd. The failure paths and the real-time callbacks read this field at
     * the moment they fire, not the listener the load began with.
     */
    internal var splashAdListener: SplashAdListener? = null
    /**
     * A fresh value per load, taken from BLPlatform.getReqId(). It is passed to every report and
     * request so they can be matched to one load.
     */
    internal var reqId: String? = null
    /**
     * Most google and facebook calls send this field. The wk calls, and the real-time failure
     * reports in the cache pass, send adWrapper.sdkDebug instead.
     */
    internal var sdkDebug = "0"

    /**
     * Each attach replaces any earlier view for that platform; only the latest view is kept.
     */
    override fun attachFacebookSplashAdView(view: ISplashAdContract.IFacebookSplashAdView) {
        facebookSplashAdView = view
    }

    override fun attachGoogleSplashAdView(view: ISplashAdContract.IGoogleSplashAdView) {
        googleSplashAdView = view
    }

    override fun attachWkSplashAdView(view: ISplashAdContract.IWkSplashAdView) {
        wkSplashAdView = view
    }

    /**
     * Works like loadAd but first records isLoadCache, which then stays set for later loads until
     * this method changes it.
     */
    override fun loadAdCache(adUnitId: String, splashAdListener: SplashAdListener?, isLoadCache: Boolean) {
        this.isLoadCache = isLoadCache
        loadAd(adUnitId, splashAdListener)
    }

    /**
     * Starts a load: it records the listener, draws a new reqId, reports the show chance and asks
     * the cache model for the unit's wrapper. The listener given here also goes to
     * SplashAdLoadCallback, while the later steps in this class read the stored field.
     */
    override fun loadAd(adUnitId: String, splashAdListener: SplashAdListener?) {
        this.splashAdListener = splashAdListener
        reqId = BLPlatform.getReqId()
        // Each load starts in the cache pass, even if the previous load ended in rt mode, and an
        // earlier load's countdown is stopped so it cannot answer this one.
        isRt = false
        cancelTimer()
        // The show chance is reported before any cache lookup, so each loadAd call counts once
        // whether or not an ad appears.
        dcReport(
            adUnitId,
            "adshowchance",
            reqId = reqId,
            sdkDebug = sdkDebug
        )
        logE("load SplashAd id:$adUnitId")
        diffSameDay()
        // Only the unit id is passed, with no platform ad id. The result arrives through
        // SplashAdLoadCallback, which receives this presenter.
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId = reqId,
            sdkDebug = sdkDebug,
            callback = SplashAdLoadCallback(
                splashAdListener,
                this,
                adUnitId
            )
        )
    }

    /**
     * Entry point into the order walk. It always starts with the cache pass and passes the order
     * and id lists through unchanged.
     */
    internal fun nextOrder(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdArray: List<String>?,
        facebookAdArray: List<String>?
    ) {
        nextOrderByCache(
            adWrapper,
            adUnitId,
            source,
            googleAdArray,
            facebookAdArray
        )
    }

    // Each character of source names the next platform to try: w = wk, g = google, f = facebook.
    internal fun nextOrderByCache(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdArray: List<String>?,
        facebookAdArray: List<String>?
    ) {
        // A null or empty order means every letter has been tried from cache. With
        // experimentSwitch "1", the first time this happens optimizationStrategyRt runs, and if it
        // happens again while isRt is true the load fails with 100015. Any other switch value
        // restarts in nextOrderByRt from the wrapper's full source and id lists, not from the
        // shortened ones passed down.
        if (source.isNullOrEmpty()) {
            if (adWrapper.experimentSwitch == "1") {
                if (isRt) {
                    splashAdListener?.onAdFailedToLoad(
                        100015,
                        "SplashAd $adUnitId request timed out."
                    )
                } else {
                    optimizationStrategyRt(adWrapper)
                }
            } else {
                nextOrderByRt(
                    adWrapper,
                    adUnitId,
                    adWrapper.source,
                    adWrapper.googleAdArray,
                    adWrapper.facebookAdArray
                )
            }
            return
        }
        // Each branch either ends the load or recurses with the letter, or the platform's first
        // id, removed. For source "wgf" with google ids [A, B] and no hits, the walk goes like
        // this: w misses and drops to "gf"; A misses and the list becomes [B]; B misses and the
        // list empties; the empty list then drops g, leaving "f"; finally facebook is tried.
        when (source[0]) {
            'w', 'W' -> {
                if (!isRt) {
                    logE("load cache SplashAd wk id:$adUnitId")
                }
                // The wk cache is keyed by the unit id, not by a platform ad id, so there is one
                // wk entry per unit.
                val cache = getWkCacheAd(adUnitId)
                // && binds tighter than ||. The test therefore reads: a present ad that has not
                // expired, or, in the rt pass, any present ad however old.
                if (cache?.ad != null && !expired(adWrapper.expireTime, cache.time)
                    || isRt && cache?.ad != null
                ) {
                    if (!isRt) {
                        // cachehit and cacheunhit are reported only in the first pass, so each id
                        // counts once per load.
                        dcReport(
                            adUnitId,
                            "cachehit",
                            "w",
                            sdkDebug = adWrapper.sdkDebug,
                            reqId = reqId
                        )
                    }
                    // The !! cannot fail, because both halves of the test above require cache.ad
                    // to be non-null.
                    wkSplashAdView?.receiveWkAdSuccess(cache.ad!!, reqId, adWrapper)
                    // After the ad is shown, a replacement is requested. Unless isReqRemoveAd
                    // holds for the cache strategy, the shown entry is deleted first. In both
                    // cases the unit is marked loading with putWkAdIsLoading, and the rt pass
                    // reads the entry's isLoading flag to report a timeout.
                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                        if (!isReqRemoveAd(adWrapper.cacheStrategy)) {
                            delWkCacheAd(adUnitId)
                        }
                        putWkAdIsLoading(adUnitId, true)
                        // These values differ from the reqcacheexpire request used for live wk ads
                        // in nextOrderByRt.
                        wkAdModel.funId = "reqadinviewshow"
                        wkAdModel.preType = 2
                        // The refill's callback gets the same isReqRemoveAd value that decided
                        // whether the entry was deleted.
                        wkAdModel.loadAd(
                            adUnitId,
                            null,
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug,
                            callback = wkAdCallback(adUnitId, isReqRemoveAd(adWrapper.cacheStrategy))
                        )
                    }
                } else {
                    if (!isRt) {
                        dcReport(
                            adUnitId,
                            "cacheunhit",
                            "w",
                            sdkDebug = adWrapper.sdkDebug,
                            reqId = reqId
                        )
                    }
                    // In the rt pass a wk miss is final only when w is the last letter left;
                    // otherwise the walk still moves on. The code then depends on the entry: a
                    // request still loading gives 100015, a stored positive errorCode is passed
                    // through, and anything else, including no entry at all, gives -7.
                    if (isRt && source.length == 1) {
                        if (cache != null && cache.isLoading) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "w",
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            splashAdListener?.onAdFailedToLoad(
                                100015,
                                "NativeAd wk $adUnitId request timed out."
                            )
                        } else {
                            // A null code counts as zero here. A stored errorCode of 3 reaches the
                            // listener as 3, while 0, a negative code or null falls to the -7
                            // branch.
                            if (cache != null && (cache.errorCode ?: 0) > 0) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "w",
                                    errorCode = "${cache.errorCode}",
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                splashAdListener?.onAdFailedToLoad(
                                    cache.errorCode,
                                    "NativeAd wk $adUnitId  show fail."
                                )
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "w",
                                    errorCode = "-7",
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                splashAdListener?.onAdFailedToLoad(
                                    -7,
                                    "NativeAd wk $adUnitId ad is null."
                                )
                            }
                        }
                        return
                    }
                    // removeRange(0, 1) drops just the leading letter, so "wgf" becomes "gf" while
                    // both id lists pass unchanged.
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source.removeRange(startIndex = 0, endIndex = 1),
                        googleAdArray,
                        facebookAdArray
                    )
                }
            }
            'g', 'G' -> {
                // With no google ids left, the letter itself is dropped. This is also how a g
                // letter ends once its ids have been used up one by one.
                if (googleAdArray.isNullOrEmpty()) {
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdArray,
                        facebookAdArray
                    )
                    return
                }
                if (!isRt) {
                    // The log shows the id at the head of the list, which is the only google id
                    // tried in this call.
                    logE("load cache SplashAd google id:${googleAdArray[0]}")
                }
                // googleAdType decides which cache, model and view method serve every google id of
                // this wrapper.
                when (adWrapper.googleAdType) {
                    AdSpecificType.GOOGLE_SPLASH_NEW -> {
                        // Entries are keyed by the google ad id at the head of the list, not by
                        // the unit.
                        val googleNewCache =
                            memoryCache.getGoogleNewSplashAdCache(googleAdArray[0])
                        // The same hit test as for wk, except that the stored time is given to
                        // expired as a string.
                        if (googleNewCache?.ad != null && !expired(
                                adWrapper.expireTime,
                                googleNewCache.time.toString()
                            )
                            || isRt && googleNewCache?.ad != null
                        ) {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "g",
                                    googleAdArray[0],
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                            }
                            // The entry's isWifiPre flag goes along with the id and button color.
                            // The real-time path passes false in this position.
                            googleSplashAdView?.receiveGoogleNewAdSuccess(
                                googleNewCache.ad!!,
                                googleAdArray[0],
                                googleNewCache.isWifiPre,
                                adWrapper.btnColor,
                                reqId
                            )
                            // A refill is requested only when both the network-type preload rule
                            // and the expiry setting allow it. With isReqRemoveAd true, the entry
                            // is rebuilt with the shown ad, its time, its wifi flag and true in
                            // the last position. Otherwise it is replaced by a wrapper built only
                            // with isLoading = true. The refill's callback gets the same
                            // isReqRemoveAd value.
                            if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putGoogleNewSplashAdCache(
                                        googleAdArray[0],
                                        GoogleNewSplashAdWrapper(
                                            googleNewCache.ad,
                                            googleNewCache.time,
                                            googleNewCache.isWifiPre,
                                            true
                                        )
                                    )
                                } else {
                                    memoryCache.putGoogleNewSplashAdCache(
                                        googleAdArray[0],
                                        GoogleNewSplashAdWrapper(isLoading = true)
                                    )
                                }
                                googleNewAdModel.loadAd(
                                    adUnitId,
                                    googleAdArray[0],
                                    reqId,
                                    sdkDebug,
                                    googleNewSplashAdCallback(
                                        googleAdArray[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            // With isLoadCache set, a miss on the last google candidate ends the
                            // whole load here. The listener gets 100012 when there is no entry, or
                            // 100013 when an entry exists but failed the hit test, including one
                            // whose ad is null. A fresh request with isReqRemoveAd false is then
                            // made, and nothing falls through to later letters or to the rt pass.
                            if (isLoadCache && isLastAd(source, googleAdArray)) {
                                if (googleNewCache == null) {
                                    splashAdListener?.onAdFailedToLoad(
                                        100012,
                                        "googleAdModel:SplashAd cache is null."
                                    )
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100012",
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                } else {
                                    splashAdListener?.onAdFailedToLoad(
                                        100013,
                                        "googleAdModel:SplashAd cache expired."
                                    )
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100013",
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    // Only the entry that failed the hit test is removed; in the
                                    // 100012 case there is nothing to remove.
                                    memoryCache.removeGoogleNewSplashAdCache(googleAdArray[0])
                                }
                                // The request runs after the listener has already been told of the
                                // failure, so its result cannot serve this load through this path.
                                googleNewAdModel.loadAd(
                                    adUnitId,
                                    googleAdArray[0],
                                    reqId,
                                    sdkDebug,
                                    googleNewSplashAdCallback(
                                        googleAdArray[0],
                                        false
                                    )
                                )
                                return
                            }
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "g",
                                    googleAdArray[0],
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                            }
                            // In the rt pass a miss on the last google candidate is final. An
                            // entry still loading is reported as 100015; otherwise the entry's
                            // errorCode goes to the report and the listener, and that code is null
                            // when there is no entry.
                            if (isRt && isLastAd(source, googleAdArray)) {
                                if (googleNewCache != null && googleNewCache.isLoading) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100015",
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    splashAdListener?.onAdFailedToLoad(
                                        100015,
                                        "SplashAd google ${googleAdArray[0]} request timed out."
                                    )
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "${googleNewCache?.errorCode}",
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    splashAdListener?.onAdFailedToLoad(
                                        googleNewCache?.errorCode,
                                        "SplashAd google ${googleAdArray[0]} show fail."
                                    )
                                }
                                return
                            }
                            // The letter g stays and only the first id is removed, so the next
                            // google id is tried before any other platform.
                            nextOrderByCache(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdArray.removeItem(0),
                                facebookAdArray
                            )
                        }
                    }
                    // Same steps as the GOOGLE_SPLASH_NEW branch, using the NativeAd cache,
                    // googleAdModel and receiveGoogleAdSuccess instead.
                    AdSpecificType.GOOGLE_SPLASH -> {
                        val cache = memoryCache.getGoogleSplashAdCache(googleAdArray[0])
                        if (cache?.ad != null && !expired(
                                adWrapper.expireTime,
                                cache.time.toString()
                            )
                            || isRt && cache?.ad != null
                        ) {
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cachehit",
                                    "g",
                                    googleAdArray[0],
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                            }
                            googleSplashAdView?.receiveGoogleAdSuccess(
                                cache.ad!!,
                                googleAdArray[0],
                                cache.isWifiPre,
                                adWrapper.btnColor,
                                reqId
                            )
                            if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)) {
                                // As above, isReqRemoveAd chooses between keeping the shown ad in
                                // the entry and leaving only a loading placeholder before the
                                // refill.
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putGoogleSplashAdCache(
                                        googleAdArray[0],
                                        GoogleSplashAdWrapper(
                                            cache.ad,
                                            cache.time,
                                            cache.isWifiPre,
                                            true
                                        )
                                    )
                                } else {
                                    memoryCache.putGoogleSplashAdCache(
                                        googleAdArray[0],
                                        GoogleSplashAdWrapper(isLoading = true)
                                    )
                                }
                                googleAdModel.loadAd(
                                    adUnitId,
                                    googleAdArray[0],
                                    reqId,
                                    sdkDebug,
                                    googleSplashAdCallback(
                                        googleAdArray[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            // The isLoadCache fail-fast with 100012 or 100013, followed by a
                            // refetch of this id, mirrors the branch above.
                            if (isLoadCache && isLastAd(source, googleAdArray)
                            ) {
                                if (cache == null) {
                                    splashAdListener?.onAdFailedToLoad(
                                        100012,
                                        "googleAdModel:SplashAd cache is null."
                                    )
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100012",
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                } else {
                                    splashAdListener?.onAdFailedToLoad(
                                        100013,
                                        "googleAdModel:SplashAd cache expired."
                                    )
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100013",
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    memoryCache.removeGoogleSplashAdCache(googleAdArray[0])
                                }
                                googleAdModel.loadAd(
                                    adUnitId,
                                    googleAdArray[0],
                                    reqId,
                                    sdkDebug,
                                    googleSplashAdCallback(
                                        googleAdArray[0],
                                        false
                                    )
                                )
                                return
                            }
                            if (!isRt) {
                                dcReport(
                                    adUnitId,
                                    "cacheunhit",
                                    "g",
                                    googleAdArray[0],
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                            }
                            // The rt-pass failure rules are the same as for the new-type branch:
                            // 100015 while loading, otherwise the entry's own code.
                            if (isRt && isLastAd(source, googleAdArray)
                            ) {
                                if (cache != null && cache.isLoading) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "100015",
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    splashAdListener?.onAdFailedToLoad(
                                        100015,
                                        "SplashAd google ${googleAdArray[0]} request timed out."
                                    )
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdArray[0],
                                        "${cache?.errorCode}",
                                        reqId = reqId,
                                        sdkDebug = adWrapper.sdkDebug
                                    )
                                    splashAdListener?.onAdFailedToLoad(
                                        cache?.errorCode,
                                        "SplashAd google ${googleAdArray[0]} show fail."
                                    )
                                }
                                return
                            }
                            // The letter stays and the google list shrinks by one.
                            nextOrderByCache(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdArray.removeItem(0),
                                facebookAdArray
                            )
                        }
                    }
                }
            }
            'f', 'F' -> {
                // Facebook follows the google steps with a single id list and no type split. With
                // no ids left the letter is dropped.
                if (facebookAdArray.isNullOrEmpty()) {
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdArray,
                        facebookAdArray
                    )
                    return
                }
                if (!isRt) {
                    logE("load cache SplashAd facebook id:${facebookAdArray[0]}")
                }
                // Keyed by the facebook ad id at the head of the list.
                val cache = memoryCache.getFacebookSplashAdCache(facebookAdArray[0])
                if (cache?.ad != null && !expired(
                        adWrapper.expireTime,
                        cache.time.toString()
                    )
                    || isRt && cache?.ad != null
                ) {
                    if (!isRt) {
                        dcReport(
                            adUnitId,
                            "cachehit",
                            "f",
                            facebookAdArray[0],
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                    }
                    // receiveFacebookAdSuccess takes no ad id, unlike the google view calls.
                    facebookSplashAdView?.receiveFacebookAdSuccess(
                        cache.ad!!,
                        cache.isWifiPre,
                        adWrapper.btnColor,
                        reqId
                    )
                    // The refill rules match google: the network-type and expiry checks gate it,
                    // and isReqRemoveAd chooses between keeping the shown ad in the entry and
                    // leaving only a loading placeholder.
                    if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)) {
                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                            memoryCache.putFacebookSplashAdCache(
                                facebookAdArray[0],
                                FacebookSplashAdWrapper(cache.ad, cache.time, cache.isWifiPre, true)
                            )
                        } else {
                            memoryCache.putFacebookSplashAdCache(
                                facebookAdArray[0],
                                FacebookSplashAdWrapper(isLoading = true)
                            )
                        }
                        faceBookAdModel.loadAd(
                            adUnitId,
                            facebookAdArray[0],
                            reqId,
                            sdkDebug,
                            facebookSplashAdCallback(
                                facebookAdArray[0],
                                isReqRemoveAd(adWrapper.cacheStrategy)
                            )
                        )
                    }
                } else {
                    // The same isLoadCache fail-fast as google. The entry is removed only in the
                    // 100013 case, and the refetch passes isReqRemoveAd false.
                    if (isLoadCache && isLastAd(source, facebookAdArray)
                    ) {
                        if (cache == null) {
                            splashAdListener?.onAdFailedToLoad(
                                100012,
                                "faceBookAdModel:SplashAd cache is null."
                            )
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdArray[0],
                                "100012",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        } else {
                            splashAdListener?.onAdFailedToLoad(
                                100013,
                                "faceBookAdModel:SplashAd cache is expired."
                            )
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdArray[0],
                                "100013",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                            memoryCache.removeFacebookSplashAdCache(facebookAdArray[0])
                        }
                        faceBookAdModel.loadAd(
                            adUnitId,
                            facebookAdArray[0],
                            reqId,
                            sdkDebug,
                            facebookSplashAdCallback(
                                facebookAdArray[0],
                                false
                            )
                        )
                        return
                    }
                    if (!isRt) {
                        dcReport(
                            adUnitId,
                            "cacheunhit",
                            "f",
                            facebookAdArray[0],
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                    }
                    // In the rt pass the last facebook candidate's miss ends the load with 100015
                    // while loading, or with the entry's errorCode otherwise.
                    if (isRt && isLastAd(source, facebookAdArray)
                    ) {
                        if (cache != null && cache.isLoading) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdArray[0],
                                "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            splashAdListener?.onAdFailedToLoad(
                                100015,
                                "SplashAd fb ${facebookAdArray[0]} request timed out."
                            )
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdArray[0],
                                "${cache?.errorCode}",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            splashAdListener?.onAdFailedToLoad(
                                cache?.errorCode,
                                "SplashAd fb ${facebookAdArray[0]} show fail."
                            )
                        }
                        return
                    }
                    // The f letter stays and the facebook list shrinks by one; the google ids pass
                    // through unchanged.
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source,
                        googleAdArray,
                        facebookAdArray.removeItem(0)
                    )
                }
            }
        }
    }

    /**
     * Walks the order again, this time requesting ads live instead of reading the cache. For each
     * letter where real-time requests are off for this wrapper, the id is only loaded into the
     * cache and the walk moves on at once. Otherwise the walk waits for the request, then either
     * shows the ad or moves on when the request fails.
     */
    private fun nextOrderByRt(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdArray: List<String>?,
        facebookAdArray: List<String>?
    ) {
        // Reached once every letter has been tried or skipped, and -6 goes to the listener. If
        // every letter was skipped as non-real-time, the load ends here while their cache requests
        // are still running.
        if (source.isNullOrEmpty()) {
            splashAdListener?.onAdFailedToLoad(
                -6,
                "SplashAd source is null or no proper ads to show."
            )
            return
        }
        when (source[0]) {
            'w', 'W' -> {
                // Unlike google and facebook, a null or empty ncrt also counts as off for wk, and
                // the rt value is not consulted.
                if (adWrapper.ncrt.isNullOrEmpty() || adWrapper.ncrt == "0") {
                    // The cache-filling request and the next letter start together. Its result
                    // goes through wkAdCallback, not to the view.
                    wkAdModel.funId = "reqadinviewshow"
                    wkAdModel.loadAd(
                        adUnitId,
                        null,
                        reqId = reqId,
                        sdkDebug = adWrapper.sdkDebug,
                        callback = wkAdCallback(adUnitId, false)
                    )
                    // Recursion happens right away, before the wk request above answers.
                    nextOrderByRt(
                        adWrapper,
                        adUnitId,
                        source.removeRange(startIndex = 0, endIndex = 1),
                        googleAdArray,
                        facebookAdArray
                    )
                    return
                }

                // The live wk request is reported as adrtrequest and uses funId reqcacheexpire.
                // Its callback decides whether this load shows a wk ad or moves on.
                dcReport(adUnitId, "adrtrequest", "w", reqId = reqId, sdkDebug = adWrapper.sdkDebug)
                wkAdModel.funId = "reqcacheexpire"
                wkAdModel.loadAd(adUnitId, null, reqId = reqId, sdkDebug = adWrapper.sdkDebug, callback = object :
                    AdCallback<List<AdxRspProto.Adspace>> {
                    override fun loadSuccess(ad: List<AdxRspProto.Adspace>) {
                        // Only the first Adspace is checked. Without an ad, the letter is dropped
                        // just as on failure.
                        if (ad[0].hasAd()) {
                            wkSplashAdView?.receiveWkAdSuccess(ad[0], reqId, adWrapper)
                            // After a live wk ad is shown, one more request with reqadinviewshow
                            // and preType 2 is sent when the expiry setting allows preloading.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                wkAdModel.funId = "reqadinviewshow"
                                wkAdModel.preType = 2
                                wkAdModel.loadAd(
                                    adUnitId,
                                    null,
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug,
                                    callback = wkAdCallback(adUnitId, false)
                                )
                            }
                        } else {
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source.removeRange(startIndex = 0, endIndex = 1),
                                googleAdArray,
                                facebookAdArray
                            )
                        }
                    }

                    // Failures are only logged before the next letter gets its turn, so a wk
                    // failure never reaches the listener directly; the listener hears only the -6
                    // if the walk runs out.
                    override fun loadFailed(errorCode: Int?, message: String?) {
                        logE("$ NativeAd wk id $adUnitId errorCode=$errorCode,messsage:$message")
                        nextOrderByRt(
                            adWrapper,
                            adUnitId,
                            source.removeRange(startIndex = 0, endIndex = 1),
                            googleAdArray,
                            facebookAdArray
                        )
                    }
                })
            }
            'g', 'G' -> {
                // An empty google list drops the letter, as in the cache pass.
                if (googleAdArray.isNullOrEmpty()) {
                    nextOrderByRt(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdArray,
                        facebookAdArray
                    )
                    return
                }
                logE("load SpalshAd google id:${googleAdArray[0]}")
                when (adWrapper.googleAdType) {
                    AdSpecificType.GOOGLE_SPLASH_NEW -> {
                        // Off means isRealTimeReqAdByNetType rejects the wrapper's rt value, or
                        // ncrt is "0"; a null ncrt does not turn it off here. When off, the id is
                        // only loaded through googleNewSplashAdCallback and the next google id is
                        // tried at once.
                        if (!isRealTimeReqAdByNetType(adWrapper.rt) || adWrapper.ncrt == "0") {
                            googleNewAdModel.loadAd(
                                adUnitId,
                                googleAdArray[0],
                                reqId,
                                sdkDebug,
                                googleNewSplashAdCallback(googleAdArray[0], false)
                            )
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdArray.removeItem(0),
                                facebookAdArray
                            )
                            return
                        }
                        // adrtrequest is reported once for each id that is actually requested
                        // live.
                        dcReport(adUnitId, "adrtrequest", "g", googleAdArray[0], reqId = reqId, sdkDebug = sdkDebug)
                        googleNewAdModel.loadAd(
                            adUnitId,
                            googleAdArray[0],
                            reqId,
                            sdkDebug,
                            callback = object : AdCallback<AppOpenAd> {
                                override fun loadSuccess(ad: AppOpenAd) {
                                    // The position that the cache pass fills with the entry's
                                    // isWifiPre flag gets false here.
                                    googleSplashAdView?.receiveGoogleNewAdSuccess(
                                        ad,
                                        googleAdArray[0],
                                        false,
                                        adWrapper.btnColor,
                                        reqId
                                    )
                                    // After a live ad is shown, the same id is loaded again with
                                    // googleNewSplashAdCallback(id, false) when both preload
                                    // checks allow it.
                                    if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)
                                    ) {
                                        googleNewAdModel.loadAd(
                                            adUnitId,
                                            googleAdArray[0],
                                            reqId,
                                            sdkDebug,
                                            googleNewSplashAdCallback(googleAdArray[0], false)
                                        )
                                    }
                                }

                                // A failure on the last candidate goes to the view's
                                // receiveGoogleAdFailed, not to the listener, and is reported as
                                // adshowfail with the returned code. Otherwise the next google id
                                // is tried.
                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: SpalshAd  Google id ${googleAdArray[0]} errorCode=$errorCode,messsage:$message")
                                    if (isLastAd(source, googleAdArray)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail",
                                            "g",
                                            googleAdArray[0],
                                            "$errorCode",
                                            reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                        googleSplashAdView?.receiveGoogleAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderByRt(
                                            adWrapper,
                                            adUnitId,
                                            source,
                                            googleAdArray.removeItem(0),
                                            facebookAdArray
                                        )
                                    }
                                }
                            }
                        )
                    }
                    // Same flow as the GOOGLE_SPLASH_NEW branch, with googleAdModel, a NativeAd
                    // callback and receiveGoogleAdSuccess. A final failure also ends in
                    // receiveGoogleAdFailed.
                    AdSpecificType.GOOGLE_SPLASH -> {
                        // The same off rule: an rt value rejected by network type, or ncrt "0",
                        // sends the id to the cache only.
                        if (!isRealTimeReqAdByNetType(adWrapper.rt) || adWrapper.ncrt == "0") {
                            googleAdModel.loadAd(
                                adUnitId,
                                googleAdArray[0],
                                reqId,
                                sdkDebug,
                                googleSplashAdCallback(googleAdArray[0], false)
                            )
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdArray.removeItem(0),
                                facebookAdArray
                            )
                            return
                        }
                        dcReport(adUnitId, "adrtrequest", "g", googleAdArray[0], reqId = reqId, sdkDebug = sdkDebug)
                        googleAdModel.loadAd(
                            adUnitId,
                            googleAdArray[0],
                            reqId,
                            sdkDebug,
                            callback = object : AdCallback<NativeAd> {
                                override fun loadSuccess(ad: NativeAd) {
                                    googleSplashAdView?.receiveGoogleAdSuccess(
                                        ad,
                                        googleAdArray[0],
                                        false,
                                        adWrapper.btnColor,
                                        reqId
                                    )
                                    if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)
                                    ) {
                                        // The refill uses googleSplashAdCallback with
                                        // isReqRemoveAd false, like every request made from this
                                        // method.
                                        googleAdModel.loadAd(
                                            adUnitId,
                                            googleAdArray[0],
                                            reqId,
                                            sdkDebug,
                                            googleSplashAdCallback(googleAdArray[0], false)
                                        )
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: SpalshAd  Google id ${googleAdArray[0]} errorCode=$errorCode,messsage:$message")
                                    if (isLastAd(source, googleAdArray)) {
                                        dcReport(
                                            adUnitId,
                                            "adshowfail",
                                            "g",
                                            googleAdArray[0],
                                            "$errorCode",
                                            reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                        googleSplashAdView?.receiveGoogleAdFailed(
                                            errorCode,
                                            message
                                        )
                                    } else {
                                        nextOrderByRt(
                                            adWrapper,
                                            adUnitId,
                                            source,
                                            googleAdArray.removeItem(0),
                                            facebookAdArray
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
            'f', 'F' -> {
                // An empty facebook list drops the letter.
                if (facebookAdArray.isNullOrEmpty()) {
                    nextOrderByRt(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdArray,
                        facebookAdArray
                    )
                    return
                }
                logE("load SpalshAd facebook id:${facebookAdArray[0]}")
                // With real-time off, the id is only loaded through facebookSplashAdCallback and
                // the next facebook id is tried at once.
                if (!isRealTimeReqAdByNetType(adWrapper.rt) || adWrapper.ncrt == "0") {
                    faceBookAdModel.loadAd(
                        adUnitId,
                        facebookAdArray[0],
                        reqId,
                        sdkDebug,
                        facebookSplashAdCallback(facebookAdArray[0], false)
                    )
                    nextOrderByRt(
                        adWrapper,
                        adUnitId,
                        source,
                        googleAdArray,
                        facebookAdArray.removeItem(0)
                    )
                    return
                }
                dcReport(adUnitId, "adrtrequest", "f", facebookAdArray[0], reqId = reqId, sdkDebug = sdkDebug)
                faceBookAdModel.loadAd(adUnitId, facebookAdArray[0], reqId, sdkDebug, object : AdCallback<FBNativeAd> {
                    // The fresh ad is shown with false in the wifi position. The same id is then
                    // requested again for the cache when both preload checks allow it.
                    override fun loadSuccess(ad: FBNativeAd) {
                        facebookSplashAdView?.receiveFacebookAdSuccess(ad, false, adWrapper.btnColor, reqId)
                        if (isPreLoadByNetType(adWrapper.pre) && isSupportPreLoaded(adWrapper.expireTime)
                        ) {
                            faceBookAdModel.loadAd(
                                adUnitId,
                                facebookAdArray[0],
                                reqId,
                                sdkDebug,
                                facebookSplashAdCallback(facebookAdArray[0], false)
                            )
                        }
                    }

                    // A failure on the last facebook candidate goes to receiveFacebookAdFailed and
                    // is reported as adshowfail. Otherwise the list shrinks by one and the walk
                    // continues.
                    override fun loadFailed(errorCode: Int?, message: String?) {
                        logE("Error: SplashAd Facebook id ${facebookAdArray[0]} errorCode=$errorCode,messsage:$message")
                        if (isLastAd(source, facebookAdArray)) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdArray[0],
                                "$errorCode",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                            facebookSplashAdView?.receiveFacebookAdFailed(
                                errorCode,
                                message
                            )
                        } else {
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdArray,
                                facebookAdArray.removeItem(0)
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * Fetches the unit's platforms from the strategy model and turns them into the order string
     * and id lists that the cache walk needs, then starts nextOrder. A wrapper that is passed in
     * is updated in place; without one, a new AdWrapper is built.
     */
    internal fun adCacheMiss(adUnitId: String, adWrapper: AdWrapper?) {
        strategyModel.funId = "reqstrategycacheunhit"
        strategyModel.loadAd(adUnitId, null, reqId = reqId, sdkDebug = sdkDebug, callback = object :
            AdCallback<List<AdxRspProto.Adspace>> {
            override fun loadSuccess(ad: List<AdxRspProto.Adspace>) {
                // Only the first Adspace of the response is read.
                val adspace = ad[0]
                // An empty platform list ends the load with -4, and no walk starts.
                if (adspace.platformsList.isNullOrEmpty()) {
                    splashAdListener?.onAdFailedToLoad(
                        -4,
                        "SplashAd $adUnitId Strategy is empty."
                    )
                } else {
                    var source = ""
                    val googleArray = mutableListOf<String>()
                    val fbArray = mutableListOf<String>()
                    var googleAdType: String? = null
                    var fbAdType: String? = null
                    // Each platform adds its whole source string to the order, and the first
                    // letter of that string decides where its id goes. For platforms w, g (id A,
                    // type T), g (id B, no type) and f (id C), the result is source "wggf", google
                    // ids [A, B], facebook ids [C] and googleAdType T. A wk platform adds only
                    // letters; an empty adid adds a letter without an id; a later non-empty adtype
                    // overwrites an earlier one.
                    adspace.platformsList.forEach {
                        source += it.source
                        when (it.source[0]) {
                            'g', 'G' -> {
                                if (!it.adid.isNullOrEmpty()) {
                                    googleArray.add(it.adid)
                                }
                                if (!it.adtype.isNullOrEmpty()) {
                                    googleAdType = it.adtype
                                }
                            }
                            'f', 'F' -> {
                                if (!it.adid.isNullOrEmpty()) {
                                    fbArray.add(it.adid)
                                }
                                if (!it.adtype.isNullOrEmpty()) {
                                    fbAdType = it.adtype
                                }
                            }
                        }
                    }
                    // Updating in place keeps the wrapper's other settings, such as expiry,
                    // switches and button color, and replaces only the order fields and adSpace.
                    // An order like "wggf" walks correctly, because a g letter whose list is
                    // already empty is simply dropped.
                    if (adWrapper != null) {
                        adWrapper.source = source
                        adWrapper.googleAdArray = googleArray
                        adWrapper.facebookAdArray = fbArray
                        adWrapper.googleAdType = googleAdType
                        adWrapper.fbAdType = fbAdType
                        adWrapper.adSpace = adspace
                        nextOrder(adWrapper, adUnitId, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
                    } else {
                        // The remaining constructor arguments are null or the fixed strings shown,
                        // so a wrapper built here carries none of the settings that a cached
                        // wrapper would.
                        nextOrder(
                            AdWrapper(
                                adUnitId,
                                source,
                                null,
                                googleArray,
                                fbArray,
                                null,
                                adspace,
                                googleAdType,
                                fbAdType,
                                null,
                                "100",
                                "1"
                            ),
                            adUnitId,
                            source,
                            googleArray,
                            fbArray
                        )
                    }
                }
            }

            // A strategy failure goes straight to the listener with the request's own code and
            // message.
            override fun loadFailed(errorCode: Int?, message: String?) {
                splashAdListener?.onAdFailedToLoad(
                    errorCode,
                    "adCacheMiss:SplashAd $adUnitId request failure $message."
                )
            }
        })
    }

    /**
     * Fires live requests for every facebook and google id of the wrapper at once, skipping ids
     * already loading, and then starts an RtOptimizationTimer for the wrapper's load timeout. Each
     * request delivers its result through the cache callbacks rather than to a view. If real-time
     * requests are off, -6 is reported right away, but the requests already fired keep running.
     */
    private fun optimizationStrategyRt(
        adWrapper: AdWrapper
    ) {
        // Only the first platform letter is used, and it is handed to RtOptimizationTimer. A null
        // source fails with -6 before any request is made.
        val source = adWrapper.source?.get(0)
        if (source == null) {
            splashAdListener?.onAdFailedToLoad(
                -6,
                "Rt splashAd source is null."
            )
            return
        }
        // Facebook ids go first, then google. An entry already flagged as loading is left alone,
        // so that id is not requested again.
        adWrapper.facebookAdArray?.forEach {
            val cache = memoryCache.getFacebookSplashAdCache(it)
            if (cache?.isLoading == true) {
                return@forEach
            }
            logE("adRtRequest fb splashAd:$it")
            dcReport(
                adWrapper.adId,
                "adrtrequest",
                "f",
                it,
                reqId = reqId,
                sdkDebug = sdkDebug
            )
            // The loading placeholder is stored before the request. A repeat call, or the cache
            // pass's rt check, therefore sees the id as in flight and reports 100015 rather than a
            // missing ad.
            memoryCache.putFacebookSplashAdCache(it, FacebookSplashAdWrapper(isLoading = true))
            // Each id gets a new FacebookSplashAdModel instead of the shared faceBookAdModel.
            FacebookSplashAdModel().loadAd(
                adWrapper.adId, it, reqId, sdkDebug, facebookSplashAdCallback(
                    it,
                    false
                )
            )
        }
        // Google ids use the cache and model that match googleAdType, and each id gets its own
        // model instance here as well.
        adWrapper.googleAdArray?.forEach {
            when (adWrapper.googleAdType) {
                AdSpecificType.GOOGLE_SPLASH_NEW -> {
                    val cache = memoryCache.getGoogleNewSplashAdCache(it)
                    if (cache?.isLoading == true) {
                        return@forEach
                    }
                    logE("adRtRequest google splashVideoAd:$it")
                    dcReport(
                        adWrapper.adId,
                        "adrtrequest",
                        "g",
                        it,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    memoryCache.putGoogleNewSplashAdCache(
                        it,
                        GoogleNewSplashAdWrapper(
                            isLoading = true
                        )
                    )
                    GoogleNewSplashAdModel().loadAd(
                        adWrapper.adId, it, reqId, sdkDebug, googleNewSplashAdCallback(
                            it,
                            false
                        )
                    )
                }
                AdSpecificType.GOOGLE_SPLASH -> {
                    val cache = memoryCache.getGoogleSplashAdCache(it)
                    if (cache?.isLoading == true) {
                        return@forEach
                    }
                    logE("adRtRequest google splashVideoAd:$it")
                    dcReport(
                        adWrapper.adId,
                        "adrtrequest",
                        "g",
                        it,
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    memoryCache.putGoogleSplashAdCache(
                        it,
                        GoogleSplashAdWrapper(
                            isLoading = true
                        )
                    )
                    GoogleSplashAdModel().loadAd(
                        adWrapper.adId, it, reqId, sdkDebug, googleSplashAdCallback(
                            it,
                            false
                        )
                    )
                }
            }
        }
        // Any earlier countdown is stopped before the real-time check, so at most one timer ever
        // runs.
        cancelTimer()
        // The same off rule as nextOrderByRt: an rt value rejected by network type, or ncrt "0",
        // ends the load with -6.
        if (!isRealTimeReqAdByNetType(adWrapper.rt) || adWrapper.ncrt == "0") {
            splashAdListener?.onAdFailedToLoad(
                -6,
                "SplashAd source is null or no proper ads to show."
            )
            return
        }
        // The timeout is multiplied by 1000 as a Long, so a loadTimeOut of 3 gives 3000. The timer
        // receives this presenter, the wrapper and the first platform letter.
        countDownTimer = RtOptimizationTimer(
            this,
            adWrapper,
            source,
            adWrapper.loadTimeOut * 1000L
        )
        countDownTimer?.start()
    }

    /**
     * Stops the countdown and drops the reference, so a second call, or a call with no timer, does
     * nothing.
     */
    internal fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Only the countdown is stopped; the views, the listener and any requests already sent are
     * left as they are.
     */
    internal fun destroyAd() {
        cancelTimer()
    }
}
