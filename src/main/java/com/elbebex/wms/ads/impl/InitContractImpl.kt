/*
 * Coordinates ad configuration and preloading for the SDK. initConfig either requests a remote
 * configuration, throttled by a stored interval, or falls back to stored configs through
 * getConfigsAndUpdateAdStrategy. updateAdStrategy saves per-ad-space display settings and reloads
 * the strategy when the modify time changes. The cache and check methods start loads on the shared
 * cache model, each with a fresh request id and a callback for its ad type. The synchronous splash
 * check reads cached ad data plus an image path that cacheImg records in SpUtil under the image's
 * real URL.
 */
package com.elbebex.wms.ads.impl

import android.app.Activity
import com.bumptech.glide.Glide
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.constant.AdOptions
import com.elbebex.wms.ads.database.getConfigsAndUpdateAdStrategy
import com.elbebex.wms.ads.database.getWkCacheAd
import com.elbebex.wms.ads.database.queryStrategyNeedUpdate
import com.elbebex.wms.ads.database.table.AdStrategyTable
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.CacheCalback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.iinterface.IInitContract
import com.elbebex.wms.ads.memorycache.MemoryCache
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.adStrategyCallback
import com.elbebex.wms.ads.util.executor
import com.elbebex.wms.ads.util.getRealUrl
import com.elbebex.wms.ads.util.isActivityEnable
import com.elbebex.wms.ads.util.isAdEnable
import com.elbebex.wms.ads.util.logD
import com.elbebex.wms.ads.util.logE
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass

internal object InitContractImpl : IInitContract {

    /**
     * The models are created on first use, so merely touching this object creates none of them.
     */
    private val cacheModel: IContract.IAdModel<AdWrapper> by lazy { Api.createCacheModel() }

    private val splashAdModel: IContract.ISplashModel<AdWrapper> by lazy { Api.createSplashAdModel() }

    private val adStrategyModel by lazy { AdStrategyModel() }

    val wkAdModel: WkAdModel by lazy { Api.createWkAdModel() }

    @JvmField
    internal val memoryCache = MemoryCache.getInstance()

    /**
     * -1 means the interval has not yet been read from preferences; after the first initConfig it
     * holds the stored value for the rest of the process.
     */
    private var defaultRequestInterval = -1L

    private const val AD_CONFIG = "AdConfig"

    override fun initConfig() {
        val context = AdSdk.getInstance().context ?: return
        if (defaultRequestInterval == -1L) {
            // The interval falls back to 60000 ms when none has been stored.
            defaultRequestInterval = SpUtil.getLong("req_interval", 60000L)
        }
        val lastRequestTime = SpUtil.getLong("last_request_time", 0L)
        // Example: with a 60000 ms interval and a last request 30000 ms ago, no request is made
        // and stored configs are applied instead. A missing timestamp reads as 0, so the
        // difference is the current time and a request goes out.
        if (System.currentTimeMillis() - lastRequestTime > defaultRequestInterval) {
            // Declared var because the optional device identifiers are appended below.
            var url =
                if (AdSdk.getInstance().isTest) {
                    String.format(
                        "https://dev.adconfig.example/adx-conf/adconf?bundleid=%s&avn=%s&svn=%s&proto=1",
                        context.packageName,
                        BLPlatform.getAppVersionCode(context).toString(),
                        BLPlatform.getSdkVersion(context)
                    )
                } else {
                    String.format(
                        "https://adconfig.example/adconf?bundleid=%s&avn=%s&svn=%s&proto=1",
                        context.packageName,
                        BLPlatform.getAppVersionCode(context).toString(),
                        BLPlatform.getSdkVersion(context)
                    )
                }
            val androidID = BLPlatform.getAndroidID(context)
            // Each identifier is appended only when non-empty, so the query never carries a blank
            // parameter.
            if (androidID.isNotEmpty()) {
                url += "&ifa=$androidID"
            }
            val googleAdId = AdSdk.getInstance().getGoogleAdId()
            if (googleAdId.isNotEmpty()) {
                url += "&adid=$googleAdId"
            }
            logD("ConfigsUrl:$url")
            // The request is asynchronous; its result is handled by InitConfigCallback, not by
            // this method.
            NetClient.getInstance().get(url, InitConfigCallback(context))
        } else {
            logE(
                "requestInterval is " + defaultRequestInterval + " , this interval is ${System.currentTimeMillis() - lastRequestTime}"
            )
            getConfigsAndUpdateAdStrategy()
        }
    }

