/*
 * Builds an AdWrapper for one ad unit from two content-provider tables: the config row for the
 * unit and, if present, a Base64-encoded AdxRspProto.Adspace strategy row. The strategy's
 * platforms override the configured ad order, ad types and per-platform unit id lists. loadAd
 * sends the result or an error code to an AdCallback. getAd returns the wrapper directly and gives
 * an empty AdWrapper on any failure. Both methods run the same steps in the same order: query
 * config, read the first row, query and decode the strategy, merge, then construct.
 */
package com.elbebex.wms.ads.impl

import android.database.Cursor
import android.util.Base64
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.bean.AdWrapper
import com.elbebex.wms.ads.database.table.AdConfigTable
import com.elbebex.wms.ads.database.table.AdStrategyTable
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.jaltabex.ssp.openrtb.AdxRspProto

/**
 * Holds no fields, so each call starts fresh from the provider and both model interfaces share the
 * same lookups.
 */
class AdCacheModel : IContract.IAdModel<AdWrapper>, IContract.ISplashModel<AdWrapper> {
    /**
     * Reports failure codes through the callback: -1 for an empty unit id, -8 when the config
     * query yields no cursor or no rows, and -2 for exceptions, with the exception message as
     * text.
     */
    override fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<AdWrapper>?) {
        if (adUnitId.isNullOrEmpty()) {
            callback?.loadFailed(-1, "adCacheModel adUnitId is null")
            return
        }
        val adWrapper: AdWrapper
        var cursor: Cursor? = null
        try {
            val context = AdSdk.instance.context
            // When AdSdk has no context, the safe calls give a null cursor, which the next check
            // reports as -8.
            cursor = context?.contentResolver?.query(AdConfigTable.TableInfo.CONTENT_URI, null, "adspaceid=?", arrayOf(adUnitId), null)
            if (cursor == null) {
                callback?.loadFailed(-8, "Config table $adUnitId data not exit!")
                return
            }
            if (cursor.count == 0) {
                callback?.loadFailed(-8, "Config table $adUnitId data not exit!")
                return
            }
            // Only the first matching config row is read; any further rows for the same adspaceid
            // are ignored.
            if (cursor.moveToNext()) {
                val percent = cursor.getString(cursor.getColumnIndexOrThrow("percent"))
                var adOrder = cursor.getString(cursor.getColumnIndexOrThrow("ad_order"))
                var googleAdType = cursor.getString(cursor.getColumnIndexOrThrow("googleadtype"))
                var fbAdType = cursor.getString(cursor.getColumnIndexOrThrow("fbadtype"))
                var moPubAdType = cursor.getString(cursor.getColumnIndexOrThrow("madtype"))
                val expireTime = cursor.getString(cursor.getColumnIndexOrThrow("expire_time"))
                // Cache count and load timeout are stored as text and parsed here, so a value that
                // is not a number throws and reaches the outer catch as -2.
                val cacheCount = cursor.getString(cursor.getColumnIndexOrThrow(AdConfigTable.TableInfo.CACHE_COUNT)).toInt()
                val frequencyDay = cursor.getString(cursor.getColumnIndexOrThrow("frequency_day"))
                val intervalSec = cursor.getString(cursor.getColumnIndexOrThrow("interval_sec"))
                val ncrt = cursor.getString(cursor.getColumnIndexOrThrow("ncrt"))
                val pre = cursor.getString(cursor.getColumnIndexOrThrow("pre"))
                val rt = cursor.getString(cursor.getColumnIndexOrThrow("rt"))
                val timeLoad = cursor.getString(cursor.getColumnIndexOrThrow("time_load"))
                val enableClose = cursor.getString(cursor.getColumnIndexOrThrow("enable_close"))
                val timeShow = cursor.getString(cursor.getColumnIndexOrThrow("time_show"))
                val btnColor = cursor.getString(cursor.getColumnIndexOrThrow("btn_color"))
                val table_sdk_debug = cursor.getString(cursor.getColumnIndexOrThrow("sdk_debug"))
                val load_timeout = cursor.getString(cursor.getColumnIndexOrThrow(AdConfigTable.TableInfo.LOAD_TIMEOUT)).toInt()
                val experiment_switch = cursor.getString(cursor.getColumnIndexOrThrow("experiment_switch"))
                val onlyCtxClick = cursor.getString(cursor.getColumnIndexOrThrow("only_ctx_click"))
                val cacheStrategy = cursor.getString(cursor.getColumnIndexOrThrow("cache_strategy"))

                var strategyCursor: Cursor? = null
                var adspace: AdxRspProto.Adspace? = null
                // A failure while reading the strategy is reported here, but adspace stays null
                // and the wrapper is still built from the config values alone.
                try {
                    strategyCursor = context?.contentResolver?.query(AdStrategyTable.TableInfo.CONTENT_URI, null, "adspaceid=?", arrayOf(adUnitId), null)
                    if (strategyCursor != null) {
                        while (strategyCursor.moveToNext()) {
                            // The stored column is Base64 text of a serialized Adspace protobuf;
                            // the break means only the first strategy row is decoded.
                            adspace = AdxRspProto.Adspace.parseFrom(Base64.decode(strategyCursor.getString(strategyCursor.getColumnIndexOrThrow("adSpace")), Base64.DEFAULT))
                            break
                        }
                    }
                } catch (e: Exception) {
                    callback?.loadFailed(-2, e.message)
                } finally {
                    strategyCursor?.close()
                }
                val googleUnitId = arrayListOf<String>()
                val facebookUnitId = arrayListOf<String>()
                val moPubUnitId = arrayListOf<String>()
                if (adspace != null) {
                    // The strategy's platforms replace the configured ad order and ad types
                    var strategyOrder = ""
                    // Platform sources are joined in list order to form the new ad order, and the
                    // first character of each source picks its bucket. For example, sources "g",
                    // "f", "g" give the order "gfg", two Google unit ids and one Facebook id. A
                    // source starting with any other letter only adds to the order. An empty
                    // source has no first character and throws, which ends the whole load in the
                    // outer catch.
                    for (platform in adspace.platformsList) {
                        strategyOrder += platform.source
                        when (platform.source[0]) {
                            'g', 'G' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    // Unit ids add up in platform order, so several platforms of
                                    // the same kind keep all their ids.
                                    googleUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    // Each non-empty adtype overwrites the previous one, so the
                                    // last Google platform that has a type decides the Google ad
                                    // type. The same holds for Facebook and MoPub.
                                    googleAdType = platform.adtype
                                }
                            }
                            'f', 'F' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    facebookUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    fbAdType = platform.adtype
                                }
                            }
                            'm', 'M' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    moPubUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    moPubAdType = platform.adtype
                                }
                            }
                        }
                    }
                    // An Adspace with no platforms leaves the configured ad_order in place, while
                    // the id lists stay empty.
                    if (strategyOrder.isNotEmpty()) {
                        adOrder = strategyOrder
                    }
                }

                // Arguments are positional, so their order must match AdWrapper's constructor
                // exactly. Reordering the fields here would silently swap values of the same type.
                adWrapper = AdWrapper(
                    adUnitId, adOrder, expireTime, googleUnitId,
                    facebookUnitId, moPubUnitId, adspace,
                    googleAdType, fbAdType, moPubAdType, percent,
                    ncrt, frequencyDay, intervalSec, pre, rt,
                    btnColor, timeLoad, enableClose, timeShow, cacheCount,
                    table_sdk_debug, load_timeout, experiment_switch, onlyCtxClick, cacheStrategy
                )
                callback?.loadSuccess(adWrapper)
            }
        } catch (e: Exception) {
            callback?.loadFailed(-2, e.message)
        } finally {
            // The finally block also runs on the early -8 returns, so the config cursor is closed
            // on every path.
            cursor?.close()
        }
    }

    /**
     * Same lookup as loadAd, but the result is returned and not reported. Every failure is
     * absorbed, and callers can only detect it by receiving a default AdWrapper.
     */
    override fun getAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?): AdWrapper {
        if (adUnitId.isNullOrEmpty()) {
            return AdWrapper()
        }
        var adWrapper = AdWrapper()
        var cursor: Cursor? = null
        try {
            val context = AdSdk.instance.context
            cursor = context?.contentResolver?.query(AdConfigTable.TableInfo.CONTENT_URI, null, "adspaceid=?", arrayOf(adUnitId), null)
            // With no context or no matching row, the default wrapper built above is returned
            // unchanged.
            if (cursor == null || cursor.count == 0) {
                return adWrapper
            }
            // As in loadAd, only the first config row is used.
            if (cursor.moveToNext()) {
                val percent = cursor.getString(cursor.getColumnIndexOrThrow("percent"))
                var adOrder = cursor.getString(cursor.getColumnIndexOrThrow("ad_order"))
                var googleAdType = cursor.getString(cursor.getColumnIndexOrThrow("googleadtype"))
                var fbAdType = cursor.getString(cursor.getColumnIndexOrThrow("fbadtype"))
                var moPubAdType = cursor.getString(cursor.getColumnIndexOrThrow("madtype"))
                val expireTime = cursor.getString(cursor.getColumnIndexOrThrow("expire_time"))
                // A cache count or load timeout that is not a number throws here; the Throwable
                // catch swallows it and the empty wrapper is returned.
                val cacheCount = cursor.getString(cursor.getColumnIndexOrThrow(AdConfigTable.TableInfo.CACHE_COUNT)).toInt()
                val frequencyDay = cursor.getString(cursor.getColumnIndexOrThrow("frequency_day"))
                val intervalSec = cursor.getString(cursor.getColumnIndexOrThrow("interval_sec"))
                val ncrt = cursor.getString(cursor.getColumnIndexOrThrow("ncrt"))
                val pre = cursor.getString(cursor.getColumnIndexOrThrow("pre"))
                val rt = cursor.getString(cursor.getColumnIndexOrThrow("rt"))
                val timeLoad = cursor.getString(cursor.getColumnIndexOrThrow("time_load"))
                val enableClose = cursor.getString(cursor.getColumnIndexOrThrow("enable_close"))
                val timeShow = cursor.getString(cursor.getColumnIndexOrThrow("time_show"))
                val btnColor = cursor.getString(cursor.getColumnIndexOrThrow("btn_color"))
                val table_sdk_debug = cursor.getString(cursor.getColumnIndexOrThrow("sdk_debug"))
                val load_timeout = cursor.getString(cursor.getColumnIndexOrThrow(AdConfigTable.TableInfo.LOAD_TIMEOUT)).toInt()
                val experiment_switch = cursor.getString(cursor.getColumnIndexOrThrow("experiment_switch"))
                val onlyCtxClick = cursor.getString(cursor.getColumnIndexOrThrow("only_ctx_click"))
                val cacheStrategy = cursor.getString(cursor.getColumnIndexOrThrow("cache_strategy"))

                var strategyCursor: Cursor? = null
                var adspace: AdxRspProto.Adspace? = null
                // This block has no catch of its own, so a decode or parse failure skips the
                // wrapper construction. The outer catch then leaves adWrapper as the empty
                // default, whereas loadAd falls back to config-only values in that case.
                try {
                    strategyCursor = context?.contentResolver?.query(AdStrategyTable.TableInfo.CONTENT_URI, null, "adspaceid=?", arrayOf(adUnitId), null)
                    if (strategyCursor != null) {
                        while (strategyCursor.moveToNext()) {
                            // Decodes the first strategy row from Base64 into an Adspace; the
                            // break stops after that row.
                            adspace = AdxRspProto.Adspace.parseFrom(Base64.decode(strategyCursor.getString(strategyCursor.getColumnIndexOrThrow("adSpace")), Base64.DEFAULT))
                            break
                        }
                    }
                } finally {
                    strategyCursor?.close()
                }

                val googleUnitId = arrayListOf<String>()
                val facebookUnitId = arrayListOf<String>()
                val moPubUnitId = arrayListOf<String>()
                if (adspace != null) {
                    // The strategy's platforms replace the configured ad order and ad types
                    var strategyOrder = ""
                    // Builds the ad order and fills the unit id lists with the same first-letter
                    // rules as loadAd. For example, sources "m", "g" give the order "mg". An empty
                    // source throws and yields the empty wrapper.
                    for (platform in adspace.platformsList) {
                        strategyOrder += platform.source
                        when (platform.source[0]) {
                            'g', 'G' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    googleUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    // Later platforms of the same kind overwrite the ad type,
                                    // while their ids keep adding to the list.
                                    googleAdType = platform.adtype
                                }
                            }
                            'f', 'F' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    facebookUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    fbAdType = platform.adtype
                                }
                            }
                            'm', 'M' -> {
                                if (!platform.adid.isNullOrEmpty()) {
                                    moPubUnitId.add(platform.adid)
                                }
                                if (!platform.adtype.isNullOrEmpty()) {
                                    moPubAdType = platform.adtype
                                }
                            }
                        }
                    }
                    // Without any platforms the config's ad_order is kept.
                    if (strategyOrder.isNotEmpty()) {
                        adOrder = strategyOrder
                    }
                }

                // Replaces the default only after every column and the strategy have been read, so
                // a partial wrapper is never returned.
                adWrapper = AdWrapper(
                    adUnitId, adOrder, expireTime, googleUnitId,
                    facebookUnitId, moPubUnitId, adspace,
                    googleAdType, fbAdType, moPubAdType, percent,
                    ncrt, frequencyDay, intervalSec, pre, rt,
                    btnColor, timeLoad, enableClose, timeShow, cacheCount,
                    table_sdk_debug, load_timeout, experiment_switch, onlyCtxClick, cacheStrategy
                )
            }
        } catch (e: Throwable) {
        } finally {
            // Closes the config cursor on the early return as well as after errors.
            cursor?.close()
        }
        // Either the fully built wrapper or the empty default from the start of the method.
        return adWrapper
    }
}
