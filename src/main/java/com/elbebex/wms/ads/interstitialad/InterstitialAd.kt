/*
 * Shows one interstitial ad per show() call by walking a source string whose characters pick, in
 * order, the wk ad, a Google unit or a Facebook unit, with Google and Facebook unit ids taken from
 * the front of their own lists. show() checks its arguments, resets per-request fields, stores the
 * load start time and asks AdCacheModel for the unit's configuration. nextOrderByCache then tries
 * cached ads source by source, and adCacheMiss fetches a strategy from the server and feeds it
 * into the same pass. When the source string runs out, the code either makes one live round in
 * nextOrderByRt or, when the wrapper's experimentSwitch is "1", preloads every source at once in
 * optimizationStrategyRt and starts an RtCountDownTimer. In forced mode (isRt) the cache pass may
 * show expired cached ads and makes the last source report failure instead of moving on. Every
 * branch that holds an ad calls isTimeOut() first, so an ad found later than timeLoad ms after
 * show() is reported as 100015 instead of being shown.
 */
package com.elbebex.wms.ads.interstitialad

import android.app.Activity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.elbebex.wms.ads.activity.WkInterstitialAdActivity
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookInterstitialAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeInterstitialAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IInterstitialAdContract
import com.elbebex.wms.ads.impl.AdCacheModel
import com.elbebex.wms.ads.impl.AdStrategyModel
import com.elbebex.wms.ads.impl.FacebookInterstitialAdModel
import com.elbebex.wms.ads.impl.FacebookNativeInterstitialAdModel
import com.elbebex.wms.ads.impl.GoogleInterstitialAdModel
import com.elbebex.wms.ads.impl.GoogleNativeInterstitialAdModel
import com.elbebex.wms.ads.impl.WkAdModel
import com.elbebex.wms.ads.listener.AdListener
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.facebookInterstitialAdCallback
import com.elbebex.wms.ads.util.facebookNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.googleInterstitialAdCallback
import com.elbebex.wms.ads.util.googleNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.isLastAd
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.removeItem
import com.elbebex.wms.ads.util.wkAdCallback
import com.jaltabex.ssp.openrtb.AdxRspProto
import com.facebook.ads.InterstitialAd as FacebookInterstitialAd
import com.facebook.ads.NativeAd as FacebookNativeAd
import com.google.android.gms.ads.interstitial.InterstitialAd as GoogleInterstitialAd

/**
 * Prefix of every log line and failure message built here, so listener error text and logs name
 * this class.
 */
private const val TAG = "InterstitialAd"

/**
 * Holds the state of one request at a time: show() overwrites adListener, activity and reqId, and
 * the callbacks below read these fields when they fire rather than values captured at show() time,
 * so results that arrive after a second show() are reported with the second call's listener and
 * reqId.
 */
class InterstitialAd : IInterstitialAdContract.IInterstitialAdPresenter {

    /**
     * Only show() uses this model, to look up the stored configuration for the unit; lazy, so it
     * is built on the first show().
     */
    private val adCacheModel by lazy { AdCacheModel() }

    /**
     * Set by each accepted show(); every failure in this class is reported through it, and the
     * views and dialogs receive it too. When the caller passed null, all outcomes are silent apart
     * from the log line in show().
     */
    internal var adListener: AdListener? = null
    /**
     * Set by show() only after its null check, so it is non-null once any pass has started; the
     * live Google native path relies on this with activity!!, while the other dialog builders skip
     * creation when it is null.
     */
    internal var activity: Activity? = null
    /**
     * Built on the first wk display and then reused by every later request; its adWrapper is
     * replaced just before each show so the view works with the current configuration.
     */
    internal var wkInterstitialAdView: WkInterstitialAdView? = null
    /**
     * Built on first use and kept across requests; the ad is passed to show() each time, so one
     * view serves every request.
     */
    internal var googleInterstitialAdView: IInterstitialAdContract.IInterstitialAdView<GoogleInterstitialAd>? = null
    /**
     * Same lifetime as googleInterstitialAdView: created once, then reused with the ad passed to
     * each show().
     */
    internal var facebookInterstitialAdView: IInterstitialAdContract.IInterstitialAdView<FacebookInterstitialAd>? = null
    /**
     * Each dialog is built with one ad and one listener. show() refuses to start while either is
     * showing and otherwise clears both fields, so every accepted request builds its own dialog.
     */
    internal var googleNativeInterstitialDialog: GoogleNativeInterstitialDialog? = null
    internal var facebookNativeInterstitialDialog: FacebookNativeInterstitialDialog? = null

    /**
     * These models are shared by the cache pass, the live pass and the preloads. wkAdModel carries
     * a mutable funId, so every path assigns funId immediately before wkAdModel.loadAd; the
     * request uses whatever value was assigned last.
     */
    internal val wkAdModel by lazy { WkAdModel() }
    internal val googleInterstitialAdModel by lazy { GoogleInterstitialAdModel() }
    internal val facebookInterstitialAdModel by lazy { FacebookInterstitialAdModel() }
    internal val googleNativeInterstitialAdModel by lazy { GoogleNativeInterstitialAdModel() }
    internal val facebookNativeInterstitialAdModel by lazy { FacebookNativeInterstitialAdModel() }
    /**
     * Cache of Google and Facebook ads keyed by network unit id. Entries hold the ad, its load
     * time, an isLoading flag and an errorCode, which the cache pass and optimizationStrategyRt
     * read to decide between showing, waiting and failing.
     */
    internal val memoryCache = MemoryCache.getInstance()

    /**
     * Fetches the unit's strategy when the configuration lookup misses; used only by adCacheMiss,
     * which sets its funId before the call.
     */
    private val strategyModel by lazy { AdStrategyModel() }

    /**
     * Fresh value from BLPlatform.reqId on each accepted show(); passed to every dcReport and
     * loadAd of that request so its events share one id.
     */
    internal var reqId: String? = null
    /**
     * At most one timer is held: optimizationStrategyRt cancels the previous one before storing a
     * new one, and show() and destroyAd() cancel it too.
     */
    private var countDownTimer: DefineCountDownTimer? = null
    /**
     * Milliseconds allowed between show() and displaying an ad, read by isTimeOut(); with the
     * default 2000, an ad found 2500 ms after show() is reported as 100015 instead of shown.
     */
    internal var timeLoad = 2000L

    // 是否强制刷新 true：是 false：否
    internal var isRt = false

    /**
     * Forwarded as the sdkDebug argument of loads and reports; several forced-mode failure reports
     * send adWrapper.sdkDebug instead of this field.
     */
    internal var sdkDebug: String = "0"

    /**
     * Entry point for one display attempt. A null listener is only logged and the request still
     * runs; an empty id or a null activity fails with -1 and returns before any field is touched,
     * so the previous request's listener and activity stay in place.
     */
    override fun show(adUnitId: String?, activity: Activity?, adListener: AdListener?) {
        if (adListener == null) {
            logE("Illegal Argument: $TAG AdListener cannot is null.")
        }

        if (adUnitId.isNullOrEmpty()) {
            adListener?.onAdFailedToLoad(-1, "Illegal Argument: $TAG adUnitId can't not is null.")
            return
        }

        if (activity == null) {
            adListener?.onAdFailedToLoad(-1, "Illegal Argument: $TAG activity can not is null.")
            return
        }

        // From here on the request is accepted, and its listener and activity replace the previous
        // ones for every callback still pending.
        this.activity = activity
        this.adListener = adListener
        // isRt is cleared so forced mode left over from an earlier timer run does not apply to
        // this request, and an earlier request's wait is cancelled so it cannot serve this one.
        isRt = false
        cancelTimer()

        // 有正在展示的，忽略此次请求
        if (googleNativeInterstitialDialog?.isShowing == true || facebookNativeInterstitialDialog?.isShowing == true) {
            // The ignored call gets no callback, but it has already replaced adListener and
            // activity and cancelled the timer above.
            return
        }
        // A closed dialog holds the ad it showed; the next show builds its own.
        googleNativeInterstitialDialog = null
        facebookNativeInterstitialDialog = null

        // New request id per accepted call, taken before the first report so every event of this
        // call carries it.
        reqId = BLPlatform.reqId
        // adshowchance is sent for every call that got past the checks, including ones that later
        // fail or time out.
        dcReport(adUnitId, "adshowchance", reqId = reqId)
        // Zero point for isTimeOut(): stored before the configuration lookup starts, so the time
        // spent on the lookup, a strategy fetch and any live requests all counts against timeLoad.
        SpUtil.saveValue("time_load", System.currentTimeMillis())
        logE("load $TAG wk id:$adUnitId")
        // Starts the chain with no ad id and no sdkDebug; the callback receives the listener, this
        // presenter and the unit id.
        adCacheModel.loadAd(adUnitId, null, reqId, null, InterstitialAdShowCallback(adListener, this, adUnitId))

    }