    override fun updateAdStrategy(config: AdSourceConfigOuterClass.AdSourceConfig.Config?) {
        if (config == null) {
            return
        }
        // Each display setting is saved only when non-empty, so an empty field keeps the
        // previously stored value. These saves run before the modify-time check, so they apply
        // even when the strategy itself is unchanged.
        if (config.skipTime.isNotEmpty()) {
            SpUtil.saveValue("skip_time_" + config.adspaceid, config.skipTime)
        }
        if (config.showCountdown.isNotEmpty()) {
            SpUtil.saveValue("count_time_" + config.adspaceid, config.showCountdown)
        }

        if (config.showClose.isNotEmpty()) {
            SpUtil.saveValue("show_close_" + config.adspaceid, config.showClose)
        }

        // Config with the same modify time as the stored one needs no strategy reload.
        if (SpUtil.getString("modify_time_" + config.adspaceid) == config.modifyTime) {
            return
        }
        if (config.modifyTime.isNotEmpty()) {
            SpUtil.saveValue("modify_time_" + config.adspaceid, config.modifyTime)
        }

        // Old strategy rows for this ad space are deleted before the load, so the new strategy
        // replaces them rather than sitting beside them.
        if (queryStrategyNeedUpdate(config.adspaceid, config.reqStrategyInterval)) {

            AdSdk.getInstance().context?.contentResolver?.delete(
                AdStrategyTable.TableInfo.CONTENT_URI,
                "adspaceid=?",
                arrayOf(config.adspaceid)
            )

            // funId is set on the single shared strategy model just before each load.
            adStrategyModel.funId = "reqinit"
            adStrategyModel.loadAd(
                config.adspaceid,
                null,
                BLPlatform.reqId,
                config.sdkDebug,
                adStrategyCallback.invoke(config.adspaceid)
            )
        }
    }

