/*
 * Requests ad spaces for one ad unit through NetClient and parses the protobuf AdResponse on the
 * network callback. The adspace list or a failure is delivered to the AdCallback on the main
 * thread. A preType above zero marks the load as a preload, which adds request, success and
 * failure reports tagged with that number. Set funId before loadAd, because it is forwarded with
 * the post.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.logE
import com.elbebex.wms.ads.util.postOnMainThread
import com.jaltabex.ssp.openrtb.AdxRspProto
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WkAdModel : IContract.IAdModel<MutableList<AdxRspProto.Adspace>> {
    /**
     * A value of 0 means an ordinary load with no preload reports. For example, preType 2 reports
     * "adpreloadedrequest2" and then "adpreloadedsuccess2" or "adpreloadedfailure2". The field is
     * read again inside the callbacks, so changing it mid-request changes the final event.
     */
    var preType: Int = 0
    internal var funId: String? = null

    fun setFunId(funId: String?) {
        this.funId = funId
    }

    override fun loadAd(
        adUnitId: String?,
        thirdId: String?,
        reqId: String?,
        sdkDebug: String?,
        callback: AdCallback<MutableList<AdxRspProto.Adspace>>?
    ) {
        // A missing unit id returns without calling the callback, so the caller gets neither
        // success nor failure.
        if (adUnitId.isNullOrEmpty()) {
            return
        }
        if (preType > 0) {
            dcReport(
                adUnitId,
                "adpreloadedrequest$preType",
                "w",
                reqId = reqId,
                sdkDebug = sdkDebug
            )
        }
        NetClient.getInstance()
            .post(adUnitId, funId, reqId, object : Callback {
                // Every failure ends here, including the checks in onResponse, and each one
                // reaches the callback as code 100001 with the exception message.
                override fun onFailure(call: Call?, e: IOException?) {
                    //回到主线程执行
                    postOnMainThread {
                        if (preType > 0) {
                            dcReport(
                                adUnitId,
                                "adpreloadedfailure$preType",
                                "w",
                                null,
                                "100001",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        callback?.loadFailed(100001, e?.message)
                    }
                }

                // Validation and parsing run on the network callback thread. Only the final
                // delivery is posted to the main thread.
                override fun onResponse(call: Call, response: Response?) {
                    if (response == null) {
                        onFailure(call, IOException("Ad Response is null"))
                        return
                    }
                    val responseBody = response.body()
                    if (responseBody == null) {
                        onFailure(call, IOException("Ad ResponseBody is null"))
                        return
                    }
                    val bytes = responseBody.bytes()
                    if (bytes.isEmpty()) {
                        onFailure(call, IOException("Ad responseBody.bytes() is null"))
                        return
                    }

                    // Protobuf parse errors are IOExceptions, so a malformed payload goes to
                    // onFailure instead of throwing out of the callback.
                    val adResponse = try {
                        AdxRspProto.AdResponse.parseFrom(bytes)
                    } catch (e: IOException) {
                        onFailure(call, e)
                        return
                    }
                    val adSpaces = adResponse.adspacesList
                    // An empty list counts as a failure, so loadSuccess always receives at least
                    // one adspace.
                    if (adSpaces.isNullOrEmpty()) {
                        onFailure(call, IOException("Ad data adSpaces is null"))
                        return
                    }
                    if (AdSdk.getInstance().isDebugOn) {
                        logE(adSpaces.toString())
                    }
                    //回到主线程执行
                    postOnMainThread {
                        if (preType > 0) {
                            dcReport(
                                adUnitId,
                                "adpreloadedsuccess$preType",
                                "w",
                                reqId = reqId,
                                sdkDebug = sdkDebug
                            )
                        }
                        // Delivered on the main thread, after any preload success report.
                        callback?.loadSuccess(adSpaces)
                    }
                }
            })
    }
}
