/*
 * Loads and shows one rewarded video per request by walking a waterfall of Google and Facebook ad
 * ids. loadAd gets a config wrapper from AdCacheModel. When that wrapper has no ad space,
 * adCacheMiss first requests a strategy. nextOrder then walks the source letters, first against
 * ads held in MemoryCache and, once those run out, against real-time network requests in
 * nextOrderByRt. Every success ends in onAdLoaded, which records the ad, its id and the loaded
 * flag that show later reads to dispatch to the Google or Facebook wrapper. Events along the way
 * go to dcReport, tagged with the reqId chosen at load time.
 */
package com.elbebex.wms.ads.rewardvideoad

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookRewardVideoAdWrapper
import com.elbebex.wms.ads.bean.GoogleRewardAdWrapper
import com.elbebex.wms.ads.bean.RewardVerify
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.iinterface.IRewardVideoAdContract
import com.elbebex.wms.ads.impl.AdCacheModel
import com.elbebex.wms.ads.impl.AdStrategyModel
import com.elbebex.wms.ads.impl.FacebookRewardedVideoAdModel
import com.elbebex.wms.ads.impl.GoogleRewardedVideoAdModel
import com.elbebex.wms.ads.listener.RewardVideoAdListener
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookRewardViewAdCallBack
import com.elbebex.wms.ads.util.googleRewardViewAdCallBack
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.invokeWithException
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.isLastAd
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.removeItem
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * 激励视频广告
 */
class RewardVideoAd : IRewardVideoAdContract.IRewardVideoAdPresenter {

    /**
     * Supplies the per-unit config wrapper that loadAd reads first: the source order, id arrays,
     * expiry, cache strategy, percent and ad space. It is created on first use.
     */
    private val adCacheModel: IContract.IAdModel<AdWrapper> by lazy { AdCacheModel() }
    /**
     * Network loaders serve both the real-time requests in nextOrderByRt and the refill requests
     * started when a shown ad closes.
     */
    private val googleRewardVideoAdModel: GoogleRewardedVideoAdModel by lazy { GoogleRewardedVideoAdModel() }
    private val facebookRewardVideoAdModel: FacebookRewardedVideoAdModel by lazy { FacebookRewardedVideoAdModel() }
    /**
     * Shared cache of preloaded ads, keyed by third-party ad id. Cache hits are read from it, and
     * close handlers write new entries back into it.
     */
    private val memoryCache = MemoryCache.instance
    /**
     * Used only by adCacheMiss to fetch the ad space when the config wrapper has none.
     */
    private val strategyModel: AdStrategyModel by lazy { AdStrategyModel() }
    /**
     * Show-side wrappers are created on the first hit or load for their network. They are then
     * reused by every later load of this instance.
     */
    private var facebookRewardVideoAd: FacebookRewardVideoAd? = null
    private var googleRewardVideoAd: GoogleRewardVideoAd? = null

    /**
     * The Activity given to the latest loadAd. show passes it on to the network wrapper.
     */
    private var activity: Activity? = null

    /**
     * Holds the listener of the latest loadAd. Callbacks created outside loadAd read this field
     * when they fire, so a newer loadAd also redirects callbacks of an older load that are still
     * pending.
     */
    private var rewardVideoAdListener: RewardVideoAdListener? = null
    /**
     * Carries the user id and token that NetClient posts after a completed Facebook video. It is
     * also handed to the Google wrapper and the Facebook model.
     */
    private var rewardVerify: RewardVerify? = null

    /**
     * Debug flag forwarded to reports and network loads. It starts as "0" and is replaced by the
     * config's value on each config load that passes the source and percent check.
     */
    private var sdkDebug: String = "0"

    /**
     * Taken from BLPlatform at every loadAd and attached to every report of that load, including
     * those sent later from show and close callbacks.
     */
    private var reqId: String? = null
    /**
     * adId is the caller's ad unit id. thirdId is the network id of the ad that onAdLoaded stored.
     */
    private var adId: String? = null
    private var thirdId: String? = null

    /**
     * Only ever cancelled and cleared, through cancelTimer from destroyAd.
     */
    private var countDownTimer: DefineCountDownTimer? = null

