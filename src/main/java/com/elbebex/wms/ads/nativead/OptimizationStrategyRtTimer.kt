/*
 * Waits for an ad that is already loading in the background, then shows it or falls back to the
 * presenter's next source. The timer ticks every 200 ms and checks the load flag in the cache for
 * the priority source: the WK cache, or the in-memory Google or Facebook cache, in its feeds or
 * single form. Once the flag reads false it calls presenter.cancelTimer(). It then hands the
 * cached ad to the presenter's view, or, if no ad is there, sets presenter.isRt and calls
 * nextOrderByCache. onFinish takes the same fallback when time runs out, and after a successful
 * show the cache can be reloaded with preType 2.
 */
package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookFeedsAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeAdWrapper
import com.elbebex.wms.ads.bean.GoogleFeedsAdWrapper
import com.elbebex.wms.ads.bean.GoogleNativeAdWrapper
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.facebookFeedsAdCallback
import com.elbebex.wms.ads.util.facebookNativeAdCallback
import com.elbebex.wms.ads.util.googleFeedsAdCallback
import com.elbebex.wms.ads.util.googleNativeAdCallback
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.wkAdCallback
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * prioritySource picks the branch in onTick, in either letter case. Any other value, null
 * included, makes each tick do nothing, so only onFinish acts. millisInFuture is the total wait,
 * and the 200 passed on is the tick interval.
 */