    // 顺序查找请求缓存或者查找请求策略
    internal fun nextOrder(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        // Delegates straight to the cache pass, so configuration hits and strategy fetches both
        // begin by checking cached ads in source order; all arguments pass through unchanged.
        nextOrderByCache(adWrapper, adUnitId, source, googleAdIdList, facebookAdIdList)
    }

    // 缓存顺序匹配并展示广告
    internal fun nextOrderByCache(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {

        // Handles a 'w' character. The wk source has no id list; its cache entry is keyed by
        // adUnitId, so a miss always drops the whole character instead of trying another id.
        fun loadWk() {
            if (!isRt) {
                logE("load cache $TAG wk id:$adUnitId")
            }
            // The record carries the ad, its time, an isLoading flag and an errorCode; a null
            // record counts as a miss below.
            val ad = getWkCacheAd(adUnitId)
            // 2种情况会进行展示：
            // 1、缓存未过期
            // 2、强刷且有缓存
            if ((ad?.ad != null && !expired(adWrapper.expireTime, ad.time)) || (isRt && ad?.ad != null)) {
                // Hit and miss reports are sent only outside forced mode, so a forced pass adds no
                // cachehit or cacheunhit events.
                if (!isRt) {
                    dcReport(adUnitId, "cachehit", "w", reqId = reqId, sdkDebug = sdkDebug)
                }

                // Reuses the view from an earlier request when there is one.
                if (wkInterstitialAdView == null) {
                    wkInterstitialAdView = WkInterstitialAdView()
                }
                // Example: time_load saved at t and a hit at t+2500 with timeLoad 2000 gives
                // adshowfail 100015 and a listener failure instead of a display; the preload block
                // below still runs in either case.
                if (!isTimeOut()) {
                    wkInterstitialAdView?.adWrapper = adWrapper
                    wkInterstitialAdView?.show(ad.ad, activity, adListener, reqId)
                } else {
                    dcReport(
                        adUnitId,
                        "adshowfail",
                        "w",
                        errorCode = "100015",
                        reqId = reqId,
                        sdkDebug = sdkDebug
                    )
                    adListener?.onAdFailedToLoad(100015, "wkInterstitialAdView is timeout.")
                }
                // 可预加载时继续预加载
                if (isSupportPreLoaded(adWrapper.expireTime)) {
                    // Read once so the delete below and the flag handed to wkAdCallback come from
                    // the same value.
                    val cacheStrategy = adWrapper.cacheStrategy
                    // Unless the cache strategy keeps it for wkAdCallback, the shown ad is deleted
                    // before the new request. The same flag is passed to wkAdCallback.
                    if (!isReqRemoveAd(cacheStrategy)) {
                        delWkCacheAd(adUnitId)
                    }
                    // Marks the unit as loading, which makes optimizationStrategyRt skip a second
                    // wk request while this one is in flight.
                    putWkAdIsLoading(adUnitId, true)
                    // Set just before the shared model's loadAd, since the live pass and
                    // optimizationStrategyRt assign other funId values to the same model.
                    wkAdModel.funId = "reqadinviewshow"
                    wkAdModel.loadAd(
                        adUnitId,
                        null,
                        reqId,
                        sdkDebug,
                        wkAdCallback(adUnitId, isReqRemoveAd(cacheStrategy))
                    )
                }
            } else {
                // 缓存为空或者已经过期了
                if (!isRt) {
                    // cacheunhit is sent for a null record, a record without an ad, or an expired
                    // ad outside forced mode; outside forced mode the pass then moves on even when
                    // 'w' was the last character, which leads to the empty-source handling at the
                    // end.
                    dcReport(adUnitId, "cacheunhit", "w", reqId = reqId, sdkDebug = sdkDebug)
                }

                // 强刷且已是最后一个广告源：还在请求或者请求失败时回调失败
                if (isRt && source?.length == 1) {
                    // Only reached when 'w' is the sole remaining character. Checks run in order:
                    // a load still marked in progress reports 100015, a positive stored errorCode
                    // is passed through, and anything else, such as a null record or errorCode 0,
                    // reports -7. Example: errorCode 3 sends adshowfail "3" and
                    // onAdFailedToLoad(3, ...).
                    val errorCode = ad?.errorCode
                    if (ad?.isLoading == true) {
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "w",
                            errorCode = "100015",
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        adListener?.onAdFailedToLoad(100015, "$TAG wk $adUnitId request timed out.")
                    } else if (errorCode != null && errorCode > 0) {
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "w",
                            errorCode = errorCode.toString(),
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        adListener?.onAdFailedToLoad(errorCode, "$TAG wk $adUnitId  show fail.")
                    } else {
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "w",
                            errorCode = "-7",
                            reqId = reqId,
                            sdkDebug = adWrapper.sdkDebug
                        )
                        adListener?.onAdFailedToLoad(-7, "$TAG wk $adUnitId ad is null.")
                    }
                } else {
                    // 下一个顺序广告
                    nextOrderByCache(
                        adWrapper,
                        adUnitId,
                        source?.removeRange(0, 1),
                        googleAdIdList,
                        facebookAdIdList
                    )
                }

            }
        }

        // Handles a 'g' character. Google unit ids are tried from the front of googleAdIdList; the
        // 'g' is dropped only once the list is empty or the type is missing, so each id gets its
        // own cache lookup before the next source.
        fun loadGoogle() {
            // 没有可用的 google 广告位或类型，跳到下一个广告源
            if (googleAdIdList.isNullOrEmpty() || adWrapper.googleAdType.isNullOrEmpty()) {
                // Example: source "gf" with an empty list becomes "f" while the empty list is
                // passed on; a later 'g' in the string would then be dropped the same way.
                nextOrderByCache(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                return
            }
            if (!isRt) {
                // googleAdIdList[0] is always the id under test; the list is non-empty here
                // because of the check above.
                logE("load cache $TAG google id:${googleAdIdList[0]}")
            }
            // googleAdType chooses both the cache and the display: full-screen interstitials go
            // through a view, native ones through a dialog.
            if (adWrapper.googleAdType == AdSpecificType.GOOGLE_INTERSTITIAL) {
                // Lookup by Google unit id, not by adUnitId.
                val ad = memoryCache.getGoogleInterstitialAdCache(googleAdIdList[0])

                // 非强刷 缓存没过期
                // 强刷 有缓存
                if ((ad?.ad != null && !expired(
                        adWrapper.expireTime,
                        ad.time.toString()
                    )) || (isRt && ad?.ad != null)
                ) {

                    // 存在缓存，进入展示流程
                    if (!isRt) {
                        // cachehit carries the Google unit id as well as the channel letter.
                        dcReport(
                            adUnitId,
                            "cachehit",
                            "g",
                            googleAdIdList[0],
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                    }
                    // Created once and reused; see the field.
                    if (googleInterstitialAdView == null) googleInterstitialAdView =
                        GoogleInterstitialAdView()
                    // The callback is attached before show(). It tells the listener of open, click
                    // and close, and its onAdDismissedFullScreenContent runs the preload.
                    ad.ad.fullScreenContentCallback = NextOrderByCacheGoogleCallback(
                        adUnitId,
                        googleAdIdList,
                        this,
                        adWrapper,
                        ad
                    )
                    // adfill is sent before the timeout check, so a late hit produces both adfill
                    // and adshowfail 100015.
                    dcReport(adUnitId, "adfill", "g", googleAdIdList[0], reqId = reqId)
                    // Same timeout rule as the wk branch; unlike the native branch, no preload
                    // request is started in this method.
                    if (!isTimeOut()) {
                        googleInterstitialAdView?.show(
                            ad.ad,
                            activity,
                            adListener,
                            reqId
                        )
                    } else {
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "g",
                            googleAdIdList[0],
                            errorCode = "100015",
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                        adListener?.onAdFailedToLoad(100015, "googleInterstitialAdView show timeout.")
                    }
                    // Ends this pass; a hit never continues to the next id or source.
                    return
                } else {
                    if (!isRt) {
                        // Miss: reported outside forced mode only.
                        dcReport(
                            adUnitId,
                            "cacheunhit",
                            "g",
                            googleAdIdList[0],
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                    }
                    // 缓存为空或者已经过期了
                    // 强刷 没有缓存
                    if (isRt && isLastAd(source, googleAdIdList)) {

                        // 最后一个广告源且没有有效的缓存，还在加载或者加载失败时回调给外层
                        if (ad?.isLoading == true) {
                            // An entry with isLoading set, as the preloads write it, means the
                            // request for this id has not finished, so the forced pass reports
                            // 100015.
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "g",
                                googleAdIdList[0],
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                100015,
                                "$TAG google ${googleAdIdList[0]} request timed out."
                            )
                        } else {
                            // Otherwise the stored errorCode is passed on; when it is null the
                            // report carries the text "null" and the listener gets a null code.
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "g",
                                googleAdIdList[0],
                                errorCode = ad?.errorCode.toString(),
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                ad?.errorCode,
                                "$TAG google ${googleAdIdList[0]}  show fail."
                            )
                        }
                        return
                    } else {
                        // 如果缓存中没有，则继续下一位缓存
                        nextOrderByCache(
                            adWrapper,
                            adUnitId,
                            source,
                            googleAdIdList.removeItem(0),
                            facebookAdIdList
                        )
                        // The call above keeps the source and shortens the list. Example: ids [g1,
                        // g2] and a miss on g1 retries with [g2]; a miss on g2 leaves [], and the
                        // next call drops the 'g'.
                        return
                    }
                }
            } else if (adWrapper.googleAdType == AdSpecificType.GOOGLE_NATIVE_INTERSTITIAL) {
                // Native path: the same lookup and forced-mode rules, but the ad is shown in a
                // dialog and the preload starts right after showDialog().
                val ad = memoryCache.getGoogleNativeInterstitialAdCache(googleAdIdList[0])

                // 非强刷 缓存没过期
                // 强刷 有缓存
                if ((ad?.ad != null && !expired(
                        adWrapper.expireTime,
                        ad.time.toString()
                    )) || (isRt && ad?.ad != null)
                ) {

                    // 存在缓存，进入展示流程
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
                    // The dialog is built once per show(), which clears the closed one, so it
                    // holds the current ad. If activity is null, no dialog is built and
                    // showDialog is skipped.
                    if (googleNativeInterstitialDialog == null) {
                        // Built with this request's listener and the wrapper's display settings
                        // (enableClose, timeShow, btnColor).
                        googleNativeInterstitialDialog = activity?.let {
                            GoogleNativeInterstitialDialog(
                                it,
                                adUnitId,
                                googleAdIdList[0],
                                adWrapper.enableClose,
                                adWrapper.timeShow,
                                adWrapper.btnColor,
                                ad.ad,
                                adListener
                            )
                        }
                    }

                    // As in the interstitial branch, adfill precedes the timeout check.
                    dcReport(adUnitId, "adfill", "g", googleAdIdList[0], reqId = reqId)
                    if (!isTimeOut()) {
                        // When activity was null no dialog exists and this call does nothing, yet
                        // the preload below still starts.
                        googleNativeInterstitialDialog?.showDialog()
                        // The preload rewrites the cache entry before requesting. With
                        // isReqRemoveAd true the shown ad stays in the entry, stored again with
                        // its time and a true third argument; with false the entry becomes an
                        // isLoading placeholder, so the next lookup sees a load in progress
                        // instead of the ad just shown.
                        if (isSupportPreLoaded(adWrapper.expireTime)) {
                            if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                memoryCache.putGoogleNativeInterstitialAdCache(
                                    googleAdIdList[0],
                                    GoogleNativeInterstitialAdWrapper(ad.ad, ad.time, true)
                                )
                            } else {
                                memoryCache.putGoogleNativeInterstitialAdCache(
                                    googleAdIdList[0],
                                    GoogleNativeInterstitialAdWrapper(isLoading = true)
                                )
                            }

                            // The callback gets the same isReqRemoveAd result, so it handles the
                            // entry on the same terms as the write above.
                            googleNativeInterstitialAdModel.loadAd(
                                adUnitId,
                                googleAdIdList[0],
                                reqId,
                                sdkDebug,
                                googleNativeInterstitialAdCallback(
                                    googleAdIdList[0],
                                    isReqRemoveAd(adWrapper.cacheStrategy)
                                )
                            )
                        }
                    } else {
                        // Timed out: the dialog is not shown and no preload is started.
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "g",
                            googleAdIdList[0],
                            errorCode = "100015",
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                        adListener?.onAdFailedToLoad(100015, "googleNativeInterstitialDialog is timeout.")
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
                    // 缓存为空或者已经过期了
                    // 强刷 没有缓存
                    if (isRt && isLastAd(source, googleAdIdList)) {

                        // 最后一个广告源且没有有效的缓存，还在加载或者加载失败时回调给外层
                        if (ad?.isLoading == true) {
                            // Same forced-mode ending as the interstitial branch: 100015 while
                            // loading, else the stored errorCode, which may be null.
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "g",
                                googleAdIdList[0],
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                100015,
                                "$TAG google native ${googleAdIdList[0]} request timed out."
                            )
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "g",
                                googleAdIdList[0],
                                errorCode = ad?.errorCode.toString(),
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                ad?.errorCode,
                                "$TAG google native ${googleAdIdList[0]}  show fail."
                            )
                        }
                        return
                    } else {
                        // 如果缓存中没有，则继续下一位缓存
                        nextOrderByCache(
                            adWrapper,
                            adUnitId,
                            source,
                            googleAdIdList.removeItem(0),
                            facebookAdIdList
                        )
                        return
                    }
                }
            }
        }