    override fun cacheRewardVideoAd(adUnitId: String?) {
        logE("adUnitId=${adUnitId}", "cacheRewardVideoAd")
        adUnitId ?: return
        // The request id is read once so the load and its callback carry the same value.
        val reqId = BLPlatform.reqId
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CacheRewardVideoAdCallback(
                "cacheRewardVideoAd",
                adUnitId,
                reqId
            )
        )
    }

    override fun cacheNativeAd(adUnitId: String?, adOptions: AdOptions?) {
        logE("adUnitId=${adUnitId}", "cacheNativeAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        // Only the native preload reports a request event, tagged with the same request id the
        // load uses.
        dcReport(adUnitId, "adpreloadedrequest", reqId = reqId)
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CacheNativeAdCallback(
                "cacheNativeAd",
                adUnitId,
                reqId,
                adOptions = adOptions,
            )
        )
    }

    override fun cacheBannerAd(adUnitId: String?) {
        logE("adUnitId=${adUnitId}", "cacheBannerAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CacheBannerAdCallback(
                "cacheBannerAd",
                adUnitId,
                reqId
            )
        )
    }

    override fun cacheInterstitialAd(adUnitId: String?) {
        logE("adUnitId=${adUnitId}", "cacheInterstitialAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CacheInterstitialAdCallback(
                "cacheInterstitialAd",
                adUnitId,
                reqId
            )
        )
    }

    override fun cacheSplashAd(adUnitId: String?) {
        logE("adUnitId=${adUnitId}", "cacheSplashAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CacheSplashAdCallback(
                "cacheSplashAd",
                adUnitId,
                reqId,
            )
        )
    }

    override fun checkCacheSplashAd(
        activity: Activity,
        adUnitId: String?,
        cacheCalback: CacheCalback
    ) {
        logE("adUnitId=${adUnitId}", "checkCacheSplashAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        // The result reaches the caller asynchronously through cacheCalback, wrapped by the check
        // callback; this call returns nothing.
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CheckCacheSplashAdCallback(
                "checkCacheSplashAd",
                adUnitId,
                cacheCalback
            )
        )
    }

    /**
     * Returns false for a null unit id, an empty source, or a failed percent check before any
     * cache is read.
     */
    override fun checkCacheSplashAd(activity: Activity, adUnitId: String?): Boolean {
        logE("adUnitId=${adUnitId}", "checkCacheSplashAd")
        adUnitId ?: return false
        val reqId = BLPlatform.reqId
        val ad = splashAdModel.getAd(adUnitId, null, reqId, null)
        if (ad.source.isNullOrEmpty() || !isAdEnable(ad.percent)) {
            logE("source is null or percent no eable.", "checkCacheSplashAd")
            return false
        }

        // Only sources containing 'w', in either case, can pass; every other source returns false.
        if (ad.source!!.contains('w', true)) {
            var isValid = false
            val wkCacheAd = getWkCacheAd(adUnitId)
            // The cached entry must hold a nested native ad with at least one image; otherwise the
            // result stays false.
            if (wkCacheAd?.ad != null && wkCacheAd.ad.ad != null && wkCacheAd.ad.ad.nativead.imageCount > 0) {
                val nativeAd = wkCacheAd.ad.ad.nativead
                val imgPath =
                    SpUtil.getString(getRealUrl(nativeAd.imageList[0].url))
                val notExpired = !expired(ad.expireTime, wkCacheAd.time)
                val adEnable = isAdEnable(ad.percent)
                logE(
                    "是否过期 = $notExpired !isAdEnable(ad.percent) = $adEnable ",
                    "checkCacheSplashAd"
                )
                // A missing image triggers a background download, but this call still returns
                // false; a later check can succeed once the path is saved.
                if (imgPath.isEmpty()) {
                    // the image is not cached yet, download it for the next check
                    cacheImg(activity, getRealUrl(nativeAd.imageList[0].url))
                }
                // Valid only when the ad is unexpired, passes the percent check and has a cached
                // image.
                isValid = notExpired && adEnable && imgPath.isNotEmpty()
            }
            return isValid
        }
        return false
    }

    override fun checkCacheRewardAd(
        activity: Activity,
        adUnitId: String?,
        cacheCalback: CacheCalback
    ) {
        logE("adUnitId=${adUnitId}", "checkCacheRewardAd")
        adUnitId ?: return
        val reqId = BLPlatform.reqId
        // The reward check mirrors the callback-based splash check, with its own callback type.
        cacheModel.loadAd(
            adUnitId,
            null,
            reqId,
            null,
            CheckCacheRewardAdCallback(
                "checkCacheRewardAd",
                adUnitId,
                cacheCalback
            )
        )
    }

    fun cacheImg(
        activity: Activity,
        url: String,
    ) {
        // The download runs on the shared executor so the caller is not blocked.
        executor.submit {
            // Activity state is checked when the task runs, not when it is submitted, so a task
            // queued for an activity that is no longer enabled saves nothing.
            if (isActivityEnable(activity)) {
                val target = Glide.with(activity)
                    .downloadOnly()
                    .load(getRealUrl(url))
                    .submit()

                // get() blocks the executor thread until Glide finishes; if the download fails it
                // throws and no path is saved.
                val imgPath = target.get().absolutePath
                // The path is stored under the real URL, the same kind of key the synchronous
                // splash check reads.
                SpUtil.saveValue(getRealUrl(url), imgPath)
            }
        }
    }
}