class OptimizationStrategyRtTimer(
    private val presenter: NativeAdPresenter,
    private val adWrapper: AdWrapper,
    private val prioritySource: Char?,
    millisInFuture: Long
) : DefineCountDownTimer(
    millisInFuture,
    200
) {
    /**
     * A load counts as finished only when its flag is explicitly false. A missing adId, a missing
     * cache entry or a load still running leaves the tick with no effect, and the next tick checks
     * again. For example, with millisInFuture 1000 there are about five checks before onFinish.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (prioritySource) {
            'w', 'W' -> {
                val adId = adWrapper.adId
                val wkAdWrapper = adId?.getWkCacheAd()
                val adId1 = adWrapper.adId
                val isLoading = adId1?.isLoadingWkAd()
                if (adId1 != null && isLoading == false) {
                    // Each branch that settles the outcome calls cancelTimer before it delivers
                    // the ad or falls back.
                    presenter.cancelTimer()
                    if (wkAdWrapper?.ad == null) {
                        // isRt is set before each call to nextOrderByCache, in this class and in
                        // onFinish.
                        presenter.isRt = true
                        presenter.nextOrderByCache(adWrapper, adId1, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
                    } else {
                        logE("load rt wk nativeAd:" + adWrapper.adId + " interval=" + millisUntilFinished)
                        when {
                            // When more than one ad is requested, the single WK ad is wrapped in a
                            // one-element list for the feeds callback. Otherwise it goes to the
                            // single-ad callback along with adWrapper.
                            presenter.numAdsRequested > 1 -> {
                                presenter.wkNativeAdView?.receiveWkFeedsAdSuccess(mutableListOf<AdxRspProto.Adspace>().apply {
                                    wkAdWrapper.ad?.let {
                                        add(it)
                                    }
                                }, presenter.reqId)
                            }
                            else -> {
                                wkAdWrapper.ad?.let {
                                    presenter.wkNativeAdView?.receiveWkAdSuccess(it, presenter.reqId, adWrapper)
                                }
                            }
                        }
                        // Preloading runs only after a shown ad. The cached WK ad is deleted
                        // unless isReqRemoveAd is true. The id is then marked as loading, so a
                        // later timer waits for this new load.
                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                            val adId2: String = adId1
                            if (!adWrapper.cacheStrategy.isReqRemoveAd()) {
                                adId2.delWkCacheAd()
                            }
                            // The loading flag is set before loadAd, so the next poll of this id
                            // sees the load as pending rather than finished.
                            adId2.putWkAdIsLoading(true)
                            presenter.wkAdModel.apply {
                                funId = "reqadinviewshow"
                                preType = 2
                                loadAd(adId2, null, presenter.reqId, adWrapper.sdkDebug, adId2.wkAdCallback(adWrapper.cacheStrategy.isReqRemoveAd()))
                            }
                        }
                    }
                }
            }
            'g', 'G' -> {
                // Only the first Google unit id is used. A null or empty array or a null or empty
                // first id fails at once with -9.
                val unitId = adWrapper.googleAdArray?.firstOrNull()
                if (unitId.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.nativeAdListener?.onAdFailedToLoad(
                        -9,
                        "Rt NativeAd gid is null."
                    )
                } else {
                    when {
                        presenter.numAdsRequested > 1 -> {
                            val wrapper = presenter.memoryCache.getGoogleFeedsAdCache(unitId)
                            val isFailed: Boolean? = wrapper?.isLoading
                            // isFailed holds the isLoading flag despite its name. A finished load
                            // means a non-null wrapper whose flag is false.
                            if (wrapper != null && isFailed != null && !isFailed) {
                                presenter.cancelTimer()
                                if (wrapper.ad == null) {
                                    presenter.isRt = true
                                    // If adWrapper.adId is null, the timer has already been
                                    // cancelled and nothing further happens, so no fallback runs
                                    // and the listener gets nothing.
                                    adWrapper.adId?.let { presenter.nextOrderByCache(adWrapper, it, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray) }
                                } else {
                                    logE("load rt google feeds nativeAd:$unitId interval=$millisUntilFinished")
                                    // The feeds view call takes no adWrapper, unlike the single-ad
                                    // call in the else branch below.
                                    presenter.googleNativeAdView?.receiveGoogleFeedsAdSuccess(wrapper.ad!!, unitId, presenter.reqId)
                                    if (adWrapper.expireTime.isSupportPreLoaded()) {
                                        // The new cache entry keeps the shown ad and its time,
                                        // with a third argument of true, when isReqRemoveAd is
                                        // true. Otherwise it is an empty entry with isLoading
                                        // true. Either way the entry is written before loadAd
                                        // starts.
                                        val ad = if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                            GoogleFeedsAdWrapper(wrapper.ad, wrapper.time, true)
                                        } else {
                                            GoogleFeedsAdWrapper(isLoading = true)
                                        }
                                        presenter.memoryCache.putGoogleFeedsAdCache(unitId, ad)
                                        // The feeds model also gets numAdsRequested, so the reload
                                        // asks for the same count as the current request.
                                        presenter.googleFeedsAdModel.apply {
                                            preType = 2
                                            sdkOptions = presenter.adOptions
                                            numAdsRequested = presenter.numAdsRequested
                                            loadAd(
                                                adWrapper.adId,
                                                unitId,
                                                presenter.reqId,
                                                adWrapper.sdkDebug,
                                                unitId.googleFeedsAdCallback(adWrapper.cacheStrategy.isReqRemoveAd())
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // This path is like the Google feeds path but reads and writes the
                            // single-ad cache. It also hands adWrapper to the view.
                            val wrapper = presenter.memoryCache.getGoogleNativeAdCache(unitId)
                            val isFailed: Boolean? = wrapper?.isLoading
                            if (wrapper != null && isFailed != null && !isFailed) {
                                presenter.cancelTimer()
                                if (wrapper.ad == null) {
                                    presenter.isRt = true
                                    adWrapper.adId?.let { presenter.nextOrderByCache(adWrapper, it, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray) }
                                } else {
                                    logE("load rt google nativeAd:$unitId interval=$millisUntilFinished")
                                    presenter.googleNativeAdView?.receiveGoogleAdSuccess(wrapper.ad!!, unitId, presenter.reqId, adWrapper)
                                    if (adWrapper.expireTime.isSupportPreLoaded()) {
                                        val ad = if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                            GoogleNativeAdWrapper(wrapper.ad, wrapper.time, true)
                                        } else {
                                            GoogleNativeAdWrapper(isLoading = true)
                                        }
                                        presenter.memoryCache.putGoogleNativeAdCache(unitId, ad)
                                        // Unlike the feeds model above, the native model is given
                                        // no numAdsRequested.
                                        presenter.googleAdModel.apply {
                                            preType = 2
                                            sdkOptions = presenter.adOptions
                                            loadAd(
                                                adWrapper.adId,
                                                unitId,
                                                presenter.reqId,
                                                adWrapper.sdkDebug,
                                                unitId.googleNativeAdCallback(adWrapper.cacheStrategy.isReqRemoveAd())
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            'f', 'F' -> {
                // Only the first Facebook unit id is used. A null or empty array or a null or
                // empty first id fails at once with -9.
                val unitId = adWrapper.facebookAdArray?.firstOrNull()
                // The Facebook branch mirrors the Google one, with its own caches, views and
                // models.
                if (unitId.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.nativeAdListener?.onAdFailedToLoad(
                        -9,
                        "NativeAd fid is null."
                    )
                } else {
                    when {
                        presenter.numAdsRequested > 1 -> {
                            val wrapper = presenter.memoryCache.getFacebookFeedsAdCache(unitId)
                            val isFailed: Boolean? = wrapper?.isLoading
                            if (wrapper != null && isFailed != null && !isFailed) {
                                presenter.cancelTimer()
                                if (wrapper.ad == null) {
                                    presenter.isRt = true
                                    adWrapper.adId?.let { presenter.nextOrderByCache(adWrapper, it, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray) }
                                } else {
                                    logE("load rt fb Feeds nativeAd:$unitId interval=$millisUntilFinished")
                                    presenter.facebookNativeAdView?.receiveFacebookFeedsAdSuccess(wrapper.ad!!, unitId, presenter.reqId)
                                    if (adWrapper.expireTime.isSupportPreLoaded()) {
                                        val ad = if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                            FacebookFeedsAdWrapper(wrapper.ad, wrapper.time, true)
                                        } else {
                                            FacebookFeedsAdWrapper(isLoading = true)
                                        }
                                        presenter.memoryCache.putFacebookFeedsAdCache(unitId, ad)
                                        // The Facebook feeds model is given numAdsRequested but no
                                        // sdkOptions, while the other three reloads here set
                                        // sdkOptions.
                                        presenter.facebookFeedsAdModel.apply {
                                            preType = 2
                                            numAdsRequested = presenter.numAdsRequested
                                            loadAd(
                                                adWrapper.adId,
                                                unitId,
                                                presenter.reqId,
                                                adWrapper.sdkDebug,
                                                unitId.facebookFeedsAdCallback(adWrapper.cacheStrategy.isReqRemoveAd())
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            val wrapper = presenter.memoryCache.getFacebookNativeAdCache(unitId)
                            val isFailed: Boolean? = wrapper?.isLoading
                            if (wrapper != null && isFailed != null && !isFailed) {
                                presenter.cancelTimer()
                                // Only the single Facebook path also treats an ad with
                                // isAdInvalidated as missing and falls back instead of showing it.
                                // The feeds path above shows any non-null ad.
                                if (wrapper.ad == null || wrapper.ad?.isAdInvalidated == true) {
                                    presenter.isRt = true
                                    adWrapper.adId?.let { presenter.nextOrderByCache(adWrapper, it, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray) }
                                } else {
                                    logE("load rt fb nativeAd:$unitId interval=$millisUntilFinished")
                                    presenter.facebookNativeAdView?.receiveFacebookAdSuccess(wrapper.ad!!, unitId, presenter.reqId, adWrapper)
                                    if (adWrapper.expireTime.isSupportPreLoaded()) {
                                        // The cache entry follows the same rule as the Google
                                        // paths: it keeps the ad and time when isReqRemoveAd is
                                        // true, and is otherwise an empty entry marked loading.
                                        val ad = if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                            FacebookNativeAdWrapper(wrapper.ad, wrapper.time, true)
                                        } else {
                                            FacebookNativeAdWrapper(isLoading = true)
                                        }
                                        presenter.memoryCache.putFacebookNativeAdCache(unitId, ad)
                                        presenter.faceBookAdModel.apply {
                                            preType = 2
                                            sdkOptions = presenter.adOptions
                                            loadAd(
                                                adWrapper.adId,
                                                unitId,
                                                presenter.reqId,
                                                adWrapper.sdkDebug,
                                                unitId.facebookNativeAdCallback(adWrapper.cacheStrategy.isReqRemoveAd())
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onFinish runs when no tick has found a finished load in time. It takes the same fallback as
     * a tick that finds an empty cache. When adId is null it only cancels and logs, so the
     * listener is not told anything.
     */
    override fun onFinish() {
        presenter.cancelTimer()
        logE("Rt NativeAd onFinish")
        adWrapper.adId?.let {
            presenter.isRt = true
            presenter.nextOrderByCache(adWrapper, it, adWrapper.source, adWrapper.googleAdArray, adWrapper.facebookAdArray)
        }
    }
}
