/*
 * Declares the SDK's startup and pre-caching entry points: configuration setup and ad strategy
 * updates, cache warming for each ad format keyed by ad unit id, and checks for cached splash or
 * reward ads.
 */
package com.elbebex.wms.ads.iinterface

import android.app.Activity

import com.elbebex.wms.ads.constant.AdOptions
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass

interface IInitContract {
    fun initConfig()

    /**
     * The config parameter is nullable, so implementations must accept a call with no strategy.
     */
    fun updateAdStrategy(config: AdSourceConfigOuterClass.AdSourceConfig.Config?)

    /**
     * adOptions defaults to null, so callers may pass only the ad unit id.
     */
    fun cacheNativeAd(adUnitId: String?, adOptions: AdOptions? = null)

    /**
     * 预缓存开屏图
     * @param adUnitId
     */
    fun cacheSplashAd(adUnitId: String?)

    /**
     * 预缓存插屏广告
     * @param adUnitId
     */
    fun cacheInterstitialAd(adUnitId: String?)

    /**
     * 预缓存激励视频广告
     * @param adUnitId
     */
    fun cacheRewardVideoAd(adUnitId: String?)

    /**
     * 预缓存BANNER广告
     * @param adUnitId
     */
    fun cacheBannerAd(adUnitId: String?)

    /**
     * 检查开屏图是否有缓存
     */
    fun checkCacheSplashAd(activity: Activity, adUnitId: String?): Boolean


    /**
     * 检查开屏图是否有缓存
     */
    fun checkCacheSplashAd(activity: Activity, adUnitId: String?, cacheCalback: CacheCalback)


    /**
     * 检查激励视频是否有缓存
     */
    fun checkCacheRewardAd(activity: Activity, adUnitId: String?, cacheCalback: CacheCalback)
}
