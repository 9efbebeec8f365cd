/*
 * Picks and delivers one banner ad for an ad slot by walking a source string whose letters (w, g,
 * f, m) give the platform order. load reads a stored strategy through cacheModel and hands it to
 * BannerAdLoadCallback; nextOrder and adCacheMiss are the internal entry points for continuing
 * that load. The cache walk, nextOrderByCache, serves entries from MemoryCache or the wk cache and
 * starts refills. When its letters run out it hands over to nextOrderByRt for live requests, or to
 * optimizationStrategyRt, which requests every id at once and arms a countdown. reqId, the
 * listener, the attached views and isRt are shared by all these steps, so load must run first.
 */
package com.elbebex.wms.ads.bannerad

import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdView
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookBannerAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeBannerAdWrapper
import com.elbebex.wms.ads.bean.GoogleBannerAdWrapper
import com.elbebex.wms.ads.bean.MoPubBannerAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IBannerAdContract
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.impl.AdCacheModel
import com.elbebex.wms.ads.impl.AdStrategyModel
import com.elbebex.wms.ads.impl.FacebookBannerAdModel
import com.elbebex.wms.ads.impl.FacebookNativeBannerAdModel
import com.elbebex.wms.ads.impl.GoogleBannerAdModel
import com.elbebex.wms.ads.impl.MoPubBannerAdModel
import com.elbebex.wms.ads.impl.WkAdModel
import com.elbebex.wms.ads.listener.DcAdListener
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.isLastAd
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.removeItem
import com.elbebex.wms.ads.util.facebookBannerAdCallBack
import com.elbebex.wms.ads.util.facebookNativeBannerAdCallBack
import com.elbebex.wms.ads.util.googleBannerAdCallBack
import com.elbebex.wms.ads.util.moPubBannerAdCallBack
import com.elbebex.wms.ads.util.wkAdCallback
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * Handles one banner slot; adSize is passed to the Google, Facebook and MoPub banner models it
 * creates lazily. Results go to whichever per-platform view is attached, and DcAdListener gets the
 * load start and failure calls. An instance keeps state for the latest load only. Each load call
 * overwrites reqId, pageUrl, the listener, isRt and the countdown, so two overlapping loads on one
 * instance share these values.
 */