        // Handles an 'f' character with the same id-by-id rules as loadGoogle, using
        // facebookAdIdList and fbAdType.
        fun loadFacebook() {
            // 没有可用的 facebook 广告位或类型，跳到下一个广告源
            if (facebookAdIdList.isNullOrEmpty() || adWrapper.fbAdType.isNullOrEmpty()) {
                nextOrderByCache(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                return
            }
            if (!isRt) {
                logE("load cache $TAG facebook id:${facebookAdIdList[0]}")
            }
            if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_INTERSTITIAL) {
                // Lookup by Facebook unit id.
                val ad = memoryCache.getFacebookInterstitialAdCache(facebookAdIdList[0])

                // 非强刷 缓存没过期
                // 强刷 有缓存
                if ((ad?.ad != null && !expired(adWrapper.expireTime, ad.time.toString())) ||
                    (isRt && ad?.ad != null)
                ) {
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
                    // Created once and reused across requests.
                    if (facebookInterstitialAdView == null) facebookInterstitialAdView =
                        FacebookInterstitialAdView()
                    // A NextOrderByCacheFacebookListener holding this presenter, the cache entry
                    // and the wrapper is passed to withAdListener on the ad's load config before
                    // the view shows the ad.
                    ad.ad.buildLoadAdConfig()
                        .withAdListener(
                            NextOrderByCacheFacebookListener(
                                adUnitId,
                                facebookAdIdList,
                                this,
                                ad,
                                adWrapper
                            )
                        )

                    dcReport(adUnitId, "adfill", "f", facebookAdIdList[0], reqId = reqId)
                    if (!isTimeOut()) {
                        facebookInterstitialAdView?.show(
                            ad.ad,
                            activity,
                            adListener,
                            reqId
                        )
                    } else {
                        dcReport(
                            adUnitId,
                            "adshowfail",
                            "f",
                            facebookAdIdList[0],
                            errorCode = "100015",
                            reqId = reqId,
                            sdkDebug = sdkDebug
                        )
                        adListener?.onAdFailedToLoad(100015, "facebookInterstitialAdView is timeout.")
                    }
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
                    // 缓存为空或者已经过期了
                    // 强刷 没有缓存
                    if (isRt && isLastAd(source, facebookAdIdList)) {

                        // 最后一个广告源且没有有效的缓存，还在加载或者加载失败时回调给外层
                        if (ad?.isLoading == true) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdIdList[0],
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                100015,
                                "$TAG fb  ${facebookAdIdList[0]} request timed out."
                            )
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdIdList[0],
                                errorCode = ad?.errorCode.toString(),
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                ad?.errorCode,
                                "$TAG fb  ${facebookAdIdList[0]}  show fail."
                            )
                        }
                        return
                    } else {
                        // 如果缓存中没有，则继续下一位缓存
                        nextOrderByCache(
                            adWrapper,
                            adUnitId,
                            source,
                            googleAdIdList,
                            facebookAdIdList.removeItem(0)
                        )
                        // The call above keeps the source and shortens the Facebook list. Example:
                        // ids [f1] and a miss outside forced mode leave [], after which the next
                        // call drops the 'f'.
                        return
                    }
                }
            } else if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_NATIVE_INTERSTITIAL) {
                val ad = memoryCache.getFacebookNativeInterstitialAdCache(facebookAdIdList[0])

                // 非强刷 缓存没过期
                // 强刷 有缓存
                if ((ad?.ad != null && !expired(adWrapper.expireTime, ad.time.toString())) ||
                    (isRt && ad?.ad != null)
                ) {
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
                    // The Facebook native ad must be loaded and not invalidated. Otherwise the
                    // pass fails with 100007 at once, without a report and without trying any
                    // later id or source.
                    if (ad.ad.isAdLoaded && !ad.ad.isAdInvalidated) {
                        // activity is checked before activity!!; with no activity no dialog is
                        // built, adfill is still reported and showDialog below is skipped.
                        if (facebookNativeInterstitialDialog == null && activity != null) {
                            facebookNativeInterstitialDialog =
                                FacebookNativeInterstitialDialog(
                                    activity!!,
                                    adUnitId,
                                    facebookAdIdList[0],
                                    adWrapper.enableClose,
                                    adWrapper.timeShow,
                                    adWrapper.btnColor,
                                    ad.ad,
                                    adListener
                                )
                        }

                        dcReport(adUnitId, "adfill", "f", facebookAdIdList[0], reqId = reqId)
                        if (!isTimeOut()) {
                            facebookNativeInterstitialDialog?.showDialog()
                            // Same preload rule as the Google native branch: keep the shown ad
                            // when isReqRemoveAd holds, otherwise leave an isLoading placeholder,
                            // then request with the same flag.
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    memoryCache.putFacebookNativeInterstitialAdCache(
                                        facebookAdIdList[0],
                                        FacebookNativeInterstitialAdWrapper(
                                            ad.ad,
                                            ad.time,
                                            true
                                        )
                                    )
                                } else {
                                    memoryCache.putFacebookNativeInterstitialAdCache(
                                        facebookAdIdList[0],
                                        FacebookNativeInterstitialAdWrapper(isLoading = true)
                                    )
                                }

                                facebookNativeInterstitialAdModel.loadAd(
                                    adUnitId,
                                    facebookAdIdList[0],
                                    reqId,
                                    sdkDebug,
                                    facebookNativeInterstitialAdCallback(
                                        facebookAdIdList[0],
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            }
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdIdList[0],
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                            adListener?.onAdFailedToLoad(100015, "facebookNativeInterstitialDialog is timeout.")
                        }
                    } else {
                        adListener?.onAdFailedToLoad(
                            100007,
                            "FacebookNativeInterstitial Ad is loading or isAdInvalidated."
                        )
                    }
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
                    // 缓存为空或者已经过期了
                    // 强刷 没有缓存
                    if (isRt && isLastAd(source, facebookAdIdList)) {

                        // 最后一个广告源且没有有效的缓存，还在加载或者加载失败时回调给外层
                        if (ad?.isLoading == true) {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdIdList[0],
                                errorCode = "100015",
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                100015,
                                "$TAG fb native ${facebookAdIdList[0]} request timed out."
                            )
                        } else {
                            dcReport(
                                adUnitId,
                                "adshowfail",
                                "f",
                                facebookAdIdList[0],
                                errorCode = ad?.errorCode.toString(),
                                reqId = reqId,
                                sdkDebug = adWrapper.sdkDebug
                            )
                            adListener?.onAdFailedToLoad(
                                ad?.errorCode,
                                "$TAG fb native  ${facebookAdIdList[0]}  show fail."
                            )
                        }
                        return
                    } else {
                        // 如果缓存中没有，则继续下一位缓存
                        nextOrderByCache(
                            adWrapper,
                            adUnitId,
                            source,
                            googleAdIdList,
                            facebookAdIdList.removeItem(0)
                        )
                        return
                    }
                }
            }
        }

        // Reached when every character has been consumed. Example: source "gf" with no usable
        // Google or Facebook cache drops both letters and arrives here with an empty string.
        if (source.isNullOrEmpty()) {
            // 优化策略
            if (adWrapper.experimentSwitch == "1") {
                // 强刷后仍没有可展示的广告，直接回调失败，避免循环
                if (isRt) {
                    adListener?.onAdFailedToLoad(
                        100016,
                        "$TAG $adUnitId no proper ads to show."
                    )
                } else {
                    // 优化策略，同时预加载各广告源，再按广告源顺序展示
                    optimizationStrategyRt(adWrapper)
                }
            } else {
                // 原始策略
                nextOrderByRt(adWrapper, adUnitId, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
            }
            // Returning here keeps the dispatch below from indexing an empty string.
            return
        }

        // Only the first character is read; each loader calls back into this method with a shorter
        // source or id list, so the recursion depth grows with the number of ids and characters
        // tried.
        when (source[0]) {
            'w', 'W' -> loadWk()
            'g', 'G' -> loadGoogle()
            'f', 'F' -> loadFacebook()
        }
    }


    // 单轮请求广告源
    private fun nextOrderByRt(
        adWrapper: AdWrapper,
        adUnitId: String,
        source: String?,
        googleAdIdList: List<String>?,
        facebookAdIdList: List<String>?
    ) {
        // Handles 'w' in the live pass: no cache is read; the unit is requested and shown when the
        // response contains an ad.
        fun loadWk() {
            logE("load $TAG wk id:$adUnitId")

            // ncrt 为 0 时只发起请求，继续下一个广告源
            if (adWrapper.ncrt == "0") {
                wkAdModel.funId = "reqadinviewshow"
                // Preload only: the response is stored through wkAdCallback with a false flag and
                // not shown now; the pass continues without waiting for it.
                wkAdModel.loadAd(adUnitId, null, reqId, sdkDebug, wkAdCallback(adUnitId, false))
                nextOrderByRt(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                return
            }

            // adrtrequest marks a live request whose ad will be shown on success.
            dcReport(adUnitId, "adrtrequest", "w", reqId = reqId, sdkDebug = sdkDebug)
            // The live request uses funId "reqcacheexpire"; the preload after display switches the
            // shared model back to "reqadinviewshow".
            wkAdModel.funId = "reqcacheexpire"
            wkAdModel.loadAd(
                adUnitId,
                null,
                reqId,
                sdkDebug,
                object : AdCallback<List<AdxRspProto.Adspace?>> {
                    override fun loadSuccess(ad: List<AdxRspProto.Adspace?>) {
                        // Only the first adspace of the response is examined.
                        val adspace = ad[0]!!
                        // A response without an ad moves to the next character, the same as a
                        // failure.
                        if (adspace.hasAd()) {
                            if (wkInterstitialAdView == null) {
                                wkInterstitialAdView = WkInterstitialAdView()
                            }
                            // Same timeout rule as the cache pass; the preload below runs whether
                            // or not the ad was shown.
                            if (!isTimeOut()) {
                                wkInterstitialAdView?.adWrapper = adWrapper
                                wkInterstitialAdView?.show(adspace, activity, adListener, reqId)
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "w",
                                    errorCode = "100015",
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(100015, "wkInterstitialAdView is timeout.")
                            }

                            // 可预加载时继续预加载
                            if (isSupportPreLoaded(adWrapper.expireTime)) {
                                wkAdModel.funId = "reqadinviewshow"
                                wkAdModel.loadAd(
                                    adUnitId,
                                    null,
                                    reqId,
                                    sdkDebug,
                                    wkAdCallback(adUnitId, false)
                                )
                            }

                        } else {
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source?.removeRange(0, 1),
                                googleAdIdList,
                                facebookAdIdList
                            )
                        }
                    }

                    // A wk failure is only logged; the pass continues, and if 'w' was the last
                    // character the empty-source branch reports -6.
                    override fun loadFailed(errorCode: Int?, message: String?) {
                        logE("Error: $TAG wk id $adUnitId errorCode=$errorCode,messsage:$message")
                        nextOrderByRt(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                    }
                })
        }

        // Handles 'g' in the live pass, trying Google unit ids from the front of the list.
        fun loadGoogle() {
            // 没有可用的 google 广告位或类型，跳到下一个广告源
            if (googleAdIdList.isNullOrEmpty() || adWrapper.googleAdType.isNullOrEmpty()) {
                nextOrderByRt(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                return
            }
            logE("load $TAG google id:${googleAdIdList[0]}")
            if (adWrapper.googleAdType == AdSpecificType.GOOGLE_INTERSTITIAL) {
                // ncrt 为 0 时只发起请求，继续下一个广告位
                // 否则请求并在返回后直接展示
                if (adWrapper.ncrt == "0") {
                    // Example of the ncrt "0" round: source "g" with ids [a, b] fires requests for
                    // a and b, then drops 'g' and ends with -6; the responses only fill the cache.
                    googleInterstitialAdModel.loadAd(
                        adUnitId,
                        googleAdIdList[0],
                        reqId,
                        sdkDebug,
                        googleInterstitialAdCallback(googleAdIdList[0], false)
                    )
                    nextOrderByRt(adWrapper, adUnitId, source, googleAdIdList.removeItem(0), facebookAdIdList)
                    return
                }

                // Live request: the ad is shown as soon as it loads.
                dcReport(
                    adUnitId,
                    "adrtrequest",
                    "g",
                    googleAdIdList[0],
                    reqId = reqId,
                    sdkDebug = sdkDebug
                )
                googleInterstitialAdModel.loadAd(
                    adUnitId, googleAdIdList[0], reqId,
                    sdkDebug,
                    object : AdCallback<GoogleInterstitialAd> {
                        override fun loadSuccess(ad: GoogleInterstitialAd) {
                            if (googleInterstitialAdView == null) googleInterstitialAdView =
                                GoogleInterstitialAdView()
                            // The full-screen callback for a live ad gets no cache entry, unlike
                            // the cache pass's NextOrderByCacheGoogleCallback.
                            ad.fullScreenContentCallback = NextOrderByRtGoogleCallback(
                                adUnitId,
                                googleAdIdList,
                                this@InterstitialAd,
                                adWrapper
                            )
                            dcReport(adUnitId, "adfill", "g", googleAdIdList[0], reqId = reqId)
                            if (!isTimeOut()) {
                                googleInterstitialAdView?.show(
                                    ad,
                                    activity,
                                    adListener,
                                    reqId
                                )
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0], errorCode = "100015",
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(100015, "googleInterstitialAdView show timeout.")
                            }
                        }

                        // isLastAd decides whether this id ends the pass: if so the network's code
                        // and message go straight to the listener; otherwise the next id is tried
                        // with the same source.
                        override fun loadFailed(errorCode: Int?, message: String?) {
                            logE("Error: $TAG Google id ${googleAdIdList[0]} errorCode=$errorCode,messsage:$message")
                            if (isLastAd(source, googleAdIdList)) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0],
                                    errorCode = errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(errorCode, message)
                                return
                            }
                            nextOrderByRt(
                                adWrapper, adUnitId, source, googleAdIdList.removeItem(0), facebookAdIdList
                            )

                        }
                    })

            } else if (adWrapper.googleAdType == AdSpecificType.GOOGLE_NATIVE_INTERSTITIAL) {
                // ncrt 为 0 时只发起请求，继续下一个广告位
                // 否则请求并在返回后直接展示
                if (adWrapper.ncrt == "0") {
                    googleNativeInterstitialAdModel.loadAd(
                        adUnitId,
                        googleAdIdList[0],
                        reqId,
                        sdkDebug,
                        googleNativeInterstitialAdCallback(googleAdIdList[0], false)
                    )
                    nextOrderByRt(adWrapper, adUnitId, source, googleAdIdList.removeItem(0), facebookAdIdList)
                    return
                }
                dcReport(
                    adUnitId,
                    "adrtrequest",
                    "g",
                    googleAdIdList[0],
                    reqId = reqId,
                    sdkDebug = sdkDebug
                )
                googleNativeInterstitialAdModel.loadAd(adUnitId, googleAdIdList[0], reqId,
                    sdkDebug,
                    object : AdCallback<NativeAd> {
                        override fun loadSuccess(ad: NativeAd) {
                            if (googleNativeInterstitialDialog == null) {
                                // activity!! relies on show() having stored a non-null activity
                                // before any pass starts.
                                googleNativeInterstitialDialog = GoogleNativeInterstitialDialog(
                                    activity!!,
                                    adUnitId,
                                    googleAdIdList[0],
                                    adWrapper.enableClose,
                                    adWrapper.timeShow,
                                    adWrapper.btnColor,
                                    ad,
                                    adListener
                                )
                            }

                            dcReport(adUnitId, "adfill", "g", googleAdIdList[0], reqId = reqId)
                            if (!isTimeOut()) {
                                // Shown before the preload is started; this live branch writes no
                                // placeholder into the cache before preloading, unlike the cache
                                // pass.
                                googleNativeInterstitialDialog?.showDialog()

                                // 可预加载时继续预加载
                                if (isSupportPreLoaded(adWrapper.expireTime)) {
                                    googleNativeInterstitialAdModel.loadAd(
                                        adUnitId,
                                        googleAdIdList[0],
                                        reqId,
                                        sdkDebug,
                                        googleNativeInterstitialAdCallback(googleAdIdList[0], false)
                                    )
                                }
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0],
                                    errorCode = "100015",
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(100015, "googleNativeInterstitialDialog is timeout.")
                            }
                        }

                        // Same ending rule as the interstitial failure above.
                        override fun loadFailed(errorCode: Int?, message: String?) {
                            logE("Error: $TAG Google id ${googleAdIdList[0]} errorCode=$errorCode,messsage:$message")
                            if (isLastAd(source, googleAdIdList)) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "g",
                                    googleAdIdList[0],
                                    errorCode = errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(errorCode, message)
                                return
                            }
                            nextOrderByRt(adWrapper, adUnitId, source, googleAdIdList.removeItem(0), facebookAdIdList)
                        }
                    })

            }
        }

        // Handles 'f' in the live pass with the same structure as loadGoogle.
        fun loadFacebook() {
            // 没有可用的 facebook 广告位或类型，跳到下一个广告源
            if (facebookAdIdList.isNullOrEmpty() || adWrapper.fbAdType.isNullOrEmpty()) {
                nextOrderByRt(adWrapper, adUnitId, source?.removeRange(0, 1), googleAdIdList, facebookAdIdList)
                return
            }
            logE("load $TAG facebook id:${facebookAdIdList[0]}")
            if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_INTERSTITIAL) {
                // ncrt 为 0 时只发起请求，继续下一个广告位
                // 否则请求并在返回后直接展示
                if (adWrapper.ncrt == "0") {
                    // Fire-and-continue, as for Google: the response only fills the cache.
                    facebookInterstitialAdModel.loadAd(
                        adUnitId,
                        facebookAdIdList[0],
                        reqId,
                        sdkDebug,
                        facebookInterstitialAdCallback(facebookAdIdList[0], false)
                    )
                    nextOrderByRt(adWrapper, adUnitId, source, googleAdIdList, facebookAdIdList.removeItem(0))
                    return
                }


                dcReport(
                    adUnitId,
                    "adrtrequest",
                    "f",
                    facebookAdIdList[0],
                    reqId = reqId,
                    sdkDebug = sdkDebug
                )
                facebookInterstitialAdModel.loadAd(
                    adUnitId, facebookAdIdList[0], reqId,
                    sdkDebug,
                    object : AdCallback<FacebookInterstitialAd> {
                        override fun loadSuccess(ad: FacebookInterstitialAd) {
                            if (facebookInterstitialAdView == null) facebookInterstitialAdView =
                                FacebookInterstitialAdView()
                            // NextOrderByRtFacebookListener is handed the ad itself, with no cache
                            // entry.
                            ad.buildLoadAdConfig()
                                .withAdListener(
                                    NextOrderByRtFacebookListener(
                                        adUnitId,
                                        facebookAdIdList,
                                        this@InterstitialAd,
                                        ad,
                                        adWrapper
                                    )
                                )
                            dcReport(adUnitId, "adfill", "f", facebookAdIdList[0], reqId = reqId)
                            if (!isTimeOut()) {
                                facebookInterstitialAdView?.show(
                                    ad,
                                    activity,
                                    adListener,
                                    reqId
                                )
                            } else {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "f",
                                    facebookAdIdList[0], errorCode = "100015",
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(100015, "facebookInterstitialAdView is timeout.")
                            }
                        }

                        override fun loadFailed(errorCode: Int?, message: String?) {
                            logE("Error: $TAG Facebook id ${facebookAdIdList[0]} errorCode=$errorCode,messsage:$message")
                            if (isLastAd(source, facebookAdIdList)) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "f",
                                    facebookAdIdList[0],
                                    errorCode = errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(errorCode, message)
                                return
                            }
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdIdList,
                                facebookAdIdList.removeItem(0)
                            )
                        }
                    })

            } else if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_NATIVE_INTERSTITIAL) {
                // ncrt 为 0 时只发起请求，继续下一个广告位
                // 否则请求并在返回后直接展示
                if (adWrapper.ncrt == "0") {
                    facebookNativeInterstitialAdModel.loadAd(
                        adUnitId,
                        facebookAdIdList[0],
                        reqId,
                        sdkDebug,
                        facebookNativeInterstitialAdCallback(facebookAdIdList[0], false)
                    )
                    nextOrderByRt(adWrapper, adUnitId, source, googleAdIdList, facebookAdIdList.removeItem(0))
                    return
                }
                dcReport(
                    adUnitId,
                    "adrtrequest",
                    "f",
                    facebookAdIdList[0],
                    reqId = reqId,
                    sdkDebug = sdkDebug
                )
                facebookNativeInterstitialAdModel.loadAd(adUnitId, facebookAdIdList[0], reqId,
                    sdkDebug,
                    object : AdCallback<FacebookNativeAd> {
                        override fun loadSuccess(ad: FacebookNativeAd) {
                            // An ad that is not loaded or is invalidated ends the pass with 100007
                            // and no report, even when more ids remain.
                            if (ad.isAdLoaded && !ad.isAdInvalidated) {
                                if (facebookNativeInterstitialDialog == null) {
                                    // With a null activity no dialog is built; adfill is still
                                    // reported and showDialog is skipped.
                                    facebookNativeInterstitialDialog = activity?.let {
                                        FacebookNativeInterstitialDialog(
                                            it,
                                            adUnitId,
                                            facebookAdIdList[0],
                                            adWrapper.enableClose,
                                            adWrapper.timeShow,
                                            adWrapper.btnColor,
                                            ad,
                                            adListener
                                        )
                                    }
                                }

                                dcReport(adUnitId, "adfill", "f", facebookAdIdList[0], reqId = reqId)
                                if (!isTimeOut()) {
                                    facebookNativeInterstitialDialog?.showDialog()

                                    // Preload after display with a false flag and no placeholder,
                                    // as in the Google native live branch.
                                    if (isSupportPreLoaded(adWrapper.expireTime)) {
                                        facebookNativeInterstitialAdModel.loadAd(
                                            adUnitId,
                                            facebookAdIdList[0],
                                            reqId,
                                            sdkDebug,
                                            facebookNativeInterstitialAdCallback(facebookAdIdList[0], false)
                                        )
                                    }
                                } else {
                                    dcReport(
                                        adUnitId,
                                        "adshowfail",
                                        "f",
                                        facebookAdIdList[0],
                                        errorCode = "100015",
                                        reqId = reqId,
                                        sdkDebug = sdkDebug
                                    )
                                    adListener?.onAdFailedToLoad(100015, "facebookNativeInterstitialDialog is timeout.")
                                }
                            } else {
                                adListener?.onAdFailedToLoad(
                                    100007,
                                    "FacebookNativeInterstitial Ad is loading or isAdInvalidated."
                                )
                            }
                        }

                        override fun loadFailed(errorCode: Int?, message: String?) {
                            logE("Error: $TAG Facebook id ${facebookAdIdList[0]} errorCode=$errorCode,messsage:$message")
                            if (isLastAd(source, facebookAdIdList)) {
                                dcReport(
                                    adUnitId,
                                    "adshowfail",
                                    "f",
                                    facebookAdIdList[0],
                                    errorCode = errorCode.toString(),
                                    reqId = reqId,
                                    sdkDebug = sdkDebug
                                )
                                adListener?.onAdFailedToLoad(errorCode, message)
                                return
                            }
                            nextOrderByRt(
                                adWrapper,
                                adUnitId,
                                source,
                                googleAdIdList,
                                facebookAdIdList.removeItem(0)
                            )
                        }
                    })
            }
        }

        // Reached when the last source ended without a result of its own, for example a wk failure
        // or an ncrt "0" round.
        if (source.isNullOrEmpty()) {
            adListener?.onAdFailedToLoad(-6, "$TAG: $adUnitId source is null or no fit ad show.")
            return
        }

        // Dispatch on the first character, as in the cache pass.
        when (source[0]) {
            'w', 'W' -> loadWk()
            'g', 'G' -> loadGoogle()
            'f', 'F' -> loadFacebook()
        }
    }

    // 缓存未命中
    internal fun adCacheMiss(adUnitId: String, adWrapper: AdWrapper?) {
        // Runs when no configuration is cached for the unit: fetches the strategy with funId
        // "reqstrategycacheunhit", rebuilds the source string and id lists from it and re-enters
        // the cache pass through nextOrder.
        strategyModel.funId = "reqstrategycacheunhit"
        strategyModel.loadAd(
            adUnitId,
            null,
            reqId,
            sdkDebug,
            object : AdCallback<List<AdxRspProto.Adspace?>> {
                // The result goes back into the cache pass, not the live pass, so ads already
                // cached for these ids are shown first.
                override fun loadSuccess(ad: List<AdxRspProto.Adspace?>) {
                    val id = adUnitId
                    // Only the first adspace is used.
                    val adspace = ad[0]!!
                    val platforms = adspace.platformsList
                    // No platforms means nothing to try: fails with -4.
                    if (platforms.isNullOrEmpty()) {
                        adListener?.onAdFailedToLoad(-4, "$TAG $id Strategy is empty.")
                        return
                    }

                    // Lists start empty; a platform without adid adds a source character but no
                    // id, so its letter is later dropped when the list runs out.
                    val googleAdIdList = ArrayList<String>()
                    var googleAdType: String? = null
                    val fbAdIdList = ArrayList<String>()
                    var fbAdType: String? = null
                    var source = ""

                    // 多广告源填充
                    adspace.platformsList.forEach {
                        source += it.source
                        when (it.source[0]) {
                            'g', 'G' -> {
                                if (!it.adid.isNullOrEmpty()) googleAdIdList.add(it.adid)
                                // adtype comes from the last platform of that network with a
                                // non-empty value, so one type applies to all ids of the network.
                                if (!it.adtype.isNullOrEmpty()) googleAdType = it.adtype
                            }
                            'f', 'F' -> {
                                if (!it.adid.isNullOrEmpty()) fbAdIdList.add(it.adid)
                                if (!it.adtype.isNullOrEmpty()) fbAdType = it.adtype
                            }
                            else -> {}
                        }
                    }

                    // A wrapper passed in is updated in place, so the caller's object keeps the
                    // strategy's source, ids, types and adspace.
                    if (adWrapper != null) {
                        adWrapper.source = source
                        adWrapper.googleAdArray = googleAdIdList
                        adWrapper.facebookAdArray = fbAdIdList
                        adWrapper.googleAdType = googleAdType
                        adWrapper.fbAdType = fbAdType
                        adWrapper.adSpace = adspace

                        // Arguments are read back from the updated wrapper, so they match what was
                        // just stored.
                        nextOrder(adWrapper, id, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
                    } else {
                        // Without a wrapper a new one is built from the same data; the nulls and
                        // the two fixed strings are the constructor's remaining positional
                        // arguments as written.
                        val newWrapper = AdWrapper(
                            id,
                            source,
                            null,
                            googleAdIdList,
                            fbAdIdList,
                            null,
                            adspace,
                            googleAdType,
                            fbAdType,
                            null,
                            "100",
                            "1"
                        )
                        // The pass starts from the freshly built lists and source.
                        nextOrder(newWrapper, id, source, googleAdIdList, fbAdIdList)
                    }

                }

                // Strategy request failed: the request ends with the model's error code and
                // message.
                override fun loadFailed(errorCode: Int?, message: String?) {
                    adListener?.onAdFailedToLoad(
                        errorCode,
                        "adCacheMiss:$TAG  $adUnitId request failure $message."
                    )
                }
            })
    }

    /**
     * Closes the native dialogs and the wk activity and clears both dialog fields, so the next
     * show() is not blocked. All steps share one invokeIgnoreException block, so an exception in
     * one skips the ones after it.
     */
    fun dissmiss() {
        invokeIgnoreException {
            googleNativeInterstitialDialog?.disMissDialog()
            googleNativeInterstitialDialog = null
            facebookNativeInterstitialDialog?.disMissDialog()
            facebookNativeInterstitialDialog = null
            WkInterstitialAdActivity.finishActivity()
        }
    }

    /**
     * Returns true once more than timeLoad ms (the config's time_load seconds) have passed since
     * show() saved "time_load". If reading the value throws, the exception is swallowed and the
     * result stays false.
     */
    internal fun isTimeOut(): Boolean {
        var isTimeOut = false
        invokeIgnoreException {
            // Timed out once more than timeLoad ms have passed since the stored load time
            isTimeOut = System.currentTimeMillis() - SpUtil.getLong("time_load") > timeLoad
        }
        return isTimeOut
    }

    // 缓存查询回调：命中走缓存顺序匹配，未命中拉取策略
    private fun showAdCallback(
        adListener: AdListener?,
        interstitialAd: InterstitialAd,
        adUnitId: String
    ): AdCallback<AdWrapper> {
        return object : AdCallback<AdWrapper> {
            override fun loadSuccess(ad: AdWrapper) {
                interstitialAd.nextOrder(ad, adUnitId, ad.source, ad.googleAdArray, ad.facebookAdArray)
            }

            override fun loadFailed(errorCode: Int?, message: String?) {
                interstitialAd.adCacheMiss(adUnitId, null)
            }
        }
    }

    // 缓存中的 google 插屏展示后按缓存策略预加载
    private fun googleCacheFullScreenCallback(
        adUnitId: String?,
        googleAdIdList: List<String>,
        interstitialAd: InterstitialAd,
        adWrapper: AdWrapper,
        cache: GoogleInterstitialAdWrapper
    ): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                if (isSupportPreLoaded(adWrapper.expireTime)) {
                    val removeAd = isReqRemoveAd(adWrapper.cacheStrategy)
                    if (removeAd) {
                        interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                            googleAdIdList[0],
                            GoogleInterstitialAdWrapper(cache.ad, cache.time, true)
                        )
                    } else {
                        interstitialAd.memoryCache.putGoogleInterstitialAdCache(
                            googleAdIdList[0],
                            GoogleInterstitialAdWrapper(isLoading = true)
                        )
                    }
                    interstitialAd.googleInterstitialAdModel.loadAd(
                        adUnitId,
                        googleAdIdList[0],
                        interstitialAd.reqId,
                        interstitialAd.sdkDebug,
                        googleInterstitialAdCallback(googleAdIdList[0], removeAd)
                    )
                }
            }
        }
    }

    // 实时请求的 google 插屏展示后预加载
    private fun googleRtFullScreenCallback(
        adUnitId: String?,
        googleAdIdList: List<String>,
        interstitialAd: InterstitialAd,
        adWrapper: AdWrapper
    ): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                if (isSupportPreLoaded(adWrapper.expireTime)) {
                    interstitialAd.googleInterstitialAdModel.loadAd(
                        adUnitId,
                        googleAdIdList[0],
                        interstitialAd.reqId,
                        interstitialAd.sdkDebug,
                        googleInterstitialAdCallback(googleAdIdList[0], false)
                    )
                }
            }
        }
    }

    // 缓存中的 facebook 插屏展示后按缓存策略预加载
    private fun facebookCacheListener(
        adUnitId: String?,
        facebookAdIdList: List<String>,
        interstitialAd: InterstitialAd,
        cache: FacebookInterstitialAdWrapper,
        adWrapper: AdWrapper
    ): InterstitialAdListener {
        return object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                if (isSupportPreLoaded(adWrapper.expireTime)) {
                    val removeAd = isReqRemoveAd(adWrapper.cacheStrategy)
                    if (removeAd) {
                        interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                            facebookAdIdList[0],
                            FacebookInterstitialAdWrapper(cache.ad, cache.time, true)
                        )
                    } else {
                        interstitialAd.memoryCache.putFacebookInterstitialAdCache(
                            facebookAdIdList[0],
                            FacebookInterstitialAdWrapper(isLoading = true)
                        )
                    }
                    interstitialAd.facebookInterstitialAdModel.loadAd(
                        adUnitId,
                        facebookAdIdList[0],
                        interstitialAd.reqId,
                        interstitialAd.sdkDebug,
                        facebookInterstitialAdCallback(facebookAdIdList[0], removeAd)
                    )
                }
            }

            override fun onInterstitialDismissed(ad: Ad?) {}

            override fun onError(ad: Ad?, adError: AdError?) {
                logE("Error: $TAG Facebook id ${facebookAdIdList[0]} errorCode=${adError?.errorCode},messsage:${adError?.errorMessage}")
            }

            override fun onAdLoaded(ad: Ad?) {}

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }
    }

    // 实时请求的 facebook 插屏展示后预加载
    private fun facebookRtListener(
        adUnitId: String?,
        facebookAdIdList: List<String>,
        interstitialAd: InterstitialAd,
        facebookAd: FacebookInterstitialAd,
        adWrapper: AdWrapper
    ): InterstitialAdListener {
        return object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                if (isSupportPreLoaded(adWrapper.expireTime)) {
                    interstitialAd.facebookInterstitialAdModel.loadAd(
                        adUnitId,
                        facebookAdIdList[0],
                        interstitialAd.reqId,
                        interstitialAd.sdkDebug,
                        facebookInterstitialAdCallback(facebookAdIdList[0], false)
                    )
                }
            }

            override fun onInterstitialDismissed(ad: Ad?) {}

            override fun onError(ad: Ad?, adError: AdError?) {
                logE("Error: $TAG Facebook id ${facebookAdIdList[0]} errorCode=${adError?.errorCode},messsage:${adError?.errorMessage}")
            }

            override fun onAdLoaded(ad: Ad?) {}

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }
    }

    private fun optimizationStrategyTimer(adWrapper: AdWrapper, character: Char, millisInFuture: Long): DefineCountDownTimer {
        return object : DefineCountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // 等待结束后以强刷模式按广告源顺序匹配缓存
                isRt = true
                nextOrderByCache(
                    adWrapper,
                    adWrapper.adId ?: return,
                    adWrapper.source,
                    adWrapper.googleAdArray,
                    adWrapper.facebookAdArray
                )
            }
        }
    }

    // 优化策略，同时预加载各广告源，再按广告源顺序展示
    private fun optimizationStrategyRt(adWrapper: AdWrapper) {
        // character is only null when the wrapper has no source.
        val character = adWrapper.source?.get(0)
        if (character == null) {
            adListener?.onAdFailedToLoad(-6, "Rt $TAG source is null.")
            return
        }

        // Starts one request per Facebook id, skipping ids whose cache entry is already loading;
        // each request goes through a new model instance and stores its result with
        // facebookInterstitialAdCallback.
        if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_INTERSTITIAL) {
            // 静态插屏
            adWrapper.facebookAdArray?.forEach { facebookAdId ->
                val ad = memoryCache.getFacebookInterstitialAdCache(facebookAdId)

                // 正在加载中则跳过
                if (ad?.isLoading == true) {
                    return@forEach
                }

                logE("adRtRequest fb $TAG:$facebookAdId")
                dcReport(adWrapper.adId, "adrtrequest", "f", facebookAdId, reqId = reqId, sdkDebug = sdkDebug)
                // The isLoading placeholder is written before the request, so a repeated call
                // skips this id and a forced lookup made before the response arrives reports
                // 100015.
                memoryCache.putFacebookInterstitialAdCache(facebookAdId, FacebookInterstitialAdWrapper(isLoading = true))
                FacebookInterstitialAdModel().loadAd(
                    adWrapper.adId,
                    facebookAdId,
                    reqId,
                    adWrapper.sdkDebug,
                    facebookInterstitialAdCallback(facebookAdId, false)
                )
            }
        } else if (adWrapper.fbAdType == AdSpecificType.FACEBOOK_NATIVE_INTERSTITIAL) {
            // Same loop for native Facebook ads, with their own cache and callback.
            adWrapper.facebookAdArray?.forEach { facebookAdId ->
                val ad = memoryCache.getFacebookNativeInterstitialAdCache(facebookAdId)

                // 正在加载中则跳过
                if (ad?.isLoading == true) {
                    return@forEach
                }

                logE("adRtRequest fb native $TAG:$facebookAdId")
                dcReport(adWrapper.adId, "adrtrequest", "f", facebookAdId, reqId = reqId, sdkDebug = sdkDebug)
                memoryCache.putFacebookNativeInterstitialAdCache(facebookAdId, FacebookNativeInterstitialAdWrapper(isLoading = true))
                FacebookNativeInterstitialAdModel().loadAd(
                    adWrapper.adId,
                    facebookAdId,
                    reqId,
                    adWrapper.sdkDebug,
                    facebookNativeInterstitialAdCallback(facebookAdId, false)
                )
            }
        }

        // Same preload loop for the Google ids; Facebook and Google requests are all started
        // before any result is awaited.
        if (adWrapper.googleAdType == AdSpecificType.GOOGLE_INTERSTITIAL) {
            // 静态插屏
            adWrapper.googleAdArray?.forEach { googleAdId ->
                val ad = memoryCache.getGoogleInterstitialAdCache(googleAdId)

                // 正在加载中则跳过
                if (ad?.isLoading == true) {
                    return@forEach
                }

                logE("adRtRequest google $TAG:$googleAdId")
                dcReport(adWrapper.adId, "adrtrequest", "g", googleAdId, reqId = reqId, sdkDebug = sdkDebug)
                memoryCache.putGoogleInterstitialAdCache(googleAdId, GoogleInterstitialAdWrapper(isLoading = true))

                GoogleInterstitialAdModel().loadAd(
                    adWrapper.adId,
                    googleAdId,
                    reqId,
                    adWrapper.sdkDebug,
                    googleInterstitialAdCallback(googleAdId, false)
                )
            }

        } else if (adWrapper.googleAdType == AdSpecificType.GOOGLE_NATIVE_INTERSTITIAL) {
            adWrapper.googleAdArray?.forEach { adId ->
                val ad = memoryCache.getGoogleNativeInterstitialAdCache(adId)

                // 正在加载中则跳过
                if (ad?.isLoading == true) {
                    return@forEach
                }

                logE("adRtRequest google native $TAG:$adId")
                dcReport(adWrapper.adId, "adrtrequest", "g", adId, reqId = reqId, sdkDebug = sdkDebug)
                memoryCache.putGoogleNativeInterstitialAdCache(adId, GoogleNativeInterstitialAdWrapper(isLoading = true))

                GoogleNativeInterstitialAdModel().loadAd(
                    adWrapper.adId,
                    adId,
                    reqId,
                    adWrapper.sdkDebug,
                    googleNativeInterstitialAdCallback(adId, false)
                )
            }
        }

        val wkAdId = adWrapper.adId
        // The wk unit is requested only when the source contains 'w' in either case, the wrapper
        // has an id and no wk request is marked as loading.
        if (adWrapper.source?.contains('w', true) == true && wkAdId != null && !isLoadingWkAd(wkAdId)) {
            logE("adRtRequest wk $TAG:$wkAdId")
            dcReport(adWrapper.adId, "adrtrequest", "w", reqId = reqId, sdkDebug = sdkDebug)
            // funId is chosen from whether a cached ad exists, which has to be read before
            // delWkCacheAd below erases it: an ad present gives "reqcacheexpire", none gives
            // "reqcacheunhit".
            wkAdModel.funId = if (getWkCacheAd(wkAdId)?.ad != null) "reqcacheexpire" else "reqcacheunhit"
            delWkCacheAd(wkAdId)
            // Marked as loading so a repeated call skips the wk request.
            putWkAdIsLoading(wkAdId, true)
            wkAdModel.loadAd(
                adWrapper.adId,
                null,
                reqId,
                sdkDebug,
                wkAdCallback(wkAdId, false)
            )
        }

        // Any earlier countdown is cancelled before a new one may be created, so this instance
        // holds one timer at most.
        cancelTimer()
        // 不重新拉取
        if (adWrapper.ncrt == "0") {
            // With ncrt "0" the preloads are fired but this request fails with -6 right away; no
            // countdown is started.
            adListener?.onAdFailedToLoad(-6, "$TAG source is null or no proper ads to show.")
            return
        }

        // 开始剩余广告源逻辑
        countDownTimer = RtCountDownTimer(this, adWrapper, character, adWrapper.loadTimeOut * 1000L)
        countDownTimer?.start()

    }

    /**
     * Does nothing when no timer is held; otherwise cancels it and drops the reference.
     */
    internal fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Only stops the countdown; dialogs, views and listener fields are left as they are.
     */
    fun destroyAd() {
        cancelTimer()
    }

}
