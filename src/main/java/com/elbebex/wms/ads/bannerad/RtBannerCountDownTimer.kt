/*
 * Waits, tick by tick, for the ad of one prioritised source to finish loading. It then shows that
 * ad in the presenter's matching view or, when the load finished empty, falls back to
 * nextOrderByCache. Wk entries are read through adId extension functions, while Google, Facebook
 * and MoPub entries are read through presenter.memoryCache. After a shown ad, when expireTime
 * supports preloading, the entry is marked as loading and a fresh load starts for the next
 * request. Every path that settles the outcome calls presenter.cancelTimer first, and onFinish
 * handles time running out.
 */
package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.bean.FacebookBannerAdWrapper
import com.elbebex.wms.ads.bean.FacebookNativeBannerAdWrapper
import com.elbebex.wms.ads.bean.GoogleBannerAdWrapper
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.bean.MoPubBannerAdWrapper
import com.elbebex.wms.ads.constant.AdSpecificType
import com.elbebex.wms.ads.database.delWkCacheAd
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.isLoadingWkAd
import com.elbebex.wms.ads.database.putWkAdIsLoading
import com.elbebex.wms.ads.util.DefineCountDownTimer
import com.elbebex.wms.ads.util.facebookBannerAdCallBack
import com.elbebex.wms.ads.util.facebookNativeBannerAdCallBack
import com.elbebex.wms.ads.util.googleBannerAdCallBack
import com.elbebex.wms.ads.util.isReqRemoveAd
import com.elbebex.wms.ads.util.isSupportPreLoaded
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.moPubBannerAdCallBack
import com.elbebex.wms.ads.util.wkAdCallback

/**
 * Polls the cache of the prioritised source until its load has finished, then shows
 * the cached ad or falls back to the cached order.
 */