internal class BannerAdPresenter constructor(private val adSize: Int) :
    IBannerAdContract.IBannerAdPresenter {

    /**
     * The lazy models here are reused across loads. That is why dcAdListener, and funId for
     * wkAdModel, are set again right before each loadAd; otherwise a value from an earlier call
     * would still be attached. optimizationStrategyRt does not use these fields and builds a new
     * model for each id.
     */
    internal val googleBannerAdModel by lazy {
        GoogleBannerAdModel(adSize)
    }
    /**
     * Created on first use with the presenter's adSize, so all Facebook banner and medium
     * rectangle requests from the walks share this one instance.
     */
    internal val facebookBannerAdModel by lazy {
        FacebookBannerAdModel(adSize)
    }

    /**
     * Takes no size argument, unlike the banner models; it serves only the FACEBOOK_NATIVE_BANNER
     * type.
     */
    internal val facebookNativeBannerAdModel by lazy {
        FacebookNativeBannerAdModel()
    }
    /**
     * Built with adSize like the Google model; only the cache walk and its refills use it, because
     * nextOrderByRt has no MoPub branch.
     */
    internal val moPubBannerAdModel by lazy {
        MoPubBannerAdModel(adSize)
    }
    /**
     * wkAdModel takes no platform id: its loads are keyed only by the slot adId. Its funId string
     * picks the request kind. This class uses reqadinviewshow, reqcacheexpire and reqcacheunhit.
     */
    internal val wkAdModel by lazy {
        WkAdModel()
    }

    /**
     * Reads the stored strategy for a slot as an AdWrapper; load is its only caller here and
     * passes null for both the platform id and sdkDebug.
     */
    private val cacheModel: IContract.IAdModel<AdWrapper> by lazy {
        AdCacheModel()
    }

    /**
     * Shared MemoryCache instance holding, per platform id, a wrapper with the ad, its load time,
     * an isLoading flag and an error code. The cache walk reads it and writes loading placeholders
     * before each refill, so other presenters using the same instance see those entries too.
     */
    internal val memoryCache = MemoryCache.instance

    /**
     * Used only by adCacheMiss, which sets its funId and pageUrl before every request.
     */
    private val strategyModel by lazy {
        AdStrategyModel()
    }
    /**
     * Saved by load only so that adCacheMiss can forward it to strategyModel; nothing else in this
     * class reads it.
     */
    private var pageUrl: String? = null
    /**
     * Copied from BLPlatform.reqId at the start of each load and attached to every report and
     * model request. Callbacks read the field when they run, so a callback from an older load that
     * finishes late carries the newest id.
     */
    internal var reqId: String? = null
    /**
     * Debug flag string sent with reports and requests. It starts as "0" and this class never
     * changes it. Final-failure reports in the cache walk and the parallel requests in
     * optimizationStrategyRt use adWrapper.sdkDebug instead.
     */
    internal var sdkDebug: String = "0"
    /**
     * Mode flag for the cache walk. When true, logging and cachehit/cacheunhit reports are skipped
     * and an entry with an ad is served even if expired. The last candidate ends in a failure
     * callback, and an empty source with experimentSwitch "1" fails with 100016 instead of
     * starting another round. load resets it; this class never sets it to true.
     */
    internal var isRt = false

    // interface
    internal var dcAdListener: DcAdListener? = null
    /**
     * Per-platform result receivers. A result reaches a view only when one is attached; otherwise
     * the ?. call drops it without notice. The Facebook medium rectangle type also delivers
     * through facebookBannerAdView.
     */
    internal var googleBannerAdView: IBannerAdContract.IGoogleBannerAdView? = null
    internal var facebookBannerAdView: IBannerAdContract.IFacebookBannerAdView? = null
    internal var facebookNativeBannerAdView: IBannerAdContract.IFacebookNativeBannerAdView? = null
    internal var moPubBannerAdView: IBannerAdContract.IMoPubBannerAdView? = null
    internal var wkBannerAdView: IBannerAdContract.IWkBannerAdView? = null

    /**
     * Each attach method just replaces the stored view. Passing null detaches it, and later
     * results for that platform are then discarded.
     */
    override fun attachWkBannerAdView(view: IBannerAdContract.IWkBannerAdView?) {
        wkBannerAdView = view
    }

    override fun attachGoogleBannerAdView(view: IBannerAdContract.IGoogleBannerAdView?) {
        googleBannerAdView = view
    }

    override fun attachFacebookBannerAdView(view: IBannerAdContract.IFacebookBannerAdView?) {
        facebookBannerAdView = view
    }

    override fun attachFacebookNativeBannerAdView(view: IBannerAdContract.IFacebookNativeBannerAdView?) {
        facebookNativeBannerAdView = view
    }

    override fun attachMoPubBannerAdView(view: IBannerAdContract.IMoPubBannerAdView?) {
        moPubBannerAdView = view
    }

    /**
     * Starts a new load for adUnitId. reqId, the listener and pageUrl are stored first because the
     * adshowchance report, LoadAd and the strategy callback all read those fields.
     */
    override fun load(adUnitId: String, dcAdListener: DcAdListener?, pageUrl: String?) {
        reqId = BLPlatform.reqId
        this.dcAdListener = dcAdListener
        this.pageUrl = pageUrl
        // A timer from an earlier load may have left isRt true. Reset it so this load starts in
        // cache mode with expiry checks and reporting, and stop that load's countdown so it cannot
        // serve or fail this one.
        isRt = false
        cancelTimer()
        // Sent once per load, before any strategy lookup, so it is counted even when the walk
        // later fails.
        dcReport(adUnitId, "adshowchance", reqId = reqId)
        // The listener hears LoadAd before the strategy read, so any failure or success callback
        // always comes after it within this load.
        dcAdListener?.LoadAd()
        // 先读取缓存的广告策略
        cacheModel.loadAd(adUnitId, null, reqId, null, BannerAdLoadCallback(dcAdListener, this, pageUrl, adUnitId))
    }

    /**
     * 下一顺位
     */
    internal fun nextOrder(
        adWrapper: AdWrapper, adId: String, source: String?,
        googleAdIdList: List<String>?, facebookAdIdList: List<String>?,
        moPubAdIdList: List<String>?
    ) {
        // Delegates straight to the cache walk. adCacheMiss calls it with freshly built lists, and
        // the walk itself decides whether to move on to live requests or the optimized round.
        nextOrderByCache(
            adWrapper,
            adId,
            source,
            googleAdIdList,
            facebookAdIdList,
            moPubAdIdList
        )
    }

    /**
     * 走缓存
     * adWrapper 广告策略
     * adId 广告ID
     * source 广告策略source
     * googleAdIdList google广告列表
     * facebookAdIdList facebook广告列表
     * moPubAdIdList moPub广告列表
     */
    internal fun nextOrderByCache(
        adWrapper: AdWrapper,
        adId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?,
        moPubAdIdList: List<String>?
    ) {
        // A null or empty source means the walk has used up every letter without serving an ad, or
        // the strategy had none. What happens next depends on experimentSwitch and on isRt.
        if (source.isNullOrEmpty()) {
            // 验证此位置广告是否开启实验
            if (adWrapper.experimentSwitch == "1") {
                // In isRt mode the load ends with 100016. Otherwise optimizationStrategyRt fires
                // requests and, when ncrt allows, arms the countdown. Failing here in isRt mode is
                // what stops the countdown's own cache walk from starting yet another round.
                if (isRt) {
                    dcAdListener?.onAdFailedToLoad(
                        100016,
                        "BannerAd $adId no proper ads to show."
                    )
                } else {
                    // 开启 走优化策略
                    optimizationStrategyRt(adWrapper)
                }
            } else {
                // 走默认实时流程
                nextOrderByRt(
                    adWrapper,
                    adId,
                    adWrapper.source,
                    adWrapper.googleAdArray,
                    adWrapper.facebookAdArray
                )
            }
            // Returning keeps the empty source from being indexed below. The live path starts
            // again from adWrapper.source and the full google and facebook arrays, not the partly
            // used arguments, and gets no MoPub list.
            return
        }
        // The first letter picks the platform, upper or lower case. A letter other than w, g, f or
        // m matches no branch, so the walk stops there with no callback. Example: source "gfw"
        // tries the Google ids, then the Facebook ids, then the wk cache.
        val currentSource = source[0]
        when (currentSource) {
            'w', 'W' -> {
                // wifi key缓存
                if (!isRt) {
                    // Logged only outside isRt mode, like the reports below, so the countdown's
                    // pass adds no log lines.
                    logE("load cache BannerAd wk id:$adId")
                }
                // wk entries are keyed by the slot adId itself, not by a platform id. So each slot
                // has at most one wk candidate, and its letter is dropped after one try.
                val wkAdWrapper = getWkCacheAd(adId)
                // && binds tighter than ||, so this reads (ad present and not expired) or (isRt
                // and ad present). Example: an ad that expired counts as a hit only when isRt is
                // true. A wrapper with a null ad, or no wrapper at all, is always a miss.
                if (wkAdWrapper?.ad != null
                    && !expired(adWrapper.expireTime, wkAdWrapper?.time)
                    || isRt && wkAdWrapper?.ad != null
                ) {
                    // 上报缓存命中
                    if (!isRt) {
                        // Hit and miss reports come only from the normal pass; an isRt pass serves
                        // without reporting.
                        dcReport(adId, "cachehit", "w", reqId = reqId, sdkDebug = sdkDebug)
                    }
                    // The cached Adspace is served before any refill starts. The wk view also gets
                    // sdkDebug, which the other platforms' success calls do not receive.
                    wkBannerAdView?.receiveWkBannerAdSuccess(wkAdWrapper?.ad, reqId, sdkDebug)
                    // 判断广告是否支持预加载
                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                        // 判断返回时是否需要清除缓存广告
                        if (!isReqRemoveAd(adWrapper.cacheStrategy)) {
                            // When isReqRemoveAd rejects the cache strategy, the served entry is
                            // deleted before the refill starts. Otherwise it stays. The same
                            // isReqRemoveAd result is also passed as the second wkAdCallback
                            // argument.
                            delWkCacheAd(adId)
                        }
                        // 加载広告
                        putWkAdIsLoading(adId, true)
                        // funId is a field on the shared lazy model, so it must be set on every
                        // call; the refill after a hit uses "reqadinviewshow".
                        wkAdModel.funId = "reqadinviewshow"
                        wkAdModel.loadAd(adId, null, reqId, sdkDebug, wkAdCallback(adId, isReqRemoveAd(adWrapper.cacheStrategy)))
                    }
                } else {
                    // 上报缓存未命中
                    if (!isRt) {
                        // The miss is reported before deciding whether to fail or go on, so a
                        // normal pass reports every wk miss, including the last one.
                        dcReport(adId, "cacheunhit", "w", reqId = reqId, sdkDebug = sdkDebug)
                    }
                    // A miss ends the load only in isRt mode and only when w is the sole remaining
                    // letter (source length 1); otherwise the walk goes on. The failure code is
                    // then chosen from the cached wrapper.
                    if (isRt && source.length == 1) {
                        // A wrapper still marked loading means its request has not finished,
                        // reported as 100015 with a timed-out message.
                        if (wkAdWrapper != null && wkAdWrapper.isLoading) {
                            dcReport(
                                adId, "adshowfail",
                                "w", errorCode = "100015",
                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                            )
                            dcAdListener?.onAdFailedToLoad(
                                100015,
                                "BannerAd wk $adId request timed out."
                            )
                        } else if (wkAdWrapper?.errorCode != null && wkAdWrapper.errorCode > 0) {
                            // A positive errorCode stored on the wk wrapper is passed through to
                            // both the report and the listener. Zero, negative or null falls
                            // through to the last branch.
                            dcReport(
                                adId, "adshowfail",
                                "w", errorCode = wkAdWrapper.errorCode.toString(),
                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                            )
                            dcAdListener?.onAdFailedToLoad(
                                wkAdWrapper.errorCode,
                                "BannerAd wk $adId  show fail."
                            )
                        } else {
                            // No wrapper, or one that is neither loading nor carrying a positive
                            // error, ends with -7 and an ad-is-null message.
                            dcReport(
                                adId, "adshowfail",
                                "w", errorCode = "-7",
                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                            )
                            dcAdListener?.onAdFailedToLoad(
                                -7,
                                "BannerAd wk $adId ad is null."
                            )
                        }
                        return
                    }
                    // removeRange(0, 1) returns the source without its first character; for
                    // example "wg" becomes "g". The recursion then moves to the next platform, and
                    // because the string shrinks each time, the recursion through this branch is
                    // bounded.
                    val remainingSource = source.removeRange(0, 1)
                    nextOrderByCache(
                        adWrapper, adId, remainingSource, googleAdIdList,
                        facebookAdIdList, moPubAdIdList
                    )
                }
            }
            'g', 'G' -> {
                // google平台缓存
                if (!googleAdIdList.isNullOrEmpty()) {
                    if (!isRt) {
                        // Only the head of googleAdIdList is checked on each call; later ids are
                        // reached through the recursion on a miss.
                        logE("load cache Banner google id:${googleAdIdList[0]}")
                    }
                    // The Google cache is keyed by the platform id, not the slot id, so two slots
                    // listing the same Google id read the same entry.
                    val googleBannerAdWrapper = memoryCache.getGoogleBannerAdCache(googleAdIdList[0])
                    // Same hit rule as wk: an ad must be present, and expiry is ignored in isRt
                    // mode. time is turned into text with toString, so a null time reaches expired
                    // as the string "null".
                    if (googleBannerAdWrapper?.ad != null
                        && !expired(adWrapper.expireTime, googleBannerAdWrapper?.time.toString())
                        || isRt && googleBannerAdWrapper?.ad != null
                    ) {
                        // 上报缓存命中
                        if (!isRt) {
                            dcReport(adId, "cachehit", "g", thirdId = googleAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                        }
                        // The cached AdView is delivered before the refill below, so the view has
                        // it even if the refill later fails.
                        googleBannerAdView?.receiveGoogleBannerAdSuccess(googleBannerAdWrapper?.ad, reqId)
                        // 判断广告是否支持预加载
                        if (isSupportPreLoaded(adWrapper.expireTime)) {
                            // 判断返回时是否需要清除缓存广告
                            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                // Refill placeholder. Under the removal strategy the served ad and
                                // time are kept with isLoading true; otherwise the entry becomes
                                // (null, null, true). Either way the flag makes an isRt miss
                                // report 100015 and makes optimizationStrategyRt skip this id.
                                memoryCache.putGoogleBannerAdCache(
                                    googleAdIdList[0],
                                    GoogleBannerAdWrapper(
                                        googleBannerAdWrapper?.ad,
                                        googleBannerAdWrapper?.time, true
                                    )
                                )
                            } else {
                                memoryCache.putGoogleBannerAdCache(
                                    googleAdIdList[0],
                                    GoogleBannerAdWrapper(null, null, true)
                                )
                            }
                            // 加载広告
                            googleBannerAdModel.dcAdListener = dcAdListener
                            // The refill reuses the lazy googleBannerAdModel, whose listener was
                            // just replaced. googleBannerAdCallBack gets the same isReqRemoveAd
                            // result that chose the placeholder above.
                            googleBannerAdModel.loadAd(
                                adId,
                                googleAdIdList[0],
                                reqId,
                                sdkDebug,
                                googleBannerAdCallBack(
                                    googleAdIdList[0],
                                    isReqRemoveAd(adWrapper.cacheStrategy)
                                )
                            )
                        }
                    } else {
                        // 上报缓存未命中
                        if (!isRt) {
                            // The miss report names the Google id as thirdId, so each failed id of
                            // a multi-id list is reported on its own.
                            dcReport(adId, "cacheunhit", "g", thirdId = googleAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                        }
                        // isLastAd decides from the source and the remaining ids whether this
                        // Google id is the final candidate; only then does isRt mode end the load
                        // with a failure.
                        if (isRt && isLastAd(source, googleAdIdList)) {
                            // Loading with no ad means the request for this id is still pending,
                            // reported as 100015.
                            if (googleBannerAdWrapper != null && googleBannerAdWrapper.isLoading) {
                                dcReport(
                                    adId, "adshowfail",
                                    "g",
                                    thirdId = googleAdIdList[0], errorCode = "100015",
                                    reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                )
                                dcAdListener?.onAdFailedToLoad(
                                    100015,
                                    "BannerAd google ${googleAdIdList[0]} request timed out."
                                )
                            } else {
                                // The stored errorCode is reported as text. With no wrapper, the
                                // string template gives "null" and the listener gets a null code.
                                dcReport(
                                    adId, "adshowfail",
                                    "g",
                                    thirdId = googleAdIdList[0], errorCode = "${googleBannerAdWrapper?.errorCode}",
                                    reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                )
                                dcAdListener?.onAdFailedToLoad(
                                    googleBannerAdWrapper?.errorCode,
                                    "BannerAd google  ${googleAdIdList[0]}  show fail."
                                )
                            }
                            return
                        }
                        // The source is kept unchanged, so the g letter is checked again with the
                        // list that removeItem returns for index 0. The letter is dropped only
                        // once the list is empty.
                        val googleAdList = removeItem(googleAdIdList, 0)
                        nextOrderByCache(
                            adWrapper, adId, source, googleAdList,
                            facebookAdIdList, moPubAdIdList
                        )
                    }
                } else {
                    // A null or empty Google list means this letter has no candidates, so it is
                    // removed and the next platform is tried.
                    val remainingSource = source.removeRange(0, 1)
                    nextOrderByCache(
                        adWrapper, adId, remainingSource, googleAdIdList,
                        facebookAdIdList, moPubAdIdList
                    )
                }
            }
            'f', 'F' -> {
                // facebook平台缓存
                if (!facebookAdIdList.isNullOrEmpty()) {
                    // The Facebook branch needs fbAdType to choose a cache, model and view.
                    // Without it the letter is skipped even when ids exist.
                    if (!adWrapper.fbAdType.isNullOrEmpty()) {
                        if (!isRt) {
                            // The log line includes fbAdType so the chosen branch is visible next
                            // to the id.
                            logE("load cache Banner facebook id:${facebookAdIdList[0]},fbType=${adWrapper.fbAdType}")
                        }
                        // fbAdType is compared with the AdSpecificType constants. A value matching
                        // none of the three cases leaves this when with nothing done, and the walk
                        // ends with no callback.
                        when (adWrapper.fbAdType) {
                            AdSpecificType.FACEBOOK_BANNER -> {
                                // Standard Facebook banner: uses the Facebook banner cache map,
                                // facebookBannerAdView and the lazy facebookBannerAdModel.
                                val facebookBannerAdWrapper =
                                    memoryCache.getFacebookBannerAdCache(facebookAdIdList[0])
                                // The hit rule is the same as for the other platforms: an ad must
                                // be present, and it must be unexpired unless isRt is set.
                                if (facebookBannerAdWrapper?.ad != null
                                    && !expired(adWrapper.expireTime, facebookBannerAdWrapper?.time.toString())
                                    || isRt && facebookBannerAdWrapper?.ad != null
                                ) {
                                    // 获取缓存成功，上报缓存命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cachehit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // Served from cache before the refill, like the Google case.
                                    facebookBannerAdView?.receiveFacebookBannerAdSuccess(facebookBannerAdWrapper?.ad, reqId)
                                    // 判断广告是否支持预加载
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        // 判断是开启获取清除缓存广告
                                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                            // Same placeholder rule as Google: keep the served ad
                                            // under the removal strategy, otherwise clear it. In
                                            // both cases the id is marked loading before the
                                            // refill request.
                                            memoryCache.putFacebookBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookBannerAdWrapper(
                                                    facebookBannerAdWrapper?.ad,
                                                    facebookBannerAdWrapper?.time, true
                                                )
                                            )
                                        } else {
                                            memoryCache.putFacebookBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookBannerAdWrapper(null, null, true)
                                            )
                                        }
                                        // 加载广告
                                        facebookBannerAdModel.dcAdListener = dcAdListener
                                        facebookBannerAdModel.loadAd(
                                            adId,
                                            facebookAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            facebookBannerAdCallBack(
                                                facebookAdIdList[0],
                                                isReqRemoveAd(adWrapper.cacheStrategy)
                                            )
                                        )
                                    }
                                } else {
                                    // 获取缓存失败，上报缓存未命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cacheunhit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // Final-candidate failure in isRt mode picks between 100015
                                    // and the stored code in the same way as the Google branch.
                                    if (isRt && isLastAd(source, facebookAdIdList)) {
                                        if (facebookBannerAdWrapper != null && facebookBannerAdWrapper.isLoading) {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "100015",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                100015,
                                                "BannerAd fb ${facebookAdIdList[0]} request timed out."
                                            )
                                        } else {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "${facebookBannerAdWrapper?.errorCode}",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                facebookBannerAdWrapper?.errorCode,
                                                "BannerAd fb  ${facebookAdIdList[0]}  show fail."
                                            )
                                        }
                                        return
                                    }
                                    // Keeps the f letter and continues with the list from
                                    // removeItem, so the Facebook ids are worked through before
                                    // the empty-list branch drops the letter.
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByCache(
                                        adWrapper, adId, source, googleAdIdList,
                                        facebookAdList, moPubAdIdList
                                    )
                                }
                            }
                            // Native banners use a separate MemoryCache map and deliver to
                            // facebookNativeBannerAdView. The hit, refill and failure rules match
                            // the standard banner case.
                            AdSpecificType.FACEBOOK_NATIVE_BANNER -> {
                                // native
                                val facebookNativeBannerAdWrapper =
                                    memoryCache.getFacebookNativeBannerAdCache(facebookAdIdList[0])
                                // Because the native map is separate, an id cached as a standard
                                // banner is never a hit here.
                                if (facebookNativeBannerAdWrapper?.ad != null
                                    && !expired(adWrapper.expireTime, facebookNativeBannerAdWrapper?.time.toString())
                                    || isRt && facebookNativeBannerAdWrapper?.ad != null
                                ) {
                                    // 获取缓存成功，上报缓存命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cachehit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // The NativeBannerAd object itself is handed to the view along
                                    // with reqId.
                                    facebookNativeBannerAdView?.receiveFacebookNativeBannerAdSuccess(
                                        facebookNativeBannerAdWrapper?.ad, reqId
                                    )
                                    // 判断广告是否支持预加载
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        // 判断是开启获取清除缓存广告
                                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                            memoryCache.putFacebookNativeBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookNativeBannerAdWrapper(
                                                    facebookNativeBannerAdWrapper?.ad,
                                                    facebookNativeBannerAdWrapper?.time, true
                                                )
                                            )
                                        } else {
                                            memoryCache.putFacebookNativeBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookNativeBannerAdWrapper(null, null, true)
                                            )
                                        }
                                        // 加载广告
                                        facebookNativeBannerAdModel.dcAdListener = dcAdListener
                                        facebookNativeBannerAdModel.loadAd(
                                            adId,
                                            facebookAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            facebookNativeBannerAdCallBack(
                                                facebookAdIdList[0],
                                                isReqRemoveAd(adWrapper.cacheStrategy)
                                            )
                                        )
                                    }
                                } else {
                                    // 获取缓存失败，上报缓存未命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cacheunhit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // Same isRt final-candidate handling as the banner type, with
                                    // messages that name the native ad.
                                    if (isRt && isLastAd(source, facebookAdIdList)) {
                                        if (facebookNativeBannerAdWrapper != null && facebookNativeBannerAdWrapper.isLoading) {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "100015",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                100015,
                                                "BannerAd fb nativeAd ${facebookAdIdList[0]} request timed out."
                                            )
                                        } else {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "${facebookNativeBannerAdWrapper?.errorCode}",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                facebookNativeBannerAdWrapper?.errorCode,
                                                "BannerAd fb nativeAd ${facebookAdIdList[0]}  show fail."
                                            )
                                        }
                                        return
                                    }
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByCache(
                                        adWrapper, adId, source, googleAdIdList,
                                        facebookAdList, moPubAdIdList
                                    )
                                }
                            }
                            // Medium rectangles use the standard Facebook banner cache map, view,
                            // model and callback helper. An id listed under both types therefore
                            // reads and writes the same entry.
                            AdSpecificType.FACEBOOK_MEDIUM_RECTANGLE -> {
                                val facebookBannerAdWrapper =
                                    memoryCache.getFacebookBannerAdCache(facebookAdIdList[0])
                                // Because the map is shared, a hit here may be an ad loaded by the
                                // standard banner path.
                                if (facebookBannerAdWrapper?.ad != null
                                    && !expired(adWrapper.expireTime, facebookBannerAdWrapper?.time.toString())
                                    || isRt && facebookBannerAdWrapper?.ad != null
                                ) {
                                    // 获取缓存成功，上报缓存命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cachehit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // Delivered through the banner view, so the view cannot tell
                                    // this type apart from FACEBOOK_BANNER.
                                    facebookBannerAdView?.receiveFacebookBannerAdSuccess(facebookBannerAdWrapper?.ad, reqId)
                                    // 判断广告是否支持预加载
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        // 判断是开启获取清除缓存广告
                                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                            memoryCache.putFacebookBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookBannerAdWrapper(
                                                    facebookBannerAdWrapper?.ad,
                                                    facebookBannerAdWrapper?.time, true
                                                )
                                            )
                                        } else {
                                            memoryCache.putFacebookBannerAdCache(
                                                facebookAdIdList[0],
                                                FacebookBannerAdWrapper(null, null, true)
                                            )
                                        }
                                        // 加载广告
                                        facebookBannerAdModel.dcAdListener = dcAdListener
                                        facebookBannerAdModel.loadAd(
                                            adId,
                                            facebookAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            facebookBannerAdCallBack(
                                                facebookAdIdList[0],
                                                isReqRemoveAd(adWrapper.cacheStrategy)
                                            )
                                        )
                                    }
                                } else {
                                    // 获取缓存失败，上报缓存未命中
                                    if (!isRt) {
                                        dcReport(
                                            adId,
                                            "cacheunhit",
                                            "f",
                                            thirdId = facebookAdIdList[0],
                                            reqId = reqId, sdkDebug = sdkDebug
                                        )
                                    }
                                    // Failure handling matches the standard banner case, including
                                    // its message text.
                                    if (isRt && isLastAd(source, facebookAdIdList)) {
                                        if (facebookBannerAdWrapper != null && facebookBannerAdWrapper.isLoading) {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "100015",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                100015,
                                                "BannerAd fb ${facebookAdIdList[0]} request timed out."
                                            )
                                        } else {
                                            dcReport(
                                                adId,
                                                "adshowfail",
                                                "f",
                                                thirdId = facebookAdIdList[0], errorCode = "${facebookBannerAdWrapper?.errorCode}",
                                                reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                            )
                                            dcAdListener?.onAdFailedToLoad(
                                                facebookBannerAdWrapper?.errorCode,
                                                "BannerAd fb  ${facebookAdIdList[0]}  show fail."
                                            )
                                        }
                                        return
                                    }
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByCache(
                                        adWrapper, adId, source, googleAdIdList,
                                        facebookAdList, moPubAdIdList
                                    )
                                }
                            }
                        }
                    } else {
                        // fbAdType is null or empty while ids exist: the letter is dropped without
                        // touching any Facebook cache.
                        val remainingSource = source.removeRange(0, 1)
                        nextOrderByCache(
                            adWrapper, adId, remainingSource, googleAdIdList,
                            facebookAdIdList, moPubAdIdList
                        )
                    }
                } else {
                    // No Facebook ids: the letter is dropped.
                    val remainingSource = source.removeRange(0, 1)
                    nextOrderByCache(
                        adWrapper, adId, remainingSource, googleAdIdList,
                        facebookAdIdList, moPubAdIdList
                    )
                }
            }
            'm', 'M' -> {
                // moPub平台缓存
                if (!moPubAdIdList.isNullOrEmpty()) {
                    if (!isRt) {
                        logE("load cache Banner moPub id:${moPubAdIdList[0]}")
                    }
                    // MoPub follows the Google pattern with its own cache map, lazy model, view
                    // and callback helper, keyed by the head of moPubAdIdList.
                    val moPubBannerAdWrapper = memoryCache.getMoPubBannerAdCache(moPubAdIdList[0])
                    // The hit rule is unchanged: an ad must be present, and expiry counts only
                    // when isRt is false.
                    if (moPubBannerAdWrapper?.ad != null
                        && !expired(adWrapper.expireTime, moPubBannerAdWrapper?.time.toString())
                        || isRt && moPubBannerAdWrapper?.ad != null
                    ) {
                        // 上报缓存命中
                        if (!isRt) {
                            dcReport(adId, "cachehit", "m", thirdId = moPubAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                        }
                        // The cached MoPub ad goes to moPubBannerAdView before the refill.
                        moPubBannerAdView?.receiveMoPubBannerAdSuccess(moPubBannerAdWrapper?.ad, reqId)
                        // 判断广告是否支持预加载
                        if (isSupportPreLoaded(adWrapper.expireTime)) {
                            // 判断返回时是否需要清除缓存广告
                            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                // Placeholder before the refill: the ad is kept under the removal
                                // strategy or cleared otherwise, and always marked loading.
                                memoryCache.putMoPubBannerAdCache(
                                    moPubAdIdList[0],
                                    MoPubBannerAdWrapper(
                                        moPubBannerAdWrapper?.ad,
                                        moPubBannerAdWrapper?.time, true
                                    )
                                )
                            } else {
                                memoryCache.putMoPubBannerAdCache(
                                    moPubAdIdList[0],
                                    MoPubBannerAdWrapper(null, null, true)
                                )
                            }
                            // 加载広告
                            moPubBannerAdModel.dcAdListener = dcAdListener
                            moPubBannerAdModel.loadAd(
                                adId,
                                moPubAdIdList[0],
                                reqId,
                                sdkDebug,
                                moPubBannerAdCallBack(
                                    moPubAdIdList[0],
                                    isReqRemoveAd(adWrapper.cacheStrategy)
                                )
                            )
                        }
                    } else {
                        // 上报缓存未命中
                        if (!isRt) {
                            // Each missed MoPub id is reported with its own thirdId.
                            dcReport(adId, "cacheunhit", "m", thirdId = moPubAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                        }
                        // In isRt mode the last MoPub candidate ends the load, with 100015 when
                        // the entry is still loading.
                        if (isRt && isLastAd(source, moPubAdIdList)) {
                            if (moPubBannerAdWrapper != null && moPubBannerAdWrapper.isLoading) {
                                dcReport(
                                    adId, "adshowfail",
                                    "m",
                                    thirdId = moPubAdIdList[0], errorCode = "100015",
                                    reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                )
                                dcAdListener?.onAdFailedToLoad(
                                    100015,
                                    "BannerAd mp ${moPubAdIdList[0]} request timed out."
                                )
                            } else {
                                dcReport(
                                    adId, "adshowfail",
                                    "m",
                                    thirdId = moPubAdIdList[0], errorCode = "${moPubBannerAdWrapper?.errorCode}",
                                    reqId = reqId, sdkDebug = adWrapper.sdkDebug
                                )
                                dcAdListener?.onAdFailedToLoad(
                                    moPubBannerAdWrapper?.errorCode,
                                    "BannerAd mp ${moPubAdIdList[0]}  show fail."
                                )
                            }
                            return
                        }
                        // Same letter, list from removeItem, until the list is empty.
                        val moPubAdList = removeItem(moPubAdIdList, 0)
                        nextOrderByCache(
                            adWrapper, adId, source, googleAdIdList,
                            facebookAdIdList, moPubAdList
                        )
                    }
                } else {
                    // Without MoPub ids the m letter is dropped.
                    val remainingSource = source.removeRange(0, 1)
                    nextOrderByCache(
                        adWrapper, adId, remainingSource, googleAdIdList,
                        facebookAdIdList, moPubAdIdList
                    )
                }
            }
        }
    }

    /**
     * 根据实时不缓存策略获单一类型广告
     * adWrapper 广告策略
     * adId 广告ID
     * source 广告策略source
     * googleAdIdList google广告列表
     * facebookAdIdList facebook广告列表
     */
    private fun nextOrderByRt(
        adWrapper: AdWrapper, adId: String, source: String?,
        googleAdIdList: List<String>?, facebookAdIdList: List<String>?
    ) {
        // Running out of letters on the live path ends the load with -6. A final wk failure also
        // lands here, because a wk failure just drops its letter. Example: source "w" with a
        // failed request recurses with "" and fails here.
        if (source.isNullOrEmpty()) {
            dcAdListener?.onAdFailedToLoad(
                -6,
                "BannerAd: $adId source is null or no proper ads to show."
            )
            return
        }
        val currentSource = source[0]
        // The live path handles only w, g and f. Any other letter, m included, goes to the else
        // branch and is skipped, so MoPub ids are never requested here.
        when (currentSource) {
            'w', 'W' -> {
                // With ncrt "0" the wk request goes out through wkAdCallback and the walk moves
                // straight on to the next letter without waiting. The same holds for every letter
                // in this mode, so the walk ends in the -6 empty-source failure after sending the
                // requests.
                if (adWrapper.ncrt == "0") {
                    wkAdModel.funId = "reqadinviewshow"
                    wkAdModel.loadAd(adId, null, reqId, sdkDebug, wkAdCallback(adId, false))
                    // 递归
                    nextOrderByRt(adWrapper, adId, source.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                } else {
                    // Otherwise the request is reported as a live request and its answer is
                    // awaited; the anonymous callback decides between serving and falling through.
                    dcReport(adId, "adrtrequest", "w", reqId = reqId, sdkDebug = sdkDebug)
                    // This funId marks the live request; it is set back to "reqadinviewshow"
                    // before the follow-up preload.
                    wkAdModel.funId = "reqcacheexpire"
                    wkAdModel.loadAd(adId, null, reqId, sdkDebug, object : AdCallback<MutableList<AdxRspProto.Adspace>> {
                        override fun loadSuccess(ad: MutableList<AdxRspProto.Adspace>) {
                            // Only the first Adspace is inspected. A response without an ad counts
                            // as no fill and moves to the next letter, the same as an error.
                            if (ad[0].hasAd()) {
                                // 广告加载成功
                                wkBannerAdView?.receiveWkBannerAdSuccess(ad[0], reqId, sdkDebug)
                                // After serving, a second wk request is started when
                                // isSupportPreLoaded accepts expireTime, using wkAdCallback with
                                // false as its second argument.
                                if (isSupportPreLoaded(adWrapper.expireTime)) {
                                    // 加载広告
                                    wkAdModel.funId = "reqadinviewshow"
                                    wkAdModel.loadAd(adId, null, reqId, sdkDebug, wkAdCallback(adId, false))
                                }
                            } else {
                                // 广告没有填充成功, 取下一条广告源
                                nextOrderByRt(
                                    adWrapper, adId, source.removeRange(0, 1),
                                    googleAdIdList, facebookAdIdList
                                )
                            }
                        }

                        // Errors are only logged here; the slot falls through to the remaining
                        // letters and the listener hears nothing unless a later step fails.
                        override fun loadFailed(errorCode: Int?, message: String?) {
                            logE("Error: BannerAd wk id $adId  errorCode=$errorCode,messsage:$message")
                            // 广告加载失败
                            nextOrderByRt(
                                adWrapper, adId, source.removeRange(0, 1),
                                googleAdIdList, facebookAdIdList
                            )
                        }
                    })
                }
            }
            'g', 'G' -> {
                // google广告
                if (!googleAdIdList.isNullOrEmpty()) {
                    // Live Google request for the head id. The lazy model's listener is replaced
                    // first because both ncrt paths use it.
                    logE("load Banner google id:${googleAdIdList[0]}")
                    // 判断广告是否支持实时, 开始请求广告平台广告
                    googleBannerAdModel.dcAdListener = dcAdListener
                    // Variant that does not wait: request this id with the shared callback helper
                    // and move to the next id at once.
                    if (adWrapper.ncrt == "0") {
                        googleBannerAdModel.loadAd(adId, googleAdIdList[0], reqId, sdkDebug, googleBannerAdCallBack(googleAdIdList[0], false))
                        val googleAdList = removeItem(googleAdIdList, 0)
                        nextOrderByRt(adWrapper, adId, source, googleAdList, facebookAdIdList)
                    } else {
                        // 上报广告实时请求
                        dcReport(adId, "adrtrequest", "g", thirdId = googleAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                        // Variant that waits: on success the view gets the AdView; on failure the
                        // load either ends or tries the next id.
                        googleBannerAdModel.loadAd(
                            adId,
                            googleAdIdList[0],
                            reqId,
                            sdkDebug,
                            object : AdCallback<AdView> {
                                override fun loadSuccess(ad: AdView) {
                                    // 广告加载成功
                                    googleBannerAdView?.receiveGoogleBannerAdSuccess(ad, reqId)
                                    // A served ad is followed by a second request for the same id
                                    // when preloading is allowed. That result goes to
                                    // googleBannerAdCallBack, not to the view.
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        googleBannerAdModel.loadAd(
                                            adId,
                                            googleAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            googleBannerAdCallBack(googleAdIdList[0], false)
                                        )
                                    }
                                }

                                override fun loadFailed(errorCode: Int?, message: String?) {
                                    logE("Error: BannerAd Google id ${googleAdIdList[0]} errorCode=$errorCode,messsage:$message")
                                    // Only the final candidate reports adshowfail and tells the
                                    // view; earlier failures recurse with the rest of the list.
                                    // Unlike the cache walk, this failure goes to
                                    // receiveGoogleBannerAdFailed, not dcAdListener.
                                    if (isLastAd(source, googleAdIdList)) {
                                        // 上报广告展示失败
                                        dcReport(adId, "adshowfail", "g", thirdId = googleAdIdList[0], errorCode = "$errorCode", reqId = reqId, sdkDebug = sdkDebug)
                                        googleBannerAdView?.receiveGoogleBannerAdFailed(errorCode, message)
                                    } else {
                                        // 拉取下一条, 递归
                                        val googleAdList = removeItem(googleAdIdList, 0)
                                        nextOrderByRt(adWrapper, adId, source, googleAdList, facebookAdIdList)
                                    }
                                }
                            }
                        )
                    }
                } else {
                    // 广告平台id为空, 下一条
                    nextOrderByRt(adWrapper, adId, source.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                }
            }
            'f', 'F' -> {
                // facebook广告
                if (!facebookAdIdList.isNullOrEmpty()) {
                    if (!adWrapper.fbAdType.isNullOrEmpty()) {
                        logE("load Banner facebook id:${facebookAdIdList[0]},fbType=${adWrapper.fbAdType}")
                        when (adWrapper.fbAdType) { // 广告规格，0 - 标准帖片，1 - 信息流帖片，2 - 中等矩形帖片
                            AdSpecificType.FACEBOOK_BANNER -> {
                                facebookBannerAdModel.dcAdListener = dcAdListener
                                // Same two ncrt paths as Google, using the lazy Facebook banner
                                // model and view.
                                if (adWrapper.ncrt == "0") {
                                    facebookBannerAdModel.loadAd(adId, facebookAdIdList[0], reqId, sdkDebug, facebookBannerAdCallBack(facebookAdIdList[0], false))
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                } else {
                                    // 上报广告实时请求
                                    dcReport(adId, "adrtrequest", "f", thirdId = facebookAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                                    facebookBannerAdModel.loadAd(
                                        adId,
                                        facebookAdIdList[0],
                                        reqId,
                                        sdkDebug,
                                        object : AdCallback<com.facebook.ads.AdView> {
                                            override fun loadSuccess(ad: com.facebook.ads.AdView) {
                                                // 广告加载成功
                                                facebookBannerAdView?.receiveFacebookBannerAdSuccess(ad, reqId)
                                                if (isSupportPreLoaded(adWrapper.expireTime)) {
                                                    facebookBannerAdModel.loadAd(
                                                        adId,
                                                        facebookAdIdList[0],
                                                        reqId,
                                                        sdkDebug,
                                                        facebookBannerAdCallBack(facebookAdIdList[0], false)
                                                    )
                                                }
                                            }

                                            override fun loadFailed(errorCode: Int?, message: String?) {
                                                logE("Error: BannerAd Facebook id ${facebookAdIdList[0]} Banner errorCode=$errorCode,messsage:$message")
                                                // The final candidate ends the load through the
                                                // banner view; otherwise the walk continues with the
                                                // shortened Facebook list and the same source.
                                                if (isLastAd(source, facebookAdIdList)) {
                                                    // 上报展示失败
                                                    dcReport(adId, "adshowfail", "f", thirdId = facebookAdIdList[0], errorCode = "$errorCode", reqId = reqId, sdkDebug = sdkDebug)
                                                    facebookBannerAdView?.receiveFacebookBannerAdFailed(errorCode, message)
                                                } else {
                                                    // 拉取下一条, 递归
                                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            // Native variant: same structure with the native model, view and
                            // callback helper. Its listener is set again before the preload
                            // request inside the success callback.
                            AdSpecificType.FACEBOOK_NATIVE_BANNER -> {
                                facebookNativeBannerAdModel.dcAdListener = dcAdListener
                                if (adWrapper.ncrt == "0") {
                                    facebookNativeBannerAdModel.loadAd(
                                        adId,
                                        facebookAdIdList[0],
                                        reqId,
                                        sdkDebug,
                                        facebookNativeBannerAdCallBack(facebookAdIdList[0], false)
                                    )
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                } else {
                                    // 上报广告实时请求
                                    dcReport(adId, "adrtrequest", "f", thirdId = facebookAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                                    facebookNativeBannerAdModel.loadAd(
                                        adId,
                                        facebookAdIdList[0],
                                        reqId,
                                        sdkDebug,
                                        object : AdCallback<NativeBannerAd> {
                                            override fun loadSuccess(ad: NativeBannerAd) {
                                                // 广告加载成功
                                                facebookNativeBannerAdView?.receiveFacebookNativeBannerAdSuccess(ad, reqId)
                                                // Preloading follows a served native ad only when
                                                // isSupportPreLoaded accepts expireTime.
                                                if (isSupportPreLoaded(adWrapper.expireTime)) {
                                                    facebookNativeBannerAdModel.dcAdListener = dcAdListener
                                                    facebookNativeBannerAdModel.loadAd(
                                                        adId,
                                                        facebookAdIdList[0],
                                                        reqId,
                                                        sdkDebug,
                                                        facebookNativeBannerAdCallBack(facebookAdIdList[0], false)
                                                    )
                                                }
                                            }

                                            override fun loadFailed(errorCode: Int?, message: String?) {
                                                logE("Error: BannerAd Facebook native id ${facebookAdIdList[0]} errorCode=$errorCode,messsage:$message")
                                                if (isLastAd(source, facebookAdIdList)) {
                                                    // 上报展示失败
                                                    dcReport(adId, "adshowfail", "f", thirdId = facebookAdIdList[0], errorCode = "$errorCode", reqId = reqId, sdkDebug = sdkDebug)
                                                    facebookNativeBannerAdView?.receiveFacebookNativeBannerAdFailed(errorCode, message)
                                                } else {
                                                    // 拉取下一条, 递归
                                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            // Medium rectangle again uses the lazy standard Facebook banner model,
                            // whose size is adSize, so this type requests the same size as
                            // FACEBOOK_BANNER on the live path.
                            AdSpecificType.FACEBOOK_MEDIUM_RECTANGLE -> {
                                facebookBannerAdModel.dcAdListener = dcAdListener
                                if (adWrapper.ncrt == "0") {
                                    facebookBannerAdModel.loadAd(adId, facebookAdIdList[0], reqId, sdkDebug, facebookBannerAdCallBack(facebookAdIdList[0], false))
                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                } else {
                                    // 上报广告实时请求
                                    dcReport(adId, "adrtrequest", "f", thirdId = facebookAdIdList[0], reqId = reqId, sdkDebug = sdkDebug)
                                    facebookBannerAdModel.loadAd(
                                        adId,
                                        facebookAdIdList[0],
                                        reqId,
                                        sdkDebug,
                                        object : AdCallback<com.facebook.ads.AdView> {
                                            override fun loadSuccess(ad: com.facebook.ads.AdView) {
                                                // 广告加载成功
                                                facebookBannerAdView?.receiveFacebookBannerAdSuccess(ad, reqId)
                                                if (isSupportPreLoaded(adWrapper.expireTime)) {
                                                    facebookBannerAdModel.loadAd(
                                                        adId,
                                                        facebookAdIdList[0],
                                                        reqId,
                                                        sdkDebug,
                                                        facebookBannerAdCallBack(facebookAdIdList[0], false)
                                                    )
                                                }
                                            }

                                            override fun loadFailed(errorCode: Int?, message: String?) {
                                                logE("Error: BannerAd Facebook id ${facebookAdIdList[0]} Banner errorCode=$errorCode,messsage:$message")
                                                if (isLastAd(source, facebookAdIdList)) {
                                                    // 上报广告展示失败
                                                    dcReport(adId, "adshowfail", "f", thirdId = facebookAdIdList[0], errorCode = "$errorCode", reqId = reqId, sdkDebug = sdkDebug)
                                                    facebookBannerAdView?.receiveFacebookBannerAdFailed(errorCode, message)
                                                } else {
                                                    // 拉取下一条, 递归
                                                    val facebookAdList = removeItem(facebookAdIdList, 0)
                                                    nextOrderByRt(adWrapper, adId, source, googleAdIdList, facebookAdList)
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    } else {
                        // fbAdType is missing: the f letter is dropped.
                        nextOrderByRt(adWrapper, adId, source.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                    }
                } else {
                    // No Facebook ids: the f letter is dropped.
                    nextOrderByRt(adWrapper, adId, source.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                }
            }
            else -> {
                // Unhandled letters such as m are removed here, so the recursion still shrinks the
                // source and ends at the empty-source check.
                nextOrderByRt(adWrapper, adId, source.removeRange(0, 1), googleAdIdList, facebookAdIdList)
            }
        }
    }

    /**
     * 获取广告策略服务
     * adId 广告位id
     * adWrapper 广告策略
     */
    internal fun adCacheMiss(adId: String, adWrapper: AdWrapper?) {
        // Fetches the strategy for a slot whose stored one was missing. funId and pageUrl are set
        // on the shared strategyModel before every call because the same instance serves all
        // loads.
        strategyModel.funId = "reqstrategycacheunhit"
        strategyModel.pageUrl = pageUrl
        strategyModel.loadAd(adId, null, reqId, sdkDebug, object : AdCallback<MutableList<AdxRspProto.Adspace>> {
            override fun loadSuccess(ad: MutableList<AdxRspProto.Adspace>) {
                // Only the first Adspace of the response is used.
                val adspace: AdxRspProto.Adspace = ad[0]
                // A response with no platforms leaves nothing to walk. It fails with -4 and leaves
                // adWrapper untouched.
                if (adspace.platformsList.isNullOrEmpty()) {
                    dcAdListener?.onAdFailedToLoad(-4, "BannerAd $adId Strategy is empty.")
                } else {
                    val googleAdIdList = mutableListOf<String>()
                    val facebookAdIdList = mutableListOf<String>()
                    val moPubAdList = mutableListOf<String>()
                    // adSource joins each platform's source string in response order, so its
                    // letters become the priority order of the walk.
                    var adSource = ""
                    var googleBannerAdType: String? = null
                    var facebookBannerAdType: String? = null
                    var moPubBannerAdType: String? = null
                    // Example: platforms (g, id1), (f, id2), (g, id3) give adSource "gfg", google
                    // ids [id1, id3] and facebook ids [id2]. A platform with a null or empty adid
                    // adds its letters but no id. For each platform type the last non-empty adtype
                    // wins.
                    adspace.platformsList.forEach {
                        adSource += it.source
                        // Only the first character of each platform's source picks the list. A w
                        // platform, or any other letter, adds to adSource and nothing else.
                        when (it.source[0]) {
                            'g', 'G' -> {
                                // google类型广告
                                if (!it.adid.isNullOrEmpty()) {
                                    googleAdIdList.add(it.adid)
                                }
                                if (!it.adtype.isNullOrEmpty()) {
                                    googleBannerAdType = it.adtype
                                }
                            }
                            'f', 'F' -> {
                                // facebook类型广告
                                if (!it.adid.isNullOrEmpty()) {
                                    facebookAdIdList.add(it.adid)
                                }
                                if (!it.adtype.isNullOrEmpty()) {
                                    facebookBannerAdType = it.adtype
                                }
                            }
                            'm', 'M' -> {
                                // moPub类型广告
                                if (!it.adid.isNullOrEmpty()) {
                                    moPubAdList.add(it.adid)
                                }
                                if (!it.adtype.isNullOrEmpty()) {
                                    moPubBannerAdType = it.adtype
                                }
                            }
                        }
                    }
                    // When the caller passed a strategy, it is overwritten in place with the new
                    // source, lists, types and Adspace and then walked. Anyone holding that
                    // AdWrapper sees the change.
                    adWrapper?.apply {
                        source = adSource
                        googleAdArray = googleAdIdList
                        facebookAdArray = facebookAdIdList
                        moPubAdArray = moPubAdList
                        googleAdType = googleBannerAdType
                        fbAdType = facebookBannerAdType
                        mobPubAdType = moPubBannerAdType
                        this.adSpace = adspace
                        // The walk reads the just-assigned properties of the wrapper. Without a
                        // wrapper, the ?: branch builds a new AdWrapper positionally from the same
                        // values plus two fixed strings and walks that.
                        nextOrder(
                            this, adId, source, googleAdArray, facebookAdArray,
                            moPubAdArray
                        )
                    } ?: nextOrder(
                        AdWrapper(
                            adId, adSource, null, googleAdIdList, facebookAdIdList, moPubAdList,
                            adspace, googleBannerAdType, facebookBannerAdType,
                            moPubBannerAdType, "100", "1"
                        ), adId, adSource,
                        googleAdIdList, facebookAdIdList, moPubAdList
                    )
                }
            }

            // A failed fetch passes the model's errorCode, possibly null, straight to the
            // listener; no walk is started.
            override fun loadFailed(errorCode: Int?, message: String?) {
                dcAdListener?.onAdFailedToLoad(errorCode, "adCacheMiss:BannerAd $adId request failure $message.")
            }
        })
    }

    /**
     * 核心竞价
     * adWrapper 广告策略
     */
    private fun optimizationStrategyRt(adWrapper: AdWrapper) {
        // byteArray is only the first source character, a Char?, used to detect a missing source
        // and passed on to the timer. A null source fails with -6 before any request is sent.
        val byteArray = adWrapper.source?.get(0)
        when {
            byteArray == null -> {
                dcAdListener?.onAdFailedToLoad(-6, "Rt BannerAd source is null.")
            }
            else -> {
                // fb规则广告
                when (adWrapper.fbAdType) {
                    // For the configured Facebook type, each Facebook id not already loading gets
                    // its own request, all sent together. Ids already loading are skipped so a
                    // pending request is not sent twice.
                    AdSpecificType.FACEBOOK_BANNER -> {
                        adWrapper.facebookAdArray?.forEach { fbAdId ->
                            val facebookBannerAdWrapper = memoryCache.getFacebookBannerAdCache(fbAdId)
                            // return@forEach skips only this id; the loop goes on with the rest.
                            if (facebookBannerAdWrapper?.isLoading == true) return@forEach
                            logE("adRtRequest fb BannerAd:$fbAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "f", thirdId = fbAdId, reqId = reqId, sdkDebug = sdkDebug)
                            // The loading placeholder is written before the request, so a repeated
                            // call in the same round, or the timer's isRt walk, sees this id as
                            // still loading.
                            memoryCache.putFacebookBannerAdCache(
                                fbAdId, FacebookBannerAdWrapper(null, null, true)
                            )
                            // A new model for each id, instead of the lazy field, lets several ids
                            // load at once. The size argument is a constant here, not adSize, and
                            // requests carry adWrapper.sdkDebug.
                            val facebookBannerAdModel = FacebookBannerAdModel(1)
                            facebookBannerAdModel.dcAdListener = dcAdListener
                            facebookBannerAdModel.loadAd(adWrapper.adId, fbAdId, reqId, adWrapper.sdkDebug, facebookBannerAdCallBack(fbAdId, false))
                        }
                    }
                    AdSpecificType.FACEBOOK_NATIVE_BANNER -> {
                        adWrapper.facebookAdArray?.forEach { fbAdId ->
                            val facebookNativeBannerAdWrapper = memoryCache.getFacebookNativeBannerAdCache(fbAdId)
                            if (facebookNativeBannerAdWrapper?.isLoading == true) return@forEach
                            logE("adRtRequest fb native BannerAd:$fbAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "f", thirdId = fbAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putFacebookNativeBannerAdCache(
                                fbAdId, FacebookNativeBannerAdWrapper(null, null, true)
                            )
                            // Native ids likewise each get a new model, which takes no size
                            // argument.
                            val facebookNativeBannerAdModel = FacebookNativeBannerAdModel()
                            facebookNativeBannerAdModel.dcAdListener = dcAdListener
                            facebookNativeBannerAdModel.loadAd(adWrapper.adId, fbAdId, reqId, adWrapper.sdkDebug, facebookNativeBannerAdCallBack(fbAdId, false))
                        }
                    }
                    AdSpecificType.FACEBOOK_MEDIUM_RECTANGLE -> {
                        adWrapper.facebookAdArray?.forEach { fbAdId ->
                            val mediumFacebookBannerAdWrapper = memoryCache.getFacebookBannerAdCache(fbAdId)
                            if (mediumFacebookBannerAdWrapper?.isLoading == true) return@forEach
                            logE("adRtRequest fb medium rectangle BannerAd:$fbAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "f", thirdId = fbAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putFacebookBannerAdCache(
                                fbAdId, FacebookBannerAdWrapper(null, null, true)
                            )
                            // Medium rectangle writes into the same Facebook banner cache map but
                            // builds its model with a different constant size argument.
                            val facebookBannerAdModel = FacebookBannerAdModel(2)
                            facebookBannerAdModel.dcAdListener = dcAdListener
                            facebookBannerAdModel.loadAd(adWrapper.adId, fbAdId, reqId, adWrapper.sdkDebug, facebookBannerAdCallBack(fbAdId, false))
                        }
                    }
                }
                // google规则广告
                when (adWrapper.googleAdType) {
                    // Google ids are requested together in the same way, each with its own model.
                    // The constant size argument depends on googleAdType.
                    AdSpecificType.GOOGLE_BANNER -> {
                        adWrapper.googleAdArray?.forEach { googleAdId ->
                            val googleBannerAdCache = memoryCache.getGoogleBannerAdCache(googleAdId)
                            if (googleBannerAdCache?.isLoading == true) return@forEach
                            logE("adRtRequest google BannerAd:$googleAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "g", thirdId = googleAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putGoogleBannerAdCache(
                                googleAdId, GoogleBannerAdWrapper(null, null, true)
                            )
                            val googleBannerAdModel = GoogleBannerAdModel(1)
                            googleBannerAdModel.dcAdListener = dcAdListener
                            googleBannerAdModel.loadAd(adWrapper.adId, googleAdId, reqId, adWrapper.sdkDebug, googleBannerAdCallBack(googleAdId, false))
                        }
                    }
                    AdSpecificType.GOOGLE_SMART_BANNER -> {
                        adWrapper.googleAdArray?.forEach { googleAdId ->
                            val mediumGoogleBannerAdCache = memoryCache.getGoogleBannerAdCache(googleAdId)
                            if (mediumGoogleBannerAdCache?.isLoading == true) return@forEach
                            logE("adRtRequest google smart BannerAd:$googleAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "g", thirdId = googleAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putGoogleBannerAdCache(
                                googleAdId, GoogleBannerAdWrapper(null, null, true)
                            )
                            // Smart banner ids go into the same Google cache map as the other
                            // Google types; only the constant passed to the model differs.
                            val googleBannerAdModel = GoogleBannerAdModel(3)
                            googleBannerAdModel.dcAdListener = dcAdListener
                            googleBannerAdModel.loadAd(adWrapper.adId, googleAdId, reqId, adWrapper.sdkDebug, googleBannerAdCallBack(googleAdId, false))
                        }
                    }
                    AdSpecificType.GOOGLE_MEDIUM_RECTANGLE -> {
                        adWrapper.googleAdArray?.forEach { googleAdId ->
                            val mediumGoogleBannerAdCache = memoryCache.getGoogleBannerAdCache(googleAdId)
                            if (mediumGoogleBannerAdCache?.isLoading == true) return@forEach
                            logE("adRtRequest google medium rectangle BannerAd:$googleAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "g", thirdId = googleAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putGoogleBannerAdCache(
                                googleAdId, GoogleBannerAdWrapper(null, null, true)
                            )
                            val googleBannerAdModel = GoogleBannerAdModel(2)
                            googleBannerAdModel.dcAdListener = dcAdListener
                            googleBannerAdModel.loadAd(adWrapper.adId, googleAdId, reqId, adWrapper.sdkDebug, googleBannerAdCallBack(googleAdId, false))
                        }
                    }
                }
                // moPub规则广告
                when (adWrapper.mobPubAdType) {
                    // MoPub follows the same pattern, chosen by mobPubAdType, with one model per
                    // id.
                    AdSpecificType.MOPUB_BANNER -> {
                        adWrapper.moPubAdArray?.forEach { moPubAdId ->
                            val moPubBannerAdWrapper = memoryCache.getMoPubBannerAdCache(moPubAdId)
                            if (moPubBannerAdWrapper?.isLoading == true) return@forEach
                            logE("adRtRequest moPub BannerAd:$moPubAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "m", thirdId = moPubAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putMoPubBannerAdCache(
                                moPubAdId, MoPubBannerAdWrapper(null, null, true)
                            )
                            val moPubBannerAdModel = MoPubBannerAdModel(1)
                            moPubBannerAdModel.dcAdListener = dcAdListener
                            moPubBannerAdModel.loadAd(adWrapper.adId, moPubAdId, reqId, adWrapper.sdkDebug, moPubBannerAdCallBack(moPubAdId, false))
                        }
                    }
                    AdSpecificType.MOPUB_MEDIUM_RECTANGLE -> {
                        adWrapper.moPubAdArray?.forEach { moPubAdId ->
                            val mediumMoPubBannerAdWrapper = memoryCache.getMoPubBannerAdCache(moPubAdId)
                            if (mediumMoPubBannerAdWrapper?.isLoading == true) return@forEach
                            logE("adRtRequest moPub medium rectangle BannerAd:$moPubAdId")
                            dcReport(adWrapper.adId, "adrtrequest", "m", thirdId = moPubAdId, reqId = reqId, sdkDebug = sdkDebug)
                            memoryCache.putMoPubBannerAdCache(
                                moPubAdId, MoPubBannerAdWrapper(null, null, true)
                            )
                            val moPubBannerAdModel = MoPubBannerAdModel(2)
                            moPubBannerAdModel.dcAdListener = dcAdListener
                            moPubBannerAdModel.loadAd(adWrapper.adId, moPubAdId, reqId, adWrapper.sdkDebug, moPubBannerAdCallBack(moPubAdId, false))
                        }
                    }
                }
                // 是否含有wk广告类型
                if (adWrapper.source!!.contains('w', true)) {
                    // wk is requested at most once per slot. That happens only when the source
                    // contains w in either case, the slot id is not null, and isLoadingWkAd
                    // reports no pending request.
                    val wkAdId = adWrapper.adId
                    if (wkAdId != null) {
                        if (!isLoadingWkAd(wkAdId)) { // 不在加载中
                            // 上报开始请求广告
                            logE("adRtRequest wk BannerAd:${adWrapper.adId}")
                            // Reported before the request is sent, so it is counted even if loadAd
                            // fails at once.
                            dcReport(adWrapper.adId, "adrtrequest", "w", reqId = reqId, sdkDebug = sdkDebug)
                            // 根据是否存在缓存设置funId
                            wkAdModel.funId = if (getWkCacheAd(wkAdId)?.ad != null) "reqcacheexpire" else "reqcacheunhit"
                            // funId has already been chosen from the entry as it was before
                            // delWkCacheAd: reqcacheexpire when an ad was cached, reqcacheunhit
                            // otherwise.
                            delWkCacheAd(wkAdId)
                            // The slot is marked loading before the request goes out, so a
                            // repeated round skips it through isLoadingWkAd.
                            putWkAdIsLoading(wkAdId, true)
                            wkAdModel.loadAd(adWrapper.adId, null, reqId, sdkDebug, wkAdCallback(wkAdId, false))
                        }
                    }
                }

                // Any earlier countdown is cancelled before a new one is armed, so at most one
                // timer on this presenter is running.
                cancelTimer()
                // With ncrt "0" the requests above are still sent, but the load fails at once with
                // -6 and no timer is armed.
                if (adWrapper.ncrt == "0") {
                    dcAdListener?.onAdFailedToLoad(
                        -6, "BannerAd Strategy: Real-time requests are not supported."
                    )
                } else {
                    // The timeout is in seconds and is scaled to milliseconds with a Long factor.
                    // The timer polls the priority source's cache and serves it once its load
                    // ends; when time runs out it walks the cache with isRt set.
                    countDownTimer = RtBannerCountDownTimer(this, adWrapper, byteArray, adWrapper.loadTimeOut * 1000L)
                    countDownTimer?.start()
                }
            }
        }
    }

    /**
     * 倒计时器
     */
    private var countDownTimer: DefineCountDownTimer? = null

    // 取消倒计时
    internal fun cancelTimer() {
        // Cancels and forgets the countdown; with no timer it does nothing because of the ?. call.
        // load, optimizationStrategyRt and destroyAd call it. Clearing the field also drops the
        // presenter's reference to the timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    // 释放资源
    internal fun destroyAd() {
        // Releasing only stops the countdown; the lazy models, attached views and listener are
        // still referenced by this instance.
        cancelTimer()
    }
}
