/*
 * Waits, tick by tick, for a real-time splash ad load to settle, then either shows the ad or hands
 * the request to the presenter's cache-based ordering. Each tick reads a loading flag and an ad
 * from shared storage: the wk cache keyed by adId, or the presenter's memoryCache keyed by the
 * first Google or Facebook id. Once the flag reads false, the timer is cancelled through the
 * presenter and the result is handled. After a shown ad, the cache entry is reset and a fresh load
 * is started to refill it. If time runs out first, onFinish takes the same cache fallback.
 */
package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.FacebookSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleNewSplashAdWrapper
import com.elbebex.wms.ads.bean.GoogleSplashAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.facebookSplashAdCallback
import com.elbebex.wms.ads.util.googleNewSplashAdCallback
import com.elbebex.wms.ads.util.googleSplashAdCallback
import com.elbebex.wms.ads.util.isPreLoadByNetType
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.wkAdCallback

// Polls the real-time load of the priority source's ad and falls back to cached ads when it fails or times out.
class RtOptimizationTimer(
    private val presenter: SplashAdPresenter,
    private val adWrapper: AdWrapper,
    private val prioritySource: Char?,
    millisInFuture: Long
) :
    DefineCountDownTimer(millisInFuture, 200) {

    /**
     * Only prioritySource picks a branch, and the letter is matched in either case. For null or
     * any other letter, ticks do nothing and only onFinish acts.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (prioritySource) {
            'w', 'W' -> {
                val wkAdWrapper = adWrapper.adId?.getWkCacheAd()
                val isLoading = adWrapper.adId?.isLoadingWkAd()
                // A null result (no adId) and true both keep polling; only an explicit false means
                // the wk load has finished, with or without an ad. Because false needs a non-null
                // adId, adWrapper.adId is non-null inside this block.
                if (isLoading == false) {
                    // cancelTimer is called first on every settled path, before the result is
                    // used, so later ticks do not act on the same state again.
                    presenter.cancelTimer()
                    if (wkAdWrapper?.ad != null) {
                        logE("load rt wk nativeAd:${adWrapper.adId} interval=${millisUntilFinished}")
                        presenter.wkSplashAdView?.receiveWkAdSuccess(
                            wkAdWrapper.ad,
                            presenter.reqId,
                            adWrapper
                        )
                        // Refill here depends only on expireTime; unlike the g and f branches,
                        // adWrapper.pre is not consulted.
                        if (isSupportPreLoaded(adWrapper.expireTime)) {
                            val adId = adWrapper.adId
                            // When isReqRemoveAd is false the shown ad is deleted from the wk
                            // cache; otherwise it stays. The callback receives that same flag.
                            if (!isReqRemoveAd(adWrapper.cacheStrategy)) {
                                adId.delWkCacheAd()
                            }
                            // The loading flag is raised before loadAd, so a later poll of this
                            // adId sees the refill as in progress rather than settled.
                            adId.putWkAdIsLoading(true)
                            presenter.wkAdModel.setFunId("reqadinviewshow")
                            // funId and preType are set on the shared wkAdModel before loadAd, so
                            // they apply to this refill request.
                            presenter.wkAdModel.preType = 2
                            presenter.wkAdModel.loadAd(
                                adId,
                                null,
                                presenter.reqId,
                                adWrapper.sdkDebug,
                                wkAdCallback.invoke(
                                    adId,
                                    isReqRemoveAd(adWrapper.cacheStrategy)
                                )
                            )
                        }
                    } else {
                        // isRt is set before nextOrderByCache so the presenter handles this as a
                        // fallback from a real-time attempt that finished without an ad.
                        presenter.isRt = true
                        presenter.nextOrderByCache(
                            adWrapper,
                            adWrapper.adId,
                            adWrapper.source,
                            adWrapper.googleAdArray,
                            adWrapper.facebookAdArray
                        )
                    }
                }
            }
            'g', 'G' -> {
                val gid = adWrapper.googleAdArray?.firstOrNull()
                // Google polling keys everything on the first id in googleAdArray. With no usable
                // id there is nothing to wait for, so the request fails at once with -9 instead of
                // running until onFinish.
                if (gid.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.splashAdListener?.onAdFailedToLoad(
                        -9,
                        "Rt splashAd gid is null."
                    )
                    return
                }
                // Only the two splash types are handled; any other googleAdType leaves the ticks
                // idle until onFinish falls back to the cache order.
                when (adWrapper.googleAdType) {
                    AdSpecificType.GOOGLE_SPLASH -> {
                        val googleSplashAdCache =
                            presenter.memoryCache.getGoogleSplashAdCache(gid)
                        val isLoading = googleSplashAdCache?.isLoading
                        // Same settle rule as the wk branch: a missing cache entry (null) or true
                        // keeps polling, and only false ends it.
                        if (isLoading == false) {
                            presenter.cancelTimer()
                            if (googleSplashAdCache?.ad != null) {
                                logE("load rt google SplashAd:$gid interval=${millisUntilFinished}")
                                presenter.googleSplashAdView?.receiveGoogleAdSuccess(
                                    googleSplashAdCache.ad,
                                    gid,
                                    googleSplashAdCache.isWifiPre,
                                    adWrapper.btnColor,
                                    presenter.reqId
                                )
                                // Refill needs both the network-type rule on pre and support for
                                // expireTime. If either fails, the entry stays as it is, still
                                // holding the shown ad with isLoading false.
                                if (!isPreLoadByNetType(adWrapper.pre)) return
                                if (!isSupportPreLoaded(adWrapper.expireTime)) return
                                // With isReqRemoveAd true, the entry keeps its ad, time and
                                // isWifiPre and gets true as its fourth argument. Otherwise it is
                                // replaced by an empty wrapper with isLoading = true, which drops
                                // the shown ad.
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    presenter.memoryCache.putGoogleSplashAdCache(
                                        gid,
                                        GoogleSplashAdWrapper(
                                            googleSplashAdCache.ad,
                                            googleSplashAdCache.time,
                                            googleSplashAdCache.isWifiPre,
                                            true
                                        )
                                    )
                                } else {
                                    presenter.memoryCache.putGoogleSplashAdCache(
                                        gid, GoogleSplashAdWrapper(
                                            isLoading = true
                                        )
                                    )
                                }
                                // The callback is built for gid with the same isReqRemoveAd flag
                                // that chose the entry shape above.
                                presenter.googleAdModel.loadAd(
                                    adWrapper.adId,
                                    gid,
                                    presenter.reqId,
                                    presenter.sdkDebug,
                                    googleSplashAdCallback.invoke(
                                        gid,
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            } else {
                                val adId = adWrapper.adId
                                // Unlike the wk branch, the fallback is skipped when adId is null,
                                // so this timer then produces no result at all.
                                if (adId != null) {
                                    presenter.isRt = true
                                    presenter.nextOrderByCache(
                                        adWrapper,
                                        adId,
                                        adWrapper.source,
                                        adWrapper.googleAdArray,
                                        adWrapper.facebookAdArray
                                    )
                                }
                            }
                        }
                    }
                    // Mirrors GOOGLE_SPLASH but reads and writes the new-splash cache, shows
                    // through receiveGoogleNewAdSuccess and loads with googleNewAdModel.
                    AdSpecificType.GOOGLE_SPLASH_NEW -> {
                        val googleNewSplashAdCache =
                            presenter.memoryCache.getGoogleNewSplashAdCache(gid)
                        val isLoading = googleNewSplashAdCache?.isLoading
                        if (isLoading == false) {
                            presenter.cancelTimer()
                            if (googleNewSplashAdCache?.ad != null) {
                                logE("load rt google SplashAd:$gid interval=${millisUntilFinished}")
                                presenter.googleSplashAdView?.receiveGoogleNewAdSuccess(
                                    googleNewSplashAdCache.ad,
                                    gid,
                                    googleNewSplashAdCache.isWifiPre,
                                    adWrapper.btnColor,
                                    presenter.reqId
                                )
                                if (!isPreLoadByNetType(adWrapper.pre)) return
                                if (!isSupportPreLoaded(adWrapper.expireTime)) return
                                if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                                    presenter.memoryCache.putGoogleNewSplashAdCache(
                                        gid,
                                        GoogleNewSplashAdWrapper(
                                            googleNewSplashAdCache.ad,
                                            googleNewSplashAdCache.time,
                                            googleNewSplashAdCache.isWifiPre,
                                            true
                                        )
                                    )
                                } else {
                                    presenter.memoryCache.putGoogleNewSplashAdCache(
                                        gid, GoogleNewSplashAdWrapper(
                                            isLoading = true
                                        )
                                    )
                                }
                                presenter.googleNewAdModel.loadAd(
                                    adWrapper.adId,
                                    gid,
                                    presenter.reqId,
                                    presenter.sdkDebug,
                                    googleNewSplashAdCallback.invoke(
                                        gid,
                                        isReqRemoveAd(adWrapper.cacheStrategy)
                                    )
                                )
                            } else {
                                val adId = adWrapper.adId
                                if (adId != null) {
                                    presenter.isRt = true
                                    presenter.nextOrderByCache(
                                        adWrapper,
                                        adId,
                                        adWrapper.source,
                                        adWrapper.googleAdArray,
                                        adWrapper.facebookAdArray
                                    )
                                }
                            }
                        }
                    }
                }
            }
            'f', 'F' -> {
                val fId = adWrapper.facebookAdArray?.firstOrNull()
                // Same fail-fast rule as Google: no first Facebook id means error -9 and no
                // polling.
                if (fId.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.splashAdListener?.onAdFailedToLoad(
                        -9,
                        "splashAd fid  is null."
                    )
                    return
                }
                val facebookSplashAdCache =
                    presenter.memoryCache.getFacebookSplashAdCache(fId)

                val isLoading = facebookSplashAdCache?.isLoading
                // Settle rule as above: only false, not null or true, ends polling.
                if (isLoading == false) {
                    presenter.cancelTimer()
                    if (facebookSplashAdCache?.ad != null) {
                        logE("load rt fb SplashAd:$fId interval=${millisUntilFinished}")
                        // Unlike the Google views, the Facebook success call is not passed the id.
                        presenter.facebookSplashAdView?.receiveFacebookAdSuccess(
                            facebookSplashAdCache.ad,
                            facebookSplashAdCache.isWifiPre,
                            adWrapper.btnColor,
                            presenter.reqId
                        )
                        if (!isPreLoadByNetType(adWrapper.pre)) return
                        if (!isSupportPreLoaded(adWrapper.expireTime)) return
                        // Same two entry shapes as the Google path: the shown ad kept with true as
                        // fourth argument, or an empty wrapper marked loading.
                        if (isReqRemoveAd(adWrapper.cacheStrategy)) {
                            presenter.memoryCache.putFacebookSplashAdCache(
                                fId,
                                FacebookSplashAdWrapper(
                                    facebookSplashAdCache.ad,
                                    facebookSplashAdCache.time,
                                    facebookSplashAdCache.isWifiPre,
                                    true
                                )
                            )
                        } else {
                            presenter.memoryCache.putFacebookSplashAdCache(
                                fId, FacebookSplashAdWrapper(
                                    isLoading = true
                                )
                            )
                        }
                        presenter.faceBookAdModel.loadAd(
                            adWrapper.adId,
                            fId,
                            presenter.reqId,
                            presenter.sdkDebug,
                            facebookSplashAdCallback.invoke(
                                fId,
                                isReqRemoveAd(adWrapper.cacheStrategy)
                            )
                        )
                    } else {
                        val adId = adWrapper.adId
                        if (adId != null) {
                            presenter.isRt = true
                            presenter.nextOrderByCache(
                                adWrapper,
                                adId,
                                adWrapper.source,
                                adWrapper.googleAdArray,
                                adWrapper.facebookAdArray
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached when no tick saw the load settle within millisInFuture, for example when an ad is
     * still loading or no branch handles the priority letter. The presenter then falls back to the
     * cache order, marked as real-time. A null adId ends the request here with no listener call.
     */
    override fun onFinish() {
        presenter.cancelTimer()
        val adId = adWrapper.adId
        if (adId != null) {
            presenter.isRt = true
            presenter.nextOrderByCache(
                adWrapper,
                adId,
                adWrapper.source,
                adWrapper.googleAdArray,
                adWrapper.facebookAdArray
            )
        }
    }
}
