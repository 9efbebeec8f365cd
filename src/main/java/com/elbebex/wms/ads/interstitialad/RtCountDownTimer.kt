/*
 * Polls, every 200 ms, the ad cache of one source picked by prioritySource: the wk cache, the
 * first Google id, or the first Facebook id. Once that source's load has settled, it shows the
 * cached ad through the owning InterstitialAd, or falls back to nextOrderByCache. The class keeps
 * no state beyond its constructor arguments. It reads and writes the InterstitialAd's views,
 * dialogs, memoryCache, adListener and isRt, and it calls cancelTimer() before it acts, so the
 * show or fallback happens on the tick that first sees a settled cache. onFinish is the path taken
 * when the countdown runs out first. In that case isRt is set and nextOrderByCache takes over,
 * just as on a settled but empty cache.
 */
package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeInterstitialAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeInterstitialAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.facebookNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.googleNativeInterstitialAdCallback
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * Rt倒计时类
 */
class RtCountDownTimer(
    private val interstitialAd: InterstitialAd,
    private val adWrapper: AdWrapper,
    private val prioritySource: Char?,
    millisUntilFinished: Long
) : DefineCountDownTimer(millisUntilFinished, 200L) {

    /**
     * Each tick re-reads the cache instead of keeping a result, so a load that finishes between
     * ticks is picked up on the next tick. A null or unknown prioritySource, an unknown Google or
     * Facebook ad type, a missing cache entry and an entry still loading all leave this tick
     * without effect. If the countdown then runs out, onFinish is what falls back to the next
     * source.
     */
    override fun onTick(millisUntilFinished: Long) {
        // w = wk, g = Google, f = Facebook
        when (prioritySource) {
            'w', 'W' -> {
                // With a null adId both lookups are null, and the check below then keeps waiting
                // for this tick.
                val wkAdWrapper = adWrapper.adId?.getWkCacheAd()
                val wkIsLoading = adWrapper.adId?.isLoadingWkAd()
                // This proceeds only when the loading flag is exactly false. A true flag (load
                // still running) and a null flag (no adId, or no flag stored) both return and
                // retry on the next tick. For example, after putWkAdIsLoading(true) the timer
                // waits until the wk load callback clears the flag.
                if (!(wkIsLoading == false)) return
                // The timer is cancelled before the show or the fallback, so a later tick cannot
                // act on the same cache a second time.
                interstitialAd.cancelTimer()
                if (wkAdWrapper?.ad != null) {
                    logE("load rt wk InterstitialAd:${adWrapper.adId} interval=${millisUntilFinished}")
                    with(interstitialAd) {
                        // The wk view is created once per InterstitialAd and reused on later Rt
                        // shows.
                        if (wkInterstitialAdView == null) wkInterstitialAdView =
                            WkInterstitialAdView()
                        if (!isTimeOut()) {
                            // The wrapper is set on every show, because a reused view may still
                            // hold the wrapper of an earlier request.
                            wkInterstitialAdView?.adWrapper = this@RtCountDownTimer.adWrapper
                            wkInterstitialAdView?.show(
                                wkAdWrapper.ad,
                                activity,
                                adListener,
                                reqId
                            )
                        } else {
                            // The show window has passed, so no view is shown. The failure is
                            // reported with code 100015 and the same code goes to the listener.
                            adWrapper.adId.dcReport(
                                "adshowfail",
                                "w",
                                null,
                                "100015",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                            adListener?.onAdFailedToLoad(100015, "wkInterstitialAdView is timeout.")
                        }
                        // This sits outside the timeout check, so the wk reload starts whether the
                        // ad was shown or the show timed out, as long as the expire time allows
                        // preloading.
                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                            val adId = this@RtCountDownTimer.adWrapper.adId
                            val isReqRemoveAd =
                                this@RtCountDownTimer.adWrapper.cacheStrategy.isReqRemoveAd()
                            // Unless the cache strategy keeps it for wkAdCallback, the cached wk
                            // ad is deleted before the reload.
                            if (!isReqRemoveAd) adId.delWkCacheAd()
                            // The flag is set to true before loading, so a later Rt timer for this
                            // adId waits at the isLoadingWkAd check instead of reading a
                            // half-filled cache.
                            adId.putWkAdIsLoading(true)
                            // funId is set on the shared wk model right before loadAd, so this
                            // reload carries that id rather than one left by an earlier load.
                            wkAdModel.funId = "reqadinviewshow"
                            // The callback gets the same isReqRemoveAd flag that decided whether
                            // the cache entry was deleted above.
                            wkAdModel.loadAd(adId, null, reqId, sdkDebug, wkAdCallback.invoke(adId, isReqRemoveAd))
                        }
                    }
                } else {
                    // The load settled without an ad. With no adId the timer stays cancelled and
                    // nothing else happens; otherwise control moves to the next source in order.
                    val adId = adWrapper.adId ?: return
                    // isRt is set before nextOrderByCache so that call knows it was reached from
                    // the Rt countdown.
                    interstitialAd.isRt = true
                    interstitialAd.nextOrderByCache(
                        this@RtCountDownTimer.adWrapper,
                        adId,
                        this@RtCountDownTimer.adWrapper.source,
                        this@RtCountDownTimer.adWrapper.googleAdArray,
                        this@RtCountDownTimer.adWrapper.facebookAdArray
                    )
                }
            }
            'g', 'G' -> {
                // Only the first Google id is used. An empty or null array gives null and fails
                // the check below.
                val adId = adWrapper.googleAdArray?.getOrNull(0)
                val adType = adWrapper.googleAdType
                // A missing id or type can never resolve, so the request fails at once with -9
                // instead of waiting for the countdown to end.
                if (adId.isNullOrEmpty() || adType.isNullOrEmpty()) {
                    interstitialAd.cancelTimer()
                    interstitialAd.adListener?.onAdFailedToLoad(
                        -9,
                        "Rt InterstitialAd gid or gtype is null."
                    )
                    return
                }
                // Only the two Google types are handled. Any other type does nothing on every
                // tick, and the request is left to onFinish.
                when (adType) {
                    // interstitial
                    AdSpecificType.GOOGLE_INTERSTITIAL -> {
                        val adCache =
                            interstitialAd.memoryCache.getGoogleInterstitialAdCache(adId)
                        // A null entry and an entry with isLoading true both skip this tick. Only
                        // a settled entry, with or without an ad, stops the timer.
                        if (adCache?.isLoading == false) {
                            interstitialAd.cancelTimer()
                            if (adCache.ad != null) {
                                logE("load rt google InterstitialAd:$adId interval=$millisUntilFinished")
                                with(interstitialAd) {
                                    if (googleInterstitialAdView == null) {
                                        googleInterstitialAdView = GoogleInterstitialAdView()
                                    }
                                    // The full-screen callback is replaced before showing, so
                                    // dismiss and fail events for this ad go to the Rt callback
                                    // together with its cache entry.
                                    adCache.ad.fullScreenContentCallback =
                                        OptimizationStrategyRtGoogleCallback(
                                            this@RtCountDownTimer.adWrapper,
                                            adId,
                                            interstitialAd,
                                            adCache
                                        )
                                    // adfill is reported before the timeout check, so a timed-out
                                    // show sends both adfill and adshowfail for the same reqId.
                                    adWrapper.adId.dcReport(
                                        "adfill",
                                        "g",
                                        adId,
                                        reqId = reqId
                                    )
                                    if (!isTimeOut()) {
                                        googleInterstitialAdView?.show(
                                            adCache.ad,
                                            activity,
                                            adListener,
                                            reqId
                                        )
                                    } else {
                                        adWrapper.adId.dcReport(
                                            "adshowfail",
                                            "g",
                                            adId,
                                            "100015",
                                            reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                        // With no listener attached, onTick returns here after the
                                        // adshowfail report.
                                        adListener ?: return
                                        adListener?.onAdFailedToLoad(
                                            100015,
                                            "googleInterstitialAdView show timeout."
                                        )
                                    }
                                }
                            } else {
                                val adId2 = adWrapper.adId ?: return
                                interstitialAd.isRt = true
                                interstitialAd.nextOrderByCache(
                                    this@RtCountDownTimer.adWrapper,
                                    adId2,
                                    this@RtCountDownTimer.adWrapper.source,
                                    this@RtCountDownTimer.adWrapper.googleAdArray,
                                    this@RtCountDownTimer.adWrapper.facebookAdArray
                                )
                            }
                        }
                    }
                    // native interstitial
                    AdSpecificType.GOOGLE_NATIVE_INTERSTITIAL -> {
                        // Same settle rule as the Google interstitial case: a null entry or an
                        // entry still loading keeps the timer running.
                        val adCache =
                            interstitialAd.memoryCache.getGoogleNativeInterstitialAdCache(adId)
                        if (adCache?.isLoading == false) {
                            interstitialAd.cancelTimer()
                            if (adCache.ad != null) {
                                logE("load rt google InterstitialNativeAd:$adId interval=$millisUntilFinished")
                                with(interstitialAd) {
                                    // The dialog is built once and reused, and only when an
                                    // activity is present. With a null activity the dialog stays
                                    // null, so showDialog below is skipped while adfill is still
                                    // reported.
                                    if (googleNativeInterstitialDialog == null) {
                                        googleNativeInterstitialDialog = activity?.let {
                                            GoogleNativeInterstitialDialog(
                                                it,
                                                this@RtCountDownTimer.adWrapper.adId,
                                                adId,
                                                this@RtCountDownTimer.adWrapper.enableClose,
                                                this@RtCountDownTimer.adWrapper.timeShow,
                                                this@RtCountDownTimer.adWrapper.btnColor,
                                                adCache.ad,
                                                adListener
                                            )
                                        }
                                    }
                                    adWrapper.adId.dcReport(
                                        "adfill",
                                        "g",
                                        adId,
                                        reqId = reqId
                                    )
                                    if (!isTimeOut()) {
                                        googleNativeInterstitialDialog?.showDialog()
                                        // The reload here runs only inside the in-time branch. A
                                        // timed-out native show starts no reload, unlike the wk
                                        // path.
                                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                                            val isReqRemoveAd: Boolean =
                                                adWrapper.cacheStrategy.isReqRemoveAd()
                                            // When the strategy keeps the ad, the entry is
                                            // rewritten with the same ad and time plus a true
                                            // flag. Otherwise it becomes an empty wrapper with
                                            // isLoading true, so the shown ad is no longer served
                                            // from the cache.
                                            if (isReqRemoveAd) {
                                                memoryCache.putGoogleNativeInterstitialAdCache(
                                                    adId,
                                                    GoogleNativeInterstitialAdWrapper(
                                                        adCache.ad,
                                                        adCache.time,
                                                        true
                                                    )
                                                )
                                            } else {
                                                memoryCache.putGoogleNativeInterstitialAdCache(
                                                    adId,
                                                    GoogleNativeInterstitialAdWrapper(
                                                        isLoading = true
                                                    )
                                                )
                                            }
                                            // The reload uses both the wrapper's adId and the
                                            // Google id, and its callback is built with the same
                                            // isReqRemoveAd value that shaped the cache entry
                                            // above.
                                            googleNativeInterstitialAdModel.loadAd(
                                                adWrapper.adId,
                                                adId,
                                                reqId,
                                                sdkDebug,
                                                googleNativeInterstitialAdCallback.invoke(
                                                    adId,
                                                    isReqRemoveAd
                                                )
                                            )
                                        }
                                    } else {
                                        // Timeout path: adshowfail with 100015 is reported, no
                                        // dialog is shown and no reload starts.
                                        adWrapper.adId.dcReport(
                                            "adshowfail",
                                            "g",
                                            adId,
                                            "100015",
                                            reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                        adListener ?: return
                                        interstitialAd.adListener?.onAdFailedToLoad(
                                            100015,
                                            "googleNativeInterstitialDialog is timeout."
                                        )
                                    }
                                }
                            } else {
                                // Settled without an ad: the same fallback as the other branches,
                                // which needs a non-null wrapper adId.
                                val adId2 = adWrapper.adId ?: return
                                interstitialAd.isRt = true
                                interstitialAd.nextOrderByCache(
                                    this@RtCountDownTimer.adWrapper,
                                    adId2,
                                    this@RtCountDownTimer.adWrapper.source,
                                    this@RtCountDownTimer.adWrapper.googleAdArray,
                                    this@RtCountDownTimer.adWrapper.facebookAdArray
                                )
                            }
                        }
                    }
                }
            }
            'f', 'F' -> {
                // Only the first Facebook id is used. An empty array gives null and fails the
                // check below.
                val adId = adWrapper.facebookAdArray?.getOrNull(0)
                val adType = adWrapper.fbAdType
                // A missing id or type fails at once with -9 and returns, without waiting for
                // onFinish.
                if (adId.isNullOrEmpty() || adType.isNullOrEmpty()) {
                    interstitialAd.cancelTimer()
                    interstitialAd.adListener?.onAdFailedToLoad(
                        -9,
                        "BannerAd fid or fbtype is null."
                    )
                    return
                }
                // Only the two Facebook types are handled; any other type waits for onFinish.
                when (adType) {
                    // interstitial
                    AdSpecificType.FACEBOOK_INTERSTITIAL -> {
                        val adCache =
                            interstitialAd.memoryCache.getFacebookInterstitialAdCache(adId)
                        // A null entry or an entry still loading skips this tick; a settled entry
                        // stops the timer.
                        if (adCache?.isLoading == false) {
                            interstitialAd.cancelTimer()
                            if (adCache.ad != null) {
                                logE("load rt fb InterstitialAd:$adId interval=$millisUntilFinished")
                                with(interstitialAd) {
                                    if (facebookInterstitialAdView == null) {
                                        facebookInterstitialAdView =
                                            FacebookInterstitialAdView()
                                    }
                                    // A FacebookInterstitialListener holding the wrapper, id,
                                    // owner and cache entry is handed to the ad's load-config
                                    // builder before the show.
                                    adCache.ad.buildLoadAdConfig()
                                        .withAdListener(
                                            FacebookInterstitialListener(
                                                this@RtCountDownTimer.adWrapper,
                                                adId,
                                                interstitialAd,
                                                adCache
                                            )
                                        )
                                    // adfill is sent before the timeout check, so a late show
                                    // reports both adfill and adshowfail.
                                    adWrapper.adId.dcReport(
                                        "adfill",
                                        "f",
                                        adId,
                                        reqId = reqId
                                    )
                                    // Facebook interstitials start no reload here. Only the wk and
                                    // native paths preload again after a show.
                                    if (!isTimeOut()) {
                                        facebookInterstitialAdView?.show(
                                            adCache.ad,
                                            activity,
                                            adListener,
                                            reqId
                                        )
                                    } else {
                                        adWrapper.adId.dcReport(
                                            "adshowfail",
                                            "f",
                                            adId,
                                            "100015",
                                            reqId = reqId,
                                            sdkDebug = sdkDebug
                                        )
                                        // Without a listener, onTick ends here after the
                                        // adshowfail report.
                                        adListener ?: return
                                        adListener?.onAdFailedToLoad(
                                            100015,
                                            "facebookInterstitialAdView is timeout."
                                        )
                                    }
                                }
                            } else {
                                val adId2 = adWrapper.adId ?: return
                                interstitialAd.isRt = true
                                interstitialAd.nextOrderByCache(
                                    this@RtCountDownTimer.adWrapper,
                                    adId2,
                                    this@RtCountDownTimer.adWrapper.source,
                                    this@RtCountDownTimer.adWrapper.googleAdArray,
                                    this@RtCountDownTimer.adWrapper.facebookAdArray
                                )
                            }
                        }
                    }
                    // native interstitial
                    AdSpecificType.FACEBOOK_NATIVE_INTERSTITIAL -> {
                        val adCache =
                            interstitialAd.memoryCache.getFacebookNativeInterstitialAdCache(adId)
                        // A null entry or an entry still loading keeps the timer running; a
                        // settled entry stops it.
                        if (adCache?.isLoading == false) {
                            interstitialAd.cancelTimer()
                            if (adCache.ad != null) {
                                logE("load rt fb InterstitialNativeAd:$adId interval=$millisUntilFinished")
                                with(interstitialAd) {
                                    // The Facebook native ad must be loaded and not invalidated.
                                    // Otherwise the request fails with 100007, with no adfill
                                    // report, no timeout check and no reload.
                                    if (adCache.ad.isAdLoaded && !adCache.ad.isAdInvalidated) {
                                        // The dialog is built once per InterstitialAd and only
                                        // with a non-null activity. A null activity leaves it
                                        // null, so showDialog is skipped.
                                        if (facebookNativeInterstitialDialog == null) {
                                            facebookNativeInterstitialDialog =
                                                activity?.let {
                                                    FacebookNativeInterstitialDialog(
                                                        it,
                                                        this@RtCountDownTimer.adWrapper.adId,
                                                        adId,
                                                        this@RtCountDownTimer.adWrapper.enableClose,
                                                        this@RtCountDownTimer.adWrapper.timeShow,
                                                        this@RtCountDownTimer.adWrapper.btnColor,
                                                        adCache.ad,
                                                        interstitialAd.adListener
                                                    )
                                                }
                                        }
                                        adWrapper.adId.dcReport(
                                            "adfill",
                                            "f",
                                            adId,
                                            reqId = reqId
                                        )
                                        if (!isTimeOut()) {
                                            facebookNativeInterstitialDialog?.showDialog()
                                            // The reload runs only after an in-time show and only
                                            // when the expire time supports preloading.
                                            if (adWrapper.expireTime.isSupportPreLoaded()) {
                                                val isReqRemoveAd: Boolean =
                                                    adWrapper.cacheStrategy.isReqRemoveAd()
                                                // Keeping the ad rewrites the entry with the same ad
                                                // and time and a true flag. Otherwise the entry is
                                                // replaced by an empty wrapper marked isLoading, so
                                                // the used ad is dropped.
                                                if (isReqRemoveAd) {
                                                    memoryCache.putFacebookNativeInterstitialAdCache(
                                                        adId,
                                                        FacebookNativeInterstitialAdWrapper(
                                                            adCache.ad,
                                                            adCache.time,
                                                            true
                                                        )
                                                    )
                                                } else {
                                                    memoryCache.putFacebookNativeInterstitialAdCache(
                                                        adId,
                                                        FacebookNativeInterstitialAdWrapper(
                                                            isLoading = true
                                                        )
                                                    )
                                                }
                                                // The callback is built with the same isReqRemoveAd
                                                // value that shaped the cache entry before the load.
                                                facebookNativeInterstitialAdModel.loadAd(
                                                    adWrapper.adId,
                                                    adId,
                                                    reqId,
                                                    sdkDebug,
                                                    facebookNativeInterstitialAdCallback.invoke(
                                                        adId,
                                                        isReqRemoveAd
                                                    )
                                                )
                                            }
                                        } else {
                                            // Timeout path: 100015 is reported and passed to the
                                            // listener, and no dialog or reload follows.
                                            adWrapper.adId.dcReport(
                                                "adshowfail",
                                                "f",
                                                adId,
                                                "100015",
                                                reqId = reqId,
                                                sdkDebug = sdkDebug
                                            )
                                            adListener ?: return
                                            interstitialAd.adListener?.onAdFailedToLoad(
                                                100015,
                                                "facebookNativeInterstitialDialog is timeout."
                                            )
                                        }
                                    } else {
                                        // The timer was already cancelled above, so this failure
                                        // ends the Rt wait with no retry and no fallback to
                                        // another source.
                                        interstitialAd.adListener?.onAdFailedToLoad(
                                            100007,
                                            "FacebookNativeInterstitial Ad is loading or isAdInvalidated."
                                        )
                                    }
                                }
                            } else {
                                // Settled without an ad: control moves to the next source with
                                // isRt set, as in every other empty-cache case.
                                val adId2 = adWrapper.adId ?: return
                                interstitialAd.isRt = true
                                interstitialAd.nextOrderByCache(
                                    this@RtCountDownTimer.adWrapper,
                                    adId2,
                                    this@RtCountDownTimer.adWrapper.source,
                                    this@RtCountDownTimer.adWrapper.googleAdArray,
                                    this@RtCountDownTimer.adWrapper.facebookAdArray
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when the countdown ends before any tick found a settled cache, including the case of an
     * unknown source or ad type.
     */
    override fun onFinish() {
        // cancelTimer is called first, so the InterstitialAd does not keep this finished timer as
        // its active one before moving on.
        interstitialAd.cancelTimer()
        logE("Rt InterstitialAd: onFinish")
        // With a null adId, onFinish only cancels the timer and logs, and no next source is tried.
        val adId = adWrapper.adId ?: return
        with(interstitialAd) {
            // isRt is set before nextOrderByCache, matching the empty-cache fallbacks in onTick.
            isRt = true
            nextOrderByCache(
                adWrapper,
                adId,
                adWrapper.source,
                adWrapper.googleAdArray,
                adWrapper.facebookAdArray
            )
        }
    }
}