internal class RtBannerCountDownTimer(
    private val presenter: BannerAdPresenter,
    private val adWrapper: AdWrapper,
    private val prioritySource: Char,
    millisInFuture: Long
) : DefineCountDownTimer(millisInFuture, 200) {

    /**
     * Handles running out of time. cancelTimer runs first. Then, only when adId is non-null, isRt
     * is set and the order continues from the cache with the wrapper's own source and id lists. A
     * null adId ends at the log line.
     */
    override fun onFinish() {
        presenter.cancelTimer()
        "Rt Banner:onFinish".logE()
        adWrapper.adId?.apply {
            presenter.isRt = true
            presenter.nextOrderByCache(
                adWrapper = adWrapper,
                adId = this,
                source = adWrapper.source,
                googleAdIdList = adWrapper.googleAdArray,
                facebookAdIdList = adWrapper.facebookAdArray,
                moPubAdIdList = adWrapper.moPubAdArray
            )
        }
    }

    /**
     * Dispatches on prioritySource, accepting upper or lower case. Any other letter does nothing
     * here, leaving the outcome to onFinish. Each branch keeps waiting while its entry is missing
     * or still loading, because a null entry makes the isLoading == false test fail.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (prioritySource) {
            'w', 'W' -> {
                // The cached entry is read first but used only once the loading flag reports
                // false. A null adId makes the comparison below false, so such a tick does
                // nothing.
                val wkCacheAd = adWrapper.adId?.getWkCacheAd()
                if (adWrapper.adId?.isLoadingWkAd() == false) {
                    // Cancelled before showing or falling back, so that later ticks cannot act on
                    // the same finished entry a second time.
                    presenter.cancelTimer()
                    if (wkCacheAd?.ad != null) {
                        "load rt wk BannerAd:${adWrapper.adId} interval=$millisUntilFinished".logE()
                        // Unlike the other sources, the wk view also receives sdkDebug alongside
                        // reqId.
                        presenter.wkBannerAdView?.receiveWkBannerAdSuccess(wkCacheAd.ad, presenter.reqId,
                                presenter.sdkDebug)
                        // The ad is refilled after a show only when expireTime supports
                        // preloading. When isReqRemoveAd is false, the shown ad is deleted from
                        // the wk cache first; when it is true, the ad stays. In either case the
                        // loading flag is set before loadAd, so the next poll waits for the new
                        // load.
                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                            val adId = adWrapper.adId
                            if (!adWrapper.cacheStrategy.isReqRemoveAd()) {
                                adId.delWkCacheAd()
                            }
                            adId.putWkAdIsLoading(true)
                            // The funId is set on the shared wkAdModel before the load. The
                            // callback gets the same isReqRemoveAd flag that decided whether the
                            // cache was cleared.
                            presenter.wkAdModel.setFunId("reqadinviewshow")
                            presenter.wkAdModel.loadAd(
                                adId,
                                null,
                                presenter.reqId,
                                presenter.sdkDebug,
                                adId.wkAdCallback(adWrapper.cacheStrategy.isReqRemoveAd())
                            )
                        }
                    } else {
                        // The load finished without an ad. isRt is set before nextOrderByCache,
                        // which receives the wrapper's source and all three id lists.
                        presenter.isRt = true
                        presenter.nextOrderByCache(
                            adWrapper = adWrapper,
                            adId = adWrapper.adId,
                            source = adWrapper.source,
                            googleAdIdList = adWrapper.googleAdArray,
                            facebookAdIdList = adWrapper.facebookAdArray,
                            moPubAdIdList = adWrapper.moPubAdArray
                        )
                    }
                }
            }
            'g', 'G' -> {
                // Only the first Google id is polled. For example, googleAdArray ["a", "b"] polls
                // "a" only. A null or empty list, or an empty first id, cancels the timer and
                // reports -9 at once instead of waiting for onFinish.
                val gid = adWrapper.googleAdArray?.firstOrNull()
                if (gid.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.dcAdListener?.onAdFailedToLoad(
                        -9,
                        "Rt BannerAd gid is null."
                    )
                    return
                }
                val googleBannerAdCache = presenter.memoryCache.getGoogleBannerAdCache(gid)
                // A missing entry counts as not finished, so the tick keeps waiting for the entry
                // to appear and stop loading.
                if (googleBannerAdCache?.isLoading == false) {
                    presenter.cancelTimer()
                    if (googleBannerAdCache.ad != null) {
                        "load rt google BannerAd:$gid interval=$millisUntilFinished".logE()
                        presenter.googleBannerAdView
                            ?.receiveGoogleBannerAdSuccess(googleBannerAdCache.ad, presenter.reqId)
                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                            // When isReqRemoveAd is true, the entry is rewritten with the shown ad
                            // and its time plus a true third argument. Otherwise it is replaced by
                            // an empty entry with isLoading true. Either write comes before
                            // loadAd, so polling sees the load in progress.
                            if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                presenter.memoryCache.putGoogleBannerAdCache(
                                        gid,
                                        GoogleBannerAdWrapper(googleBannerAdCache.ad,
                                                googleBannerAdCache.time, true))
                            } else {
                                presenter.memoryCache.putGoogleBannerAdCache(
                                        gid, GoogleBannerAdWrapper(isLoading = true))
                            }
                            // The listener is set on the shared model before loadAd, so this load
                            // reports to the presenter's current dcAdListener.
                            presenter.googleBannerAdModel.setDcAdListener(presenter.dcAdListener)
                            presenter.googleBannerAdModel.loadAd(
                                adUnitId = adWrapper.adId,
                                thirdId = gid,
                                reqId = presenter.reqId,
                                sdkDebug = presenter.sdkDebug,
                                callback = gid.googleBannerAdCallBack(adWrapper.cacheStrategy.isReqRemoveAd())
                            )
                        }
                    } else {
                        presenter.isRt = true
                        // This fallback, like the Facebook and MoPub ones, needs a non-null adId.
                        // When adId is null, the timer is already cancelled and no fallback runs.
                        adWrapper.adId?.apply {
                            presenter.nextOrderByCache(
                                adWrapper = adWrapper,
                                adId = this,
                                source = adWrapper.source,
                                googleAdIdList = adWrapper.googleAdArray,
                                facebookAdIdList = adWrapper.facebookAdArray,
                                moPubAdIdList = adWrapper.moPubAdArray
                            )
                        }
                    }
                }
            }
            'f', 'F' -> {
                // Facebook needs both the first id and fbAdType, because fbAdType chooses which
                // cache, view and model are used. Missing either one cancels polling and reports
                // -9.
                val fid = adWrapper.facebookAdArray?.firstOrNull()
                if (fid.isNullOrEmpty() || adWrapper.fbAdType.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.dcAdListener?.onAdFailedToLoad(
                        -9,
                        "BannerAd fid or fbtype is null."
                    )
                    return
                }

                // A fbAdType other than the three listed matches no case. Such ticks do nothing,
                // and only onFinish moves the order on.
                when (adWrapper.fbAdType) {
                    // Standard banners and medium rectangles share the Facebook banner cache, view
                    // and model. Only the native banner type has its own.
                    AdSpecificType.FACEBOOK_BANNER, AdSpecificType.FACEBOOK_MEDIUM_RECTANGLE -> {
                        val facebookBannerAdCache = presenter.memoryCache.getFacebookBannerAdCache(fid)
                        if (facebookBannerAdCache?.isLoading == false) {
                            presenter.cancelTimer()
                            if (facebookBannerAdCache.ad != null) {
                                "load rt fb BannerAd:$fid interval=$millisUntilFinished".logE()
                                presenter.facebookBannerAdView
                                    ?.receiveFacebookBannerAdSuccess(facebookBannerAdCache.ad, presenter.reqId)
                                if (adWrapper.expireTime.isSupportPreLoaded()) {
                                    // Follows the same refill rule as the Google branch, applied
                                    // to the Facebook banner cache keyed by fid.
                                    if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                        presenter.memoryCache.putFacebookBannerAdCache(
                                                fid,
                                                FacebookBannerAdWrapper(facebookBannerAdCache.ad,
                                                        facebookBannerAdCache.time, true))
                                    } else {
                                        presenter.memoryCache.putFacebookBannerAdCache(
                                                fid, FacebookBannerAdWrapper(isLoading = true))
                                    }
                                    presenter.facebookBannerAdModel.setDcAdListener(presenter.dcAdListener)
                                    presenter.facebookBannerAdModel.loadAd(
                                            adUnitId = adWrapper.adId,
                                            thirdId = fid,
                                            reqId = presenter.reqId,
                                            sdkDebug = presenter.sdkDebug,
                                            callback = fid.facebookBannerAdCallBack(adWrapper.cacheStrategy.isReqRemoveAd())
                                    )
                                }
                            } else {
                                presenter.isRt = true
                                adWrapper.adId?.apply {
                                    presenter.nextOrderByCache(adWrapper, this, adWrapper.source,
                                            adWrapper.googleAdArray,
                                            adWrapper.facebookAdArray, adWrapper.moPubAdArray)
                                }
                            }
                        }
                    }
                    // Native banners follow the same wait, show, refill and fallback steps, using
                    // the native banner cache, view and model.
                    AdSpecificType.FACEBOOK_NATIVE_BANNER -> {
                        val facebookNativeBannerAdCache =
                            presenter.memoryCache.getFacebookNativeBannerAdCache(fid)
                        if (facebookNativeBannerAdCache?.isLoading == false) {
                            presenter.cancelTimer()
                            if (facebookNativeBannerAdCache.ad != null) {
                                "load rt fb NativeBannerAd:$fid interval=$millisUntilFinished".logE()
                                presenter.facebookNativeBannerAdView
                                    ?.receiveFacebookNativeBannerAdSuccess(
                                            facebookNativeBannerAdCache.ad, presenter.reqId)
                                if (adWrapper.expireTime.isSupportPreLoaded()) {
                                    // When isReqRemoveAd is true, the shown native ad and its time
                                    // stay in the entry. Otherwise the entry is emptied, and in
                                    // both cases it is flagged before the new load.
                                    if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                        presenter.memoryCache.putFacebookNativeBannerAdCache(
                                            fid,
                                            FacebookNativeBannerAdWrapper(
                                                facebookNativeBannerAdCache.ad,
                                                facebookNativeBannerAdCache.time,
                                                true
                                            )
                                        )
                                    } else {
                                        presenter.memoryCache.putFacebookNativeBannerAdCache(
                                            fid,
                                            FacebookNativeBannerAdWrapper(isLoading = true)
                                        )
                                    }
                                    presenter.facebookNativeBannerAdModel.setDcAdListener(
                                        presenter.dcAdListener
                                    )
                                    presenter.facebookNativeBannerAdModel.loadAd(
                                        adWrapper.adId,
                                        fid,
                                        presenter.reqId,
                                        presenter.sdkDebug,
                                        fid.facebookNativeBannerAdCallBack(adWrapper.cacheStrategy.isReqRemoveAd())
                                    )
                                }
                            } else {
                                presenter.isRt = true
                                adWrapper.adId?.apply {
                                    presenter.nextOrderByCache(adWrapper, this, adWrapper.source,
                                            adWrapper.googleAdArray,
                                            adWrapper.facebookAdArray, adWrapper.moPubAdArray)
                                }
                            }
                        }
                    }
                }
            }
            'm', 'M' -> {
                // MoPub mirrors Google. Only the first MoPub id is polled, and a missing one
                // reports -9 and stops the timer.
                val mid = adWrapper.moPubAdArray?.firstOrNull()
                if (mid.isNullOrEmpty()) {
                    presenter.cancelTimer()
                    presenter.dcAdListener?.onAdFailedToLoad(
                        -9,
                        "Rt BannerAd mid is null."
                    )
                    return
                }
                val moPubBannerAdCache = presenter.memoryCache.getMoPubBannerAdCache(mid)
                // Waits while the MoPub entry is absent or loading. Once the load finishes, the ad
                // is shown, or the order falls back when the load left no ad.
                if (moPubBannerAdCache?.isLoading == false) {
                    presenter.cancelTimer()
                    if (moPubBannerAdCache.ad != null) {
                        "load rt moPub BannerAd:$mid interval=$millisUntilFinished".logE()
                        presenter.moPubBannerAdView
                            ?.receiveMoPubBannerAdSuccess(moPubBannerAdCache.ad, presenter.reqId)
                        if (adWrapper.expireTime.isSupportPreLoaded()) {
                            // The refill keeps or clears the shown ad according to isReqRemoveAd,
                            // exactly as for Google. It then starts a new load with a callback
                            // built from the same flag.
                            if (adWrapper.cacheStrategy.isReqRemoveAd()) {
                                presenter.memoryCache.putMoPubBannerAdCache(
                                        mid,
                                        MoPubBannerAdWrapper(moPubBannerAdCache.ad,
                                                moPubBannerAdCache.time, true))
                            } else {
                                presenter.memoryCache.putMoPubBannerAdCache(
                                        mid, MoPubBannerAdWrapper(isLoading = true))
                            }
                            presenter.moPubBannerAdModel.setDcAdListener(presenter.dcAdListener)
                            presenter.moPubBannerAdModel.loadAd(
                                adUnitId = adWrapper.adId,
                                thirdId = mid,
                                reqId = presenter.reqId,
                                sdkDebug = presenter.sdkDebug,
                                callback = mid.moPubBannerAdCallBack(adWrapper.cacheStrategy.isReqRemoveAd())
                            )
                        }
                    } else {
                        // isRt is set to true on every fallback path, onFinish included, and
                        // always before nextOrderByCache is called.
                        presenter.isRt = true
                        adWrapper.adId?.apply {
                            presenter.nextOrderByCache(
                                adWrapper = adWrapper,
                                adId = this,
                                source = adWrapper.source,
                                googleAdIdList = adWrapper.googleAdArray,
                                facebookAdIdList = adWrapper.facebookAdArray,
                                moPubAdIdList = adWrapper.moPubAdArray
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }

}