    /**
     * Set only by onAdLoaded and cleared at the start of each loadAd. show refuses to play while
     * it is false.
     */
    private var isAdLoaded = false

    /**
     * While true, the cache pass accepts a cached ad even when expired() flags it. A miss on the
     * id that isLastAd marks as final then ends the load instead of moving on. loadAd resets it to
     * false.
     */
    private var isRt = false

    /**
     * Holds either a Google RewardedAd or a Facebook RewardedVideoAd. show picks the wrapper by
     * checking this value's runtime type.
     */
    private var rewardVideoAd: Any? = null

    /**
     * The Google wrapper and the Facebook model are handed this reference when an ad is found or
     * requested. It therefore has to be set before loadAd for them to receive it.
     */
    fun setRewardVerify(rewardVerify: RewardVerify?) {
        this.rewardVerify = rewardVerify
    }

    /**
     * Starts one load. It validates the input, resets per-load state, then asks the config cache
     * for this unit and passes the result to the waterfall. Results arrive only through the
     * listener, asynchronously: onAdLoaded on success, or onAdFailedToLoad with -1 for an empty
     * unit id, -4 for a disabled config or empty strategy, and -6 when no letter of the source is
     * left to try.
     */
    override fun loadAd(
        adUnitId: String?,
        activity: Activity?,
        rewardVideoAdListener: RewardVideoAdListener?
    ) {
        // The listener is stored before the null check, so passing null also drops the listener of
        // any earlier load.
        this.rewardVideoAdListener = rewardVideoAdListener
        if (rewardVideoAdListener == null) {
            logE("loadAd():RewardVideoAdListener can't is null")
            return
        }
        // An empty unit id fails at once with -1; no report is sent and no request is made.
        if (adUnitId.isNullOrEmpty()) {
            rewardVideoAdListener.onAdFailedToLoad(-1, "adUnitId is null.")
            return
        }
        this.activity = activity
        // Per-load state is reset before the async config request, so show reports 100006 until
        // this load succeeds.
        this.isRt = false
        this.isAdLoaded = false
        this.adId = adUnitId
        this.reqId = BLPlatform.reqId
        // Logged once per loadAd that passes validation, before any config or network result is
        // known.
        dcReport(adUnitId, "adshowchance", reqId = reqId)
        logE("load RewardVideo wk id:$adUnitId")
        adCacheModel.loadAd(adUnitId, null, reqId, null, object :
            AdCallback<AdWrapper> {
            override fun loadSuccess(ad: AdWrapper) {
                val source = ad.source
                // A config without a source, or whose percent fails isAdEnable, ends the load with
                // -4 before any network is asked.
                if (source.isNullOrEmpty() || !isAdEnable(ad.percent)) {
                    rewardVideoAdListener.onAdFailedToLoad(
                        -4,
                        "RewardVideo:source is null or percent no eable."
                    )
                    return
                }
                sdkDebug = ad.sdkDebug
                // A missing ad space sends the load to adCacheMiss. That method requests the
                // strategy, writes it into this same wrapper and then starts the waterfall.
                if (ad.adSpace == null) {
                    adCacheMiss(adUnitId, ad)
                } else {
                    // 'w' letters are removed before the walk. For example, "gwf" becomes "gf", so
                    // only g and f letters drive nextOrder.
                    if (source.contains('w', ignoreCase = true)) {
                        ad.source = source.replace("w", "", ignoreCase = true).trim()
                    }
                    nextOrder(ad, adUnitId, ad.source, ad.googleAdArray, ad.facebookAdArray)
                }
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                logE("RewardVideoAd errorCode=$errorCode,messsage:$message")
                // Code -8 is reported as adconfigfail but still recovered: adCacheMiss builds a
                // new wrapper from the strategy response. Any other code reaches the listener
                // unchanged.
                when (errorCode) {
                    -8 -> {
                        dcReport(adUnitId, "adconfigfail", reqId = reqId)
                        adCacheMiss(adUnitId, null)
                    }
                    else -> {
                        rewardVideoAdListener.onAdFailedToLoad(errorCode, message)
                    }
                }

            }
        })
    }

    /**
     * Entry point to the waterfall. It delegates to the cache pass, which in turn falls through to
     * the real-time pass.
     */
    private fun nextOrder(
        adWrapper: AdWrapper,
        adUnitId: String?,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        nextOrderByCache(adWrapper, adUnitId, source, googleAdIdList, facebookAdIdList)
    }

