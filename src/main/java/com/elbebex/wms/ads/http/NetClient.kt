/*
 * Sends the SDK's HTTP traffic through one shared OkHttp client: ad requests and dc reports are
 * POSTed as octet-stream bodies built by WkAdHttpParams, plain GETs go out unchanged, and reward
 * verification posts a signed multipart form. Each request sets the User-Agent from BLPlatform and
 * picks a test or live host from AdSdk.instance.isTest. Every send is asynchronous, and most
 * methods only send when the caller gives a callback. Reward verification supplies its own
 * callback, reports the outcome to a RewardVideoAdListener and through dcReport, and is the only
 * path that uses the retrying client.
 */
package com.elbebex.wms.ads.http

import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.listener.RewardVideoAdListener
import com.elbebex.wms.ads.util.BLPlatform
import com.elbebex.wms.ads.util.logE
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import stubserver.StubServer

class NetClient private constructor() {
    companion object {
        const val MEDIA_TYPE = "application/octet-stream"
        const val UA = "User-Agent"
        const val SIGN = "sign"
        const val VERYFY_CODE = "0000"

        /**
         * The Java-visible getter is renamed to sharedInstance() because the property's default
         * getter would be getInstance(), which clashes on the JVM with the explicit getInstance()
         * below; both return the same lazily created object.
         */
        @get:JvmName("sharedInstance")
        val instance: NetClient by lazy {
            NetClient()
        }

        fun getInstance() = instance
        /**
         * Shared by the ad, dc and GET requests. Application interceptors run in the order they
         * were added, so the URL rewrite happens before any interceptor added by a derived client.
         */
        private val client = OkHttpClient.Builder()
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            // the one point where requests are opened: the stubs.server setting points the named hosts at the stub server
            .addInterceptor { it.proceed(it.request().newBuilder().url(StubServer.url(it.request().url().toString())).build()) }
            .build()
        /**
         * Derived from client, so it keeps the timeouts and the URL rewrite and adds retries on
         * unsuccessful status codes; newBuilder clients share the same connection pool.
         */
        private val clientRetry = client.newBuilder().addInterceptor(RetryIntercepter(5)).build()
    }

    //请求
    fun post(adUnitId: String, funId: String?, reqId: String?, callback: Callback?) {
        // The ad request body passes null for pageUrl here. That and the type=p query are what
        // separate this overload from the one below.
        val body = RequestBody.create(MediaType.parse(MEDIA_TYPE), WkAdHttpParams.instance.getParams(adUnitId, funId, reqId, null))
        val url = if (AdSdk.instance.isTest) "http://203.0.113.10/x?type=p&proto=1" else "https://adx.adserver.example/x?type=p&proto=1"
        val request = Request.Builder().url(url).post(body).removeHeader(UA).addHeader(UA, BLPlatform.userAgent).build()
        val call = client.newCall(request)
        // With a null callback the call is created but never enqueued, so no request is sent; the
        // same holds for the other callback-taking methods in this class.
        if (callback != null) {
            call.enqueue(callback)
        }
    }

    //请求
    fun post(adUnitId: String, funId: String?, reqId: String?, pageUrl: String?, callback: Callback?) {
        // Same as the first overload, but it forwards pageUrl and targets type=s.
        val body = RequestBody.create(MediaType.parse(MEDIA_TYPE), WkAdHttpParams.instance.getParams(adUnitId, funId, reqId, pageUrl))
        val url = if (AdSdk.instance.isTest) "http://203.0.113.10/x?type=s" else "https://adx.adserver.example/x?type=s"
        val request = Request.Builder().url(url).post(body).removeHeader(UA).addHeader(UA, BLPlatform.userAgent).build()
        val call = client.newCall(request)
        if (callback != null) {
            call.enqueue(callback)
        }
    }

    //dc上报
    fun post(
        adUnitId: String?,
        funId: String?,
        source: String?,
        thirdId: String?,
        errorCode: String?,
        esi: String?,
        reqId: String?,
        callback: Callback?
    ) {
        val body = RequestBody.create(
            MediaType.parse(MEDIA_TYPE),
            WkAdHttpParams.instance.getDcParams(adUnitId, funId, source, thirdId, errorCode, esi, reqId)
        )
        // In both modes, dc reports go to their own host rather than the ad request host.
        val url = if (AdSdk.instance.isTest) "http://dev.adserver.example/adx-dc/x?type=d" else "https://dc.adserver.example/x?type=d"
        val request = Request.Builder().url(url).post(body).removeHeader(UA).addHeader(UA, BLPlatform.userAgent).build()
        val call = client.newCall(request)
        if (callback != null) {
            call.enqueue(callback)
        }
    }

    fun get(url: String, callback: Callback?) {
        val request = Request.Builder().url(url).get().removeHeader(UA).addHeader(UA, BLPlatform.userAgent).build()
        val call = client.newCall(request)
        if (callback != null) {
            call.enqueue(callback)
        }
    }

    /**
     * 激励视频的奖励验证
     * 使用post.
     */
    fun post(
        url: String?,
        user_id: String?,
        token: String?,
        source: String?,
        adId: String?,
        thirdadid: String?,
        rewardVideoAdListener: RewardVideoAdListener?,
        reqId: String?,
        sdkDebug: String?
    ) {
        // A null url ends the call silently: there is no listener callback and no report.
        if (url == null) return
        val newToken = WkAdHttpParams.instance.encryotRSAToString(user_id, token)
        // If the token cannot be encrypted, the listener fails at once and no network request or
        // dc report is made.
        if (newToken.isNullOrEmpty()) {
            rewardVideoAdListener?.onAdFailedToLoad(-1, "reward verify Failure")
            return
        }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(SIGN, newToken)
            .build()
        val request = Request.Builder().url(url).post(body).removeHeader(UA).addHeader(UA, BLPlatform.userAgent).build()
        // clientRetry re-sends on non-2xx statuses, up to 5 extra tries. So onFailure here means
        // an IOException, not a bad status.
        clientRetry.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logE("reward verify Failure")
                // Error code 1 marks a transport failure, and 2 below marks a response that did
                // not verify. Both failure reports go through the dcReport overload gated by
                // sdkDebug.
                dcReport(adId, "rewardfail", source, thirdadid, "1", null, reqId, sdkDebug)
                rewardVideoAdListener?.onAdFailedToLoad(-1, "reward verify Failure")
            }

            override fun onResponse(call: Call, response: Response?) {
                // Stays false for a null response, an empty body, unparseable JSON or any code
                // other than VERYFY_CODE; all of those fall through to the failure path.
                var isSuccess = false
                var errorCode = ""
                if (response != null) {
                    val body = response.body()
                    val text = body?.string()
                    if (!text.isNullOrEmpty()) {
                        try {
                            val json = JSONObject(text)
                            errorCode = json.optString("code")
                            if (errorCode.isNotEmpty() && errorCode == VERYFY_CODE) {
                                logE("reward verify success")
                                // Seven arguments select the dcReport overload without sdkDebug,
                                // so the success report is sent whenever funId is non-empty,
                                // whatever sdkDebug holds.
                                dcReport(adId, "rewardsucess", source, thirdadid, null, null, reqId)
                                rewardVideoAdListener?.giveReward(null, null)
                                isSuccess = true
                            }
                        } catch (e: Exception) {
                            // handled below as a failed verification
                        } finally {
                            body?.close()
                        }
                    }
                }
                if (isSuccess) return
                dcReport(adId, "rewardfail", source, thirdadid, "2", null, reqId, sdkDebug)
                rewardVideoAdListener?.onAdFailedToLoad(-1, "reward verify Failure")
            }
        })
    }
}
