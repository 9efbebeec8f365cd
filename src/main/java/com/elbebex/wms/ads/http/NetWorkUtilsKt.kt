/*
 * Fire-and-forget reporting helpers built on NetClient: logMonitorUrl pings tracking URLs with
 * GETs, and dcReport posts dc events; both ignore whatever comes back. The dcReport overloads form
 * a chain. The sdkDebug variant filters first, then the base variant checks funId and posts. The
 * String receiver forms only move the receiver into adUnitId.
 */
@file:JvmName("NetWorkUtilsKt")

package com.elbebex.wms.ads.http

import android.net.Uri
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

fun logMonitorUrl(urls: List<String?>?) {
    if (urls == null || urls.isEmpty()) {
        return
    }
    // return@forEach skips to the next URL, so null entries and any scheme other than http or
    // https are dropped without a request.
    urls.forEach {
        if (it == null) {
            return@forEach
        }
        val uri = Uri.parse(it)
        if (uri.scheme == "http" || uri.scheme == "https") {
            NetClient.instance.get(it, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // Closing releases the connection; the response content is otherwise ignored.
                    response.close()
                }

            })
        }
    }
}

fun dcReport(
    adUnitId: String? = null, funId: String? = null, source: String? = null, thirdId: String? = null,
    errorCode: String? = null, esi: String? = null, reqId: String? = null, sdkDebug: String? = null
) {
    // A null, empty or "0" sdkDebug suppresses the report entirely.
    if (sdkDebug.isNullOrEmpty() || sdkDebug == "0") return
    dcReport(adUnitId, funId, source, thirdId, errorCode, esi, reqId)
}

fun dcReport(
    adUnitId: String? = null, funId: String? = null, source: String? = null, thirdId: String? = null,
    errorCode: String? = null, esi: String? = null, reqId: String? = null
) {
    // Without a funId nothing is posted.
    if (funId.isNullOrEmpty()) return
    NetClient.instance.post(adUnitId, funId, source, thirdId, errorCode, esi, reqId, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            response.body()?.close()
        }
    })
}

/**
 * Both receiver forms share one JVM name. Their different parameter counts keep the JVM signatures
 * distinct. The nullable receiver is passed on as adUnitId.
 */
@JvmName("dcReportReceiver")
fun String?.dcReport(
    funId: String? = null, source: String? = null, thirdId: String? = null,
    errorCode: String? = null, esi: String? = null, reqId: String? = null, sdkDebug: String? = null
) = dcReport(adUnitId = this, funId, source, thirdId, errorCode, esi, reqId, sdkDebug)

@JvmName("dcReportReceiver")
fun String?.dcReport(
    funId: String? = null, source: String? = null, thirdId: String? = null,
    errorCode: String? = null, esi: String? = null, reqId: String? = null
) = dcReport(adUnitId = this, funId, source, thirdId, errorCode, esi, reqId)
