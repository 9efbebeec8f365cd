/*
 * Stores ad slot settings, cached ad responses and strategy request records through the app's
 * ContentResolver, keyed by ad unit id, and reads them back. Config rows get defaults for empty
 * fields. Cached Adspace protobufs are saved as Base64 text with a loading flag and an error code.
 * Strategy rows keep the last request time so queryStrategyNeedUpdate can ask expired whether to
 * refresh. getConfigsAndUpdateAdStrategy reads config rows back and passes each to
 * InitContractImpl.updateAdStrategy. When AdSdk.instance.context is null, each function writes
 * nothing and reads nothing.
 */
package com.elbebex.wms.ads.database

import android.content.ContentValues
import android.database.Cursor
import android.util.Base64
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.bean.WkAdWrapper
import com.elbebex.wms.ads.database.table.AdCacheTable
import com.elbebex.wms.ads.database.table.AdConfigTable
import com.elbebex.wms.ads.database.table.AdStrategyTable
import com.elbebex.wms.ads.impl.InitContractImpl
import com.elbebex.wms.ads.util.expired
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass.AdSourceConfig.Config
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * 保存广告位配置，空字段写入默认值
 */
@Synchronized
internal fun AdSourceConfig.Config.insertToDatabase() {
    val values = ContentValues()
    // A config without adspaceid is dropped entirely, so nothing is inserted for it.
    if (adspaceid.isNullOrEmpty()) return
    values.put("adspaceid", adspaceid)

    if (percent.isNullOrEmpty()) {
        values.put("percent", "100")
    } else {
        values.put("percent", percent)
    }

    // adorder joins each platform's source in list order, so sources "w" then "g" give "wg".
    var adorder = ""
    platformsList.forEach {
        adorder += it.source

        // Only the first character of source picks the adtype column, and an empty source makes
        // [0] throw. A later platform with the same letter replaces the earlier adtype, because
        // ContentValues.put overwrites the key.
        when (it.source[0]) {
            'g', 'G' -> {
                if (!it.adtype.isNullOrEmpty()) {
                    values.put("googleadtype", it.adtype)
                }
            }
            'm', 'M' -> {
                if (!it.adtype.isNullOrEmpty()) {
                    values.put("madtype", it.adtype)
                }
            }
            'f', 'F' -> {
                if (!it.adtype.isNullOrEmpty()) {
                    values.put("fbadtype", it.adtype)
                }
            }
        }
    }
    // An empty platform list stores the fallback order "wgf".
    if (adorder.isNotEmpty()) {
        values.put("ad_order", adorder)
    } else {
        values.put("ad_order", "wgf")
    }

    if (cacheTime.isNullOrEmpty()) {
        values.put("expire_time", "0")
    } else {
        values.put("expire_time", cacheTime)
    }

    if (cacheCount.isNullOrEmpty()) {
        values.put("cache_count", "1")
    } else {
        values.put("cache_count", cacheCount)
    }

    if (frequencyDay.isNullOrEmpty()) {
        values.put("frequency_day", "0")
    } else {
        values.put("frequency_day", frequencyDay)
    }

    if (intervalSec.isNullOrEmpty()) {
        values.put("interval_sec", "0")
    } else {
        values.put("interval_sec", intervalSec)
    }

    if (ncrt.isNullOrEmpty()) {
        values.put("ncrt", "1")
    } else {
        values.put("ncrt", ncrt)
    }

    if (pre.isNullOrEmpty()) {
        values.put("pre", "w")
    } else {
        values.put("pre", pre)
    }

    if (rt.isNullOrEmpty()) {
        values.put("rt", "wg")
    } else {
        values.put("rt", rt)
    }

    if (timeLoad.isNullOrEmpty()) {
        values.put("time_load", "2")
    } else {
        values.put("time_load", timeLoad)
    }

    if (enableClose.isNullOrEmpty()) {
        values.put("enable_close", "1")
    } else {
        values.put("enable_close", enableClose)
    }

    if (timeShow.isNullOrEmpty()) {
        values.put("time_show", "5")
    } else {
        values.put("time_show", timeShow)
    }

    if (btnColor.isNullOrEmpty()) {
        values.put("btn_color", "#23c031")
    } else {
        values.put("btn_color", btnColor)
    }

    if (sdkDebug.isNullOrEmpty()) {
        values.put("sdk_debug", "0")
    } else {
        values.put("sdk_debug", sdkDebug)
    }

    if (loadTimeout.isNullOrEmpty()) {
        // This default goes in as an Int, while every other default here is a String.
        values.put("load_timeout", 30)
    } else {
        values.put("load_timeout", loadTimeout)
    }

    if (experimentSwitch.isNullOrEmpty()) {
        values.put("experiment_switch", "0")
    } else {
        values.put("experiment_switch", experimentSwitch)
    }

    if (reqStrategyInterval.isNullOrEmpty()) {
        values.put("req_strategy_interval", "60")
    } else {
        values.put("req_strategy_interval", reqStrategyInterval)
    }

    if (onlyCtxClick.isNullOrEmpty()) {
        values.put("only_ctx_click", "0")
    } else {
        values.put("only_ctx_click", onlyCtxClick)
    }

    if (cacheStrategy.isNullOrEmpty()) {
        values.put("cache_strategy", "0")
    } else {
        values.put("cache_strategy", cacheStrategy)
    }

    // If either the context or the resolver is null, the row is skipped without any signal.
    AdSdk.instance.context?.contentResolver?.insert(AdConfigTable.TableInfo.CONTENT_URI, values)
}

