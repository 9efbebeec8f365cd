/*
 * Handles the ad source config response from an OkHttp call. It checks the response, body and
 * bytes, parses them as a protobuf AdSourceConfig and requires a non-empty configs list. Only then
 * does it record the request time, store the optional request interval and incentive verify URL,
 * and finally update the ad configs with the context. Every rejected step ends in onFailure, which
 * only logs.
 */
package com.elbebex.wms.ads.impl

import android.content.Context
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.invokeIgnoreException
import com.elbebex.wms.ads.util.logD
import com.elbebex.wms.ads.util.logE
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 初始化请求adx config
 */
internal class InitConfigCallback(private val context: Context) : Callback {
    /**
     * Also reached from onResponse's own checks. Each failure is logged with the fixed code 100001
     * and nothing is retried.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        logE("init config failed, errorCode = 100001, message = ${e?.message}")
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            onFailure(call, IOException("config Response is null"))
            return
        }
        val responseBody = response.body()
        if (responseBody == null) {
            onFailure(call, IOException("config ResponseBody is null"))
            return
        }
        val bytes = responseBody.bytes()
        // An empty payload is rejected before any parse is attempted.
        if (bytes.isEmpty()) {
            onFailure(call, IOException("config responseBody.bytes() is null"))
            return
        }

        val adSourceConfig = AdSourceConfigOuterClass.AdSourceConfig.parseFrom(bytes)
        val configs = adSourceConfig.configsList
        if (configs.isNullOrEmpty()) {
            onFailure(call, IOException("config data configs is null"))
            return
        }
        if (AdSdk.getInstance().isDebugOn) {
            logD(configs.toString(), "AdConfig")
        }
        // Written only after a non-empty config list arrives, so a rejected response leaves the
        // earlier timestamp unchanged.
        SpUtil.saveValue("last_request_time", System.currentTimeMillis())
        val reqInterval = adSourceConfig.reqInterval
        // Optional fields are stored only when non-empty, so this response does not overwrite a
        // stored value with a blank one.
        if (!reqInterval.isNullOrEmpty()) {
            invokeIgnoreException(SaveReqIntervalTask(reqInterval))
        }

        val incentiveVerifyUrl = adSourceConfig.incentiveVerifyUrl
        if (!incentiveVerifyUrl.isNullOrEmpty()) {
            invokeIgnoreException(SaveIncentiveVerifyUrlTask(incentiveVerifyUrl))
        }

        // The config update runs as the last step, after the time, interval and URL have been
        // handled.
        invokeIgnoreException(UpdateAdConfigsTask(context, configs))
    }
}
