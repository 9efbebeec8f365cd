/*
 * String codes naming ad lifecycle events (requests, fills, shows, clicks, closes, cache outcomes
 * and rewards), written as lowercase tokens mostly without separators. Because each is a const
 * val, its value is inlined into calling code at compile time.
 */
package com.elbebex.wms.ads.constant

object DcCode {
    const val REQ_INIT = "reqinit"
    const val AD_CONFIG_FAIL = "adconfigfail"
    const val AD_FILL = "adfill"
    const val AD_CLOSE = "adclose"
    const val AD_SHOW_CHANCE = "adshowchance"
    const val AD_SHOW_FAIL = "adshowfail"
    const val AD_CLICK = "adclick"
    const val AD_CLOSE_NO_ACT = "adclosenoactivity"
    const val AD_CLOSE_FINISH = "adclosefinish"
    const val AD_PREPARE_SHOW = "adprepareshow"
    const val AD_PREPARE_FILL = "adpreparefill"
    /**
     * 激励视频广告 预加载请求
     */
    const val AD_PRE_LOADED_REQUEST = "adpreloadedrequest"
    /**
     * 激励视频广告 预加载成功
     */
    const val AD_PRE_LOADED_SUCCESS = "adpreloadedsuccess"
    /**
     * 激励视频广告 预加载失败
     */
    const val AD_PRE_LOADED_FAIL = "adpreloadedfailure"
    /**
     * Cache codes split by scope: request-side expiry and misses, a strategy-level miss, and a
     * plain hit or miss.
     */
    const val REQ_CACHE_EXPIRE = "reqcacheexpire"
    const val REQ_CACHE_UNHIT = "reqcacheunhit"
    const val REQ_CACHE_STRATEGY_UNHIT = "reqstrategycacheunhit"
    const val CACHE_HIT = "cachehit"
    const val CACHE_UNHIT = "cacheunhit"
    const val AD_IN_VIEW_SHOW = "adinviewshow"
    const val REQ_AD_IN_VIEW_SHOW = "reqadinviewshow"
    /**
     * Unlike most codes here, these two splash values carry no ad prefix.
     */
    const val Ad_SPLASH_CACHE = "cache"
    const val Ad_SPLASH_PASS = "pass"
    /**
     * Click outcome codes, one per way a click is routed: deep link, store, empty store, web,
     * other, no store, app.
     */
    const val Ad_CLICK_JUMP_DEEP = "dplsuc"
    const val Ad_CLICK_JUMP_MARKET = "jumpshop"
    const val Ad_CLICK_JUMP_MARKET_NULL = "jumpshopempty"
    const val Ad_CLICK_JUMP_WEB = "jumpweb"
    const val Ad_CLICK_JUMP_OTHER = "jumpother"
    const val Ad_CLICK_NO_MARKET = "noshop"
    const val Ad_CLICK_JUMP_APP = "jumpapp"
    const val AD_RT_REQUEST = "adrtrequest"
    /**
     * 媒资已缓存
     */
    const val AD_MEDIA_DOWNLOADED = "admediadownloaded"
    /**
     * 激励视频奖励成功
     */
    const val REWARDSUCCESS = "rewardsucess"
    /**
     * 激励视频奖励失败
     */
    const val REWARDFAIL = "rewardfail"
    /**
     * 播放完成
     */
    const val AD_PLAY_COMP = "adplaycomp"

}