@Synchronized
internal fun AdxRspProto.Adspace.insertToDatabase(adUnitID: String?) {
    if (adUnitID.isNullOrEmpty()) return
    val values = ContentValues().apply {
        put("adId", adUnitID)
        // Epoch milliseconds stored as text, which getWkCacheAd returns unchanged in the wrapper.
        put("time", System.currentTimeMillis().toString())
        // The serialized protobuf is Base64-encoded to fit a text column, and getWkCacheAd decodes
        // it with the same DEFAULT flags.
        put("adSpace", Base64.encodeToString(this@insertToDatabase.toByteArray(), Base64.DEFAULT))
        // A freshly cached ad starts as not loading with error 0.
        put("is_loading", "0")
        put("error_code", 0)
    }
    AdSdk.instance.context?.contentResolver?.insert(AdCacheTable.TableInfo.CONTENT_URI, values)
}

/**
 * 插入广告位策略数据(记录本次请求的时间)
 */
@Synchronized
internal fun AdxRspProto.Adspace.insertStrategyData(adUnitID: String?) {
    if (adUnitID.isNullOrEmpty()) return
    val values = ContentValues().apply {
        put("adspaceid", adUnitID)
        // This time is what queryStrategyNeedUpdate later compares against the request interval.
        put("time", System.currentTimeMillis().toString())
        put("adSpace", Base64.encodeToString(this@insertStrategyData.toByteArray(), Base64.DEFAULT))
    }
    AdSdk.instance.context?.contentResolver?.insert(AdStrategyTable.TableInfo.CONTENT_URI, values)
}

internal fun getWkCacheAd(adUnitID: String): WkAdWrapper? {
    var wkAdWrapper: WkAdWrapper? = null
    val selection = "adId=?"
    val selectionArgs = arrayOf(adUnitID)
    // Returns null when there is no context or no matching row.
    val cursor = AdSdk.instance.context?.contentResolver?.query(AdCacheTable.TableInfo.CONTENT_URI, null, selection, selectionArgs, null)
    cursor?.use {
        // Only the first matching row is read.
        if (it.moveToNext()) {
            val adspaceCache = it.getString(it.getColumnIndexOrThrow("adSpace"))
            val time = it.getString(it.getColumnIndexOrThrow("time"))
            val isLoading = it.getString(it.getColumnIndexOrThrow("is_loading")) == "1"
            val errCode = it.getInt(it.getColumnIndexOrThrow("error_code"))

            // An empty adSpace gives null. Bytes that are not a valid Adspace make parseFrom
            // throw, and nothing here catches that.
            val adspace = if (adspaceCache.isNullOrEmpty()) null else AdxRspProto.Adspace.parseFrom(Base64.decode(adspaceCache, Base64.DEFAULT))
            // A row without a usable ad still yields a wrapper with a null ad, so callers can see
            // the loading flag and error code.
            if (adspace != null && adspace.hasAd()) {
                wkAdWrapper = WkAdWrapper(adspace, time, isLoading, errCode)
            } else {
                wkAdWrapper = WkAdWrapper(null, time, isLoading, errCode)
            }
        }
    }
    return wkAdWrapper
}

@Synchronized
internal fun delWkCacheAd(adUnitID: String?) {
    // Any exception from the delete is swallowed, so callers get no failure signal.
    invokeIgnoreException {
        val selection = "adId=?"
        val selectionArgs = arrayOf(adUnitID)
        AdSdk.instance.context?.contentResolver?.delete(AdCacheTable.TableInfo.CONTENT_URI, selection, selectionArgs)
    }
}