    /**
     * First waterfall pass. The first letter of source picks the network, and the head of that
     * network's id list is looked up in MemoryCache. A miss recurses with removeItem(list, 0) in
     * place of the list. An empty list recurses with the letter removed. An empty source hands
     * over to nextOrderByRt. Trace: source "gf", Google ids [a, b], Facebook ids [c], nothing
     * cached. a misses, b misses, the empty Google list drops 'g', c misses, the empty Facebook
     * list drops 'f', and the real-time pass begins with "gf", [a, b], [c].
     */
    private fun nextOrderByCache(
        adWrapper: AdWrapper,
        adUnitId: String?,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        // The wrapper's stored source and lists are passed, not the consumed parameters, so the
        // real-time pass restarts from the full order.
        if (source.isNullOrEmpty()) {
            nextOrderByRt(
                adWrapper,
                adUnitId,
                adWrapper.source,
                adWrapper.googleAdArray,
                adWrapper.facebookAdArray
            )
            return
        }
        // Upper- and lower-case letters select the same network.
        when (source[0]) {
            'g', 'G' -> {
                if (!googleAdIdList.isNullOrEmpty()) {
                    if (!isRt) {
                        logE("load cache RewardVideo google id:${googleAdIdList[0]}")
                    }
                    val googleRewardVideoAdCache =
                        memoryCache.getGoogleRewardVideoAdCache(googleAdIdList[0])
                    // A hit needs a cached ad that expired() does not flag for the config's
                    // expireTime and the entry's time. While isRt is true, any cached ad counts.
                    if ((googleRewardVideoAdCache?.ad != null && !expired(
                            adWrapper.expireTime,
                            googleRewardVideoAdCache.time.toString()
                        ))
                        || (isRt && googleRewardVideoAdCache?.ad != null)) {//未过期
                        // cachehit and cacheunhit reports are sent only while isRt is false.
                        if (!isRt) {
                            dcReport(
                                adUnitId,
                                "cachehit",
                                "g",
                                googleAdIdList[0],
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        if (googleRewardVideoAd == null) {
                            googleRewardVideoAd = GoogleRewardVideoAd()
                        }
                        googleRewardVideoAd?.apply {
                            // The shared wrapper is reconfigured on every hit. It therefore
                            // carries the verify data, listener and close handler of the load that
                            // found this ad.
                            rewardVerify = this@RewardVideoAd.rewardVerify
                            rewardAdListener = rewardVideoAdListener
                            // Runs when the shown ad closes, if isSupportPreLoaded allows it for
                            // expireTime. The cache entry for this id is first replaced: with the
                            // same ad and time plus a true flag when isReqRemoveAd holds,
                            // otherwise with an empty isLoading entry. Then a refill request
                            // starts. A later isRt miss that finds such an isLoading entry reports
                            // 100015 as a timeout instead of a stored error code.
                            adClosedListener = object : GoogleRewardVideoAd.AdClosedListener {
                                override fun isClose() {
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                            memoryCache.putGoogleRewardVideoAdCache(
                                                googleAdIdList[0],
                                                GoogleRewardAdWrapper(
                                                    googleRewardVideoAdCache.ad,
                                                    googleRewardVideoAdCache.time,
                                                    true
                                                )
                                            )
                                        } else {
                                            memoryCache.putGoogleRewardVideoAdCache(
                                                googleAdIdList[0],
                                                GoogleRewardAdWrapper(isLoading = true)
                                            )
                                        }
                                        // The callback built by googleRewardViewAdCallBack
                                        // receives the id and the same isReqRemoveAd result used
                                        // to rewrite the entry.
                                        googleRewardVideoAdModel.loadAd(
                                            adUnitId,
                                            googleAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            googleRewardViewAdCallBack.invoke(
                                                googleAdIdList[0],
                                                isReqRemoveAd(adWrapper.cacheStrategy)
                                            )
                                        )
                                    }
                                }
                            }
                            // The cached ad becomes the loaded ad: onAdLoaded records it, sends
                            // adfill with "g" and notifies the listener.
                            onAdLoaded(googleRewardVideoAdCache.ad, googleAdIdList[0])
                        }
                    } else {
                        if (!isRt) {
                            dcReport(
                                adUnitId,
                                "cacheunhit",
                                "g",
                                googleAdIdList[0],
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        // A miss ends the load only while isRt is true and isLastAd marks this id
                        // as final. The listener then gets 100015 if the entry is still loading,
                        // otherwise the entry's stored error code. That code is null when no entry
                        // exists, and the report then carries the text "null".
                        if (isRt && isLastAd(source, googleAdIdList)) {
                            if (googleRewardVideoAdCache != null && googleRewardVideoAdCache.isLoading) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0],
                                    "100015",
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                rewardVideoAdListener?.onAdFailedToLoad(
                                    100015,
                                    "RewardVideoAd google ${googleAdIdList[0]} request timed out."
                                )
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0],
                                    googleRewardVideoAdCache?.errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                rewardVideoAdListener?.onAdFailedToLoad(
                                    googleRewardVideoAdCache?.errorCode,
                                    "RewardVideoAd google ${googleAdIdList[0]} show fail."
                                )
                            }
                        } else {
                            // The next Google id is tried with the same source letter still in
                            // front.
                            nextOrderByCache(
                                adWrapper,
                                adUnitId,
                                source,
                                removeItem(googleAdIdList, 0),
                                facebookAdIdList
                            )
                        }
                    }
                } else {
                    // No Google ids are left for this letter, so it is dropped and the rest of the
                    // source is walked. For example, "gf" becomes "f".
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdIdList,
                        facebookAdIdList
                    )
                }
            }
            'f', 'F' -> {
                if (!facebookAdIdList.isNullOrEmpty()) {
                    if (!isRt) {
                        logE("load cache RewardVideo facebook id:${facebookAdIdList[0]}")
                    }
                    val facebookRewardAdCache =
                        memoryCache.getFacebookRewardAdCache(facebookAdIdList[0])
                    // Same hit rule as the Google branch: an unexpired cached ad, or any cached ad
                    // while isRt is true.
                    if ((facebookRewardAdCache?.ad != null && !expired(
                            adWrapper.expireTime,
                            facebookRewardAdCache.time.toString()
                        ))
                        || (isRt && facebookRewardAdCache?.ad != null)) {//未过期
                        if (!isRt) {
                            dcReport(
                                adUnitId,
                                "cachehit",
                                "f",
                                facebookAdIdList[0],
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        // Set by onRewardedVideoCompleted and read by onRewardedVideoClosed.
                        // Closing before completion reports 100009 as well as calling onAdClosed.
                        var isEarned = false

                        val facebookAd: com.facebook.ads.RewardedVideoAd = facebookRewardAdCache.ad

                        // The listener built here captures this load's adWrapper, ids and reqId.
                        // Its reports and refill decisions therefore use the config of the load
                        // that found the cached ad.
                        facebookAd.buildLoadAdConfig()
                            .withAdListener(object : RewardedVideoAdListener {
                                override fun onAdLoaded(ad: Ad) {
                                }

                                // Steps on close run in this order: the early-close failure,
                                // destroy, onAdClosed, the adclose report, then the optional cache
                                // refill.
                                override fun onRewardedVideoClosed() {
                                    if (!isEarned) rewardVideoAdListener?.onAdFailedToLoad(
                                        100009,
                                        "ad close."
                                    )
                                    facebookAd.destroy()
                                    rewardVideoAdListener?.onAdClosed()
                                    dcReport(
                                        adUnitId,
                                        "adclose",
                                        "f",
                                        facebookAdIdList[0],
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    // Same refill rule as the Google close handler. Under
                                    // isReqRemoveAd the same ad and time go back with a true flag;
                                    // otherwise an isLoading placeholder is stored. A new request
                                    // follows in both cases.
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                            memoryCache.putFacebookRewardAdCache(
                                                facebookAdIdList[0],
                                                FacebookRewardVideoAdWrapper(
                                                    facebookRewardAdCache.ad,
                                                    facebookRewardAdCache.time,
                                                    true
                                                )
                                            )
                                        } else {
                                            memoryCache.putFacebookRewardAdCache(
                                                facebookAdIdList[0],
                                                FacebookRewardVideoAdWrapper(isLoading = true)
                                            )
                                        }
                                        facebookRewardVideoAdModel.loadAd(
                                            adUnitId,
                                            facebookAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            facebookRewardViewAdCallBack.invoke(
                                                facebookAdIdList[0],
                                                isReqRemoveAd(adWrapper.cacheStrategy)
                                            )
                                        )
                                    }
                                }

                                override fun onRewardedVideoCompleted() {
                                    // Marked before any reporting, so a close that follows
                                    // completion does not report 100009.
                                    isEarned = true
                                    logE("onRewardedVideoCompleted")
                                    dcReport(
                                        adUnitId,
                                        "adplaycomp",
                                        "f",
                                        facebookAdIdList[0],
                                        reqId = reqId
                                    )
                                    // With no verify url stored, the reward is granted at once
                                    // with null arguments. Otherwise NetClient posts the user id,
                                    // token, network letter and both ids to that url and is handed
                                    // the listener.
                                    val verifyUrl =
                                        SpUtil.getString("incentive_verify_url")
                                    if (verifyUrl.isEmpty()) {
                                        rewardVideoAdListener?.giveReward(null, null)
                                    } else {
                                        NetClient.getInstance().post(
                                            verifyUrl, rewardVerify?.userID, rewardVerify?.token,
                                            "f", adUnitId,
                                            facebookAdIdList[0], rewardVideoAdListener, reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                    }
                                }

                                // Playback errors are reported as adshowfail and forwarded with
                                // the SDK's code and message. Both are null when the error is
                                // null.
                                override fun onError(ad: Ad, error: AdError?) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        error?.errorCode.toString(),
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    rewardVideoAdListener?.onAdFailedToLoad(
                                        error?.errorCode,
                                        error?.errorMessage
                                    )
                                }

                                override fun onAdClicked(ad: Ad) {
                                    rewardVideoAdListener?.onAdClicked()
                                    dcReport(
                                        adUnitId,
                                        "adclick",
                                        "f",
                                        facebookAdIdList[0],
                                        reqId = reqId
                                    )
                                }

                                // onAdOpened is driven by the impression callback and fires after
                                // the adinviewshow report.
                                override fun onLoggingImpression(ad: Ad) {
                                    dcReport(
                                        adUnitId,
                                        "adinviewshow",
                                        "f",
                                        facebookAdIdList[0],
                                        reqId = reqId
                                    )
                                    rewardVideoAdListener?.onAdOpened()
                                }
                            })
                        setRewardVerify(rewardVerify)
                        // The Facebook show wrapper is created once. It only receives its listener
                        // in show.
                        if (facebookRewardVideoAd == null) {
                            facebookRewardVideoAd = FacebookRewardVideoAd()
                        }
                        onAdLoaded(facebookRewardAdCache.ad, facebookAdIdList[0])
                    } else {
                        if (!isRt) {
                            dcReport(
                                adUnitId,
                                "cacheunhit",
                                "f",
                                facebookAdIdList[0],
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        // Same final-miss rule as the Google branch: 100015 for an isLoading
                        // entry, otherwise the stored error code.
                        if (isRt && isLastAd(source, facebookAdIdList)) {
                            if (facebookRewardAdCache != null && facebookRewardAdCache.isLoading) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "f",
                                    facebookAdIdList[0],
                                    "100015",
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                rewardVideoAdListener?.onAdFailedToLoad(
                                    100015,
                                    "RewardVideoAd fb ${facebookAdIdList[0]} request timed out."
                                )
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "f",
                                    facebookAdIdList[0],
                                    facebookRewardAdCache?.errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = adWrapper.sdkDebug
                                )
                                rewardVideoAdListener?.onAdFailedToLoad(
                                    facebookRewardAdCache?.errorCode,
                                    "RewardVideoAd fb ${facebookAdIdList[0]} show fail."
                                )
                            }
                        } else {
                            // The next Facebook id is tried with the source unchanged.
                            nextOrderByCache(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdIdList,
                                removeItem(facebookAdIdList, 0)
                            )
                        }
                    }
                } else {
                    // An empty Facebook list drops the 'f' and continues with the rest of the
                    // source.
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdIdList,
                        facebookAdIdList
                    )
                }
            }
        }
    }

    /**
     * Second waterfall pass. It walks the same letters and ids, but requests each id from its
     * network and moves on only when a request fails. A failure on the id that isLastAd marks as
     * final is reported as adshowfail and passed to the listener. An exhausted source ends the
     * load with -6. Each next step runs inside the failure callback, so each load has at most one
     * request from this pass pending at a time.
     */
    private fun nextOrderByRt(
        adWrapper: AdWrapper,
        adUnitId: String?,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        if (source.isNullOrEmpty()) {
            rewardVideoAdListener?.onAdFailedToLoad(
                -6,
                "RewardVideoAd source is null or no fit ad show."
            )
            return
        }
        when (source[0]) {
            'g', 'G' -> {
                if (!googleAdIdList.isNullOrEmpty()) {
                    logE("load RewardVideo google id:${googleAdIdList[0]}")
                    // adrtrequest is sent for every id actually requested from the network.
                    dcReport(
                        adUnitId,
                        "adrtrequest",
                        "g",
                        googleAdIdList[0],
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    // On success the Google wrapper is built or reused as on a cache hit. The
                    // difference is the close handler: it requests a refill without first
                    // rewriting the cache entry, and passes false as the remove flag.
                    googleRewardVideoAdModel.loadAd(
                        adUnitId, googleAdIdList[0], reqId, sdkDebug, object :
                            AdCallback<RewardedAd> {
                            override fun loadSuccess(ad: RewardedAd) {
                                if (googleRewardVideoAd == null) {
                                    googleRewardVideoAd = GoogleRewardVideoAd()
                                }
                                googleRewardVideoAd?.apply {
                                    rewardVerify = this@RewardVideoAd.rewardVerify
                                    rewardAdListener = rewardVideoAdListener
                                    adClosedListener = object :
                                        GoogleRewardVideoAd.AdClosedListener {
                                        override fun isClose() {
                                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                                googleRewardVideoAdModel.loadAd(
                                                    adUnitId,
                                                    googleAdIdList[0],
                                                    reqId,
                                                    sdkDebug,
                                                    googleRewardViewAdCallBack.invoke(
                                                        googleAdIdList[0],
                                                        false
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    onAdLoaded(ad, googleAdIdList[0])
                                }
                            }

                            override fun loadFailed(errorCode: Int?, message: String?) {
                                logE("RewardVideoAd Google errorCode=$errorCode,messsage:$message")
                                // On the final candidate the failure is reported and forwarded
                                // with the network's own code and message, not -6.
                                if (isLastAd(source, googleAdIdList)) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "g",
                                        googleAdIdList[0],
                                        errorCode.toString(),
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    rewardVideoAdListener?.onAdFailedToLoad(errorCode, message)
                                } else {
                                    // Not the final candidate, so the next Google id is requested
                                    // with the same source.
                                    nextOrderByRt(
                                        adWrapper,
                                        adUnitId,
                                        source,
                                        removeItem(googleAdIdList, 0),
                                        facebookAdIdList
                                    )
                                }
                            }
                        })
                } else {
                    // Empty Google list: drop 'g' and request along the rest of the source.
                    nextOrderByRt(
                        adWrapper,
                        adUnitId,
                        source.removeRange(0, 1),
                        googleAdIdList,
                        facebookAdIdList
                    )
                }

            }
            'f', 'F' -> {
                if (!facebookAdIdList.isNullOrEmpty()) {
                    logE("load RewardVideo facebook id:${facebookAdIdList[0]}")
                    dcReport(
                        adUnitId,
                        "adrtrequest",
                        "f",
                        facebookAdIdList[0],
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    // The listener, verify data and close handler are set on the model before the
                    // request. The FacebookRewardVideoAd wrapper created on success gets only the
                    // listener, in show.
                    facebookRewardVideoAdModel.setRewardVideoAdListener(rewardVideoAdListener)
                    facebookRewardVideoAdModel.setRewardVerify(rewardVerify)
                    facebookRewardVideoAdModel.setAdClosedListener(object :
                        FacebookRewardedVideoAdModel.AdCloseListener {
                        override fun isClose() {
                            // The refill uses false as the remove flag and, unlike the cache
                            // branch, writes no placeholder entry first.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                facebookRewardVideoAdModel.loadAd(
                                    adUnitId,
                                    facebookAdIdList[0],
                                    reqId,
                                    sdkDebug,
                                    facebookRewardViewAdCallBack.invoke(facebookAdIdList[0], false)
                                )
                            }
                        }

                    })
                    facebookRewardVideoAdModel.loadAd(
                        adUnitId, facebookAdIdList[0], reqId, sdkDebug, object :
                            AdCallback<com.facebook.ads.RewardedVideoAd> {
                            // Success only ensures the show wrapper exists and records the ad
                            // through onAdLoaded.
                            override fun loadSuccess(ad: com.facebook.ads.RewardedVideoAd) {
                                if (facebookRewardVideoAd == null) {
                                    facebookRewardVideoAd = FacebookRewardVideoAd()
                                }
                                onAdLoaded(ad, facebookAdIdList[0])
                            }

                            override fun loadFailed(errorCode: Int?, message: String?) {
                                // On the final candidate the network's code and message are
                                // forwarded. Otherwise the error is logged and the next Facebook
                                // id is requested.
                                if (isLastAd(source, facebookAdIdList)) {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        errorCode.toString(),
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    rewardVideoAdListener?.onAdFailedToLoad(errorCode, message)
                                } else {
                                    logE("RewardVideoAd Facebook errorCode=$errorCode,messsage:$message")
                                    nextOrderByRt(
                                        adWrapper, adUnitId, source, googleAdIdList,
                                        removeItem(facebookAdIdList, 0)
                                    )
                                }
                            }
                        })
                } else {
                    // Empty Facebook list: drop 'f' and request along the rest of the source.
                    nextOrderByRt(
                        adWrapper, adUnitId, source.removeRange(0, 1), googleAdIdList,
                        facebookAdIdList
                    )
                }
            }
        }
    }

    /**
     * Requests the unit's strategy with funId "reqstrategycacheunhit". It turns the first returned
     * ad space into a source string and per-network id lists. If loadAd passed a wrapper, those
     * values are written into it; with null, a new AdWrapper is built. Either way nextOrder starts
     * the waterfall. A failed request ends the load with the model's code and message.
     */
    private fun adCacheMiss(adUnitId: String?, adWrapper: AdWrapper?) {
        strategyModel.funId = "reqstrategycacheunhit"
        strategyModel.loadAd(adUnitId, null, reqId, sdkDebug, object :
            AdCallback<MutableList<AdxRspProto.Adspace>> {
            override fun loadSuccess(ad: MutableList<AdxRspProto.Adspace>) {
                // Only the first ad space of the response is read. One without platforms ends the
                // load with -4.
                ad[0].run {
                    if (this.platformsList.isNullOrEmpty()) {
                        rewardVideoAdListener?.onAdFailedToLoad(
                            -4,
                            "RewardVideoAd $adUnitId Strategy is empty."
                        )
                        return
                    }
                    var strategy = ""
                    var googlePercent: String? = null
                    var facebookPercent: String? = null
                    val googleAdIdList = mutableListOf<String>()
                    val facebookAdIdList = mutableListOf<String>()
                    // Each platform appends its source to the order string and adds a non-empty
                    // adid to the list of its first letter. Trace: platforms g/a1, w/x, f/b1, g/a2
                    // give "gwfg", Google ids [a1, a2] and Facebook ids [b1]. For each network, a
                    // later non-empty adtype overwrites an earlier one.
                    this.platformsList.forEach {
                        strategy += it.source
                        when (it.source[0]) {
                            'g', 'G' -> {
                                if (!it.adid.isNullOrEmpty()) googleAdIdList.add(it.adid)
                                if (!it.adtype.isNullOrEmpty()) googlePercent = it.adtype
                            }
                            'f', 'F' -> {
                                if (!it.adid.isNullOrEmpty()) facebookAdIdList.add(it.adid)
                                if (!it.adtype.isNullOrEmpty()) facebookPercent = it.adtype
                            }
                        }
                    }
                    // Stripping turns "gwfg" into "gfg". The first 'g' tries every Google id
                    // before 'f' is reached, and the last 'g' then finds its list empty and is
                    // dropped.
                    if (strategy.isNotEmpty()) {
                        strategy = strategy.replace("w", "", ignoreCase = true).trim()
                    }
                    // Filling the wrapper's adSpace as well means the wrapper now carries the ad
                    // space it was missing in loadAd.
                    if (adWrapper != null) {
                        adWrapper.source = strategy
                        adWrapper.googleAdArray = googleAdIdList
                        adWrapper.facebookAdArray = facebookAdIdList
                        adWrapper.googleAdType = googlePercent
                        adWrapper.fbAdType = facebookPercent
                        adWrapper.adSpace = this
                        nextOrder(
                            adWrapper, adUnitId, adWrapper.source, adWrapper.googleAdArray,
                            adWrapper.facebookAdArray
                        )
                    } else {
                        // Reached from the -8 path in loadAd, where no config wrapper exists, so
                        // one is built from the strategy fields.
                        nextOrder(
                            AdWrapper(
                                adUnitId,
                                strategy,
                                null,
                                googleAdIdList,
                                facebookAdIdList,
                                null,
                                this,
                                googlePercent,
                                facebookPercent,
                                null,
                                "100",
                                "1"
                            ),
                            adUnitId,
                            strategy,
                            googleAdIdList,
                            facebookAdIdList
                        )
                    }

                }
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                rewardVideoAdListener?.onAdFailedToLoad(
                    errorCode,
                    "adCacheMiss:RewardVideoAd $adUnitId request failure $message."
                )
            }
        })
    }

    /**
     * Common success end of both passes. It records the ad and its network id for show and marks
     * the load complete. It then sends adfill with the letter chosen by the ad's runtime type and
     * calls onAdLoaded on the listener. An ad of any other type is stored without a report.
     */
    private fun onAdLoaded(rewardAd: Any?, thirdId: String?) {
        this.rewardVideoAd = rewardAd
        this.thirdId = thirdId
        this.isAdLoaded = true
        if (rewardAd is RewardedAd) {
            dcReport(adId, "adfill", "g", thirdId, reqId = reqId)
        } else if (rewardAd is com.facebook.ads.RewardedVideoAd) {
            dcReport(adId, "adfill", "f", thirdId, reqId = reqId)
        }
        rewardVideoAdListener?.onAdLoaded()
    }

    /**
     * True from onAdLoaded until the next loadAd clears it.
     */
    fun isAdLoaded() = isAdLoaded

    /**
     * Plays the loaded ad through the wrapper for its network, with the ids, activity, reqId and
     * sdkDebug of the load that found it. Failures arrive through onAdFailedToLoad: 100006 when
     * nothing is loaded, 100003 for an ad of another type, and 100002 with the exception message
     * when the show code throws.
     */
    fun show() {
        if (rewardVideoAdListener == null) {
            logE("show():RewardVideoAdListener can't is null")
            return
        }
        if (!isAdLoaded) {
            rewardVideoAdListener?.onAdFailedToLoad(
                100006,
                "show():RewardVideoAd is loading or hasn't load."
            )
            return
        }
        invokeWithException({
            when (rewardVideoAd) {
                is RewardedAd -> {
                    googleRewardVideoAd?.show(
                        (rewardVideoAd as RewardedAd),
                        adId, thirdId, activity, reqId, sdkDebug
                    )
                }
                is com.facebook.ads.RewardedVideoAd -> {
                    // The Facebook wrapper gets its listener here. The Google wrapper received its
                    // listener when the ad was found.
                    facebookRewardVideoAd?.rewardAdListener = rewardVideoAdListener
                    facebookRewardVideoAd?.show(
                        (rewardVideoAd as com.facebook.ads.RewardedVideoAd),
                        adId, thirdId, activity, reqId, sdkDebug
                    )
                }
                else -> {
                    rewardVideoAdListener?.onAdFailedToLoad(
                        100003,
                        "show():RewardVideoAd is null or type not support."
                    )
                }
            }
        }, {
            rewardVideoAdListener?.onAdFailedToLoad(100002, it.message)
        })
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Cancels the countdown timer and ignores any exception. The loaded ad, listener and loaded
     * flag are left as they are.
     */
    fun destroyAd() {
        invokeIgnoreException {
            cancelTimer()
        }
    }

}