@Synchronized
internal fun putWkAdIsLoading(adUnitID: String, isLoading: Boolean, errorCode: Int? = 0) {
    invokeIgnoreException {
        // This row has no adSpace or time, so a later getWkCacheAd read of it gives a wrapper with
        // a null ad.
        val values = ContentValues().apply {
            put("adId", adUnitID)
            put("is_loading", if (isLoading) "1" else "0")
            // A null errorCode is stored as 0.
            put("error_code", errorCode ?: 0)
        }
        AdSdk.instance.context?.contentResolver?.insert(AdCacheTable.TableInfo.CONTENT_URI, values)
    }
}

internal fun isLoadingWkAd(adUnitID: String): Boolean {
    var isLoading = false
    val selection = "adId=?"
    val selectionArgs = arrayOf(adUnitID)
    val cursor = AdSdk.instance.context?.contentResolver?.query(AdCacheTable.TableInfo.CONTENT_URI, null, selection, selectionArgs, null)
    cursor?.use {
        // With no matching row, isLoading stays false.
        if (it.moveToNext()) {
            isLoading = it.getString(it.getColumnIndexOrThrow("is_loading")) == "1"
        }
    }
    return isLoading
}

/**
 * 查询Strategy，有则判断是否过期，无则需要更新
 */
internal fun queryStrategyNeedUpdate(adUnitID: String?, reqInterval: String?): Boolean {
    // A missing id or context returns false (no update), but a null cursor returns true.
    var needUpdate = true
    if (adUnitID.isNullOrEmpty()) return false
    val context = AdSdk.instance.context ?: return false
    val selection = "adspaceid=?"
    val selectionArgs = arrayOf(adUnitID)
    try {
        val cursor = context.contentResolver?.query(AdStrategyTable.TableInfo.CONTENT_URI, null, selection, selectionArgs, null)
                ?: return true
        cursor.use {
            if (it.moveToNext()) {
                val time = it.getString(it.getColumnIndexOrThrow("time"))
                // With no stored row, needUpdate stays true. Otherwise expired judges the stored
                // time against reqInterval.
                needUpdate = expired(reqInterval, time)
            }
        }
    } catch (e: Exception) {
        // a failed query means no update
        return false
    }
    return needUpdate
}

/**
 * 遍历Config配置中的广告位，逐个更新strategy
 */
internal fun getConfigsAndUpdateAdStrategy() {
    val configs = mutableListOf<Config>()
    val context = AdSdk.instance.context ?: return
    var cursor: Cursor? = null
    try {
        // Reads every config row, with no selection.
        cursor = context.contentResolver?.query(AdConfigTable.TableInfo.CONTENT_URI, null, null, null, null)
        cursor?.let {
            while (it.moveToNext()) {
                val config = Config.newBuilder()
                var idx = it.getColumnIndex("adspaceid")
                // getColumnIndex returns -1 for a missing column, and that row is skipped. The
                // next two columns use getColumnIndexOrThrow, which throws instead. That throw
                // lands in the catch before any update runs.
                if (idx == -1) continue else config.adspaceid = it.getString(idx)
                config.reqStrategyInterval = it.getString(it.getColumnIndexOrThrow("req_strategy_interval"))
                config.sdkDebug = it.getString(it.getColumnIndexOrThrow("sdk_debug"))
                configs.add(config.build())
            }
        }
        // Updates start only after all rows are collected. An exception from one update stops the
        // remaining ones.
        configs.forEach {
            InitContractImpl.updateAdStrategy(it)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // The cursor is closed in finally because it is not opened through use.
        cursor?.close()
    }
}

// Receiver forms of the Wk cache helpers: adUnitId.getWkCacheAd() and so on.
@JvmName("getWkCacheAdReceiver")
internal fun String.getWkCacheAd(): WkAdWrapper? = getWkCacheAd(this)

@JvmName("isLoadingWkAdReceiver")
internal fun String.isLoadingWkAd(): Boolean = isLoadingWkAd(this)

@JvmName("delWkCacheAdReceiver")
internal fun String.delWkCacheAd() = delWkCacheAd(this)

/**
 * The default errorCode is repeated here because the receiver form does not inherit defaults from
 * the function it calls.
 */
@JvmName("putWkAdIsLoadingReceiver")
internal fun String.putWkAdIsLoading(isLoading: Boolean, errorCode: Int? = 0) = putWkAdIsLoading(this, isLoading, errorCode)
