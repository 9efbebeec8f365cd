/*
 * Fetches the ad strategy for an ad unit over the network, decodes the protobuf AdResponse into
 * its ad space list and hands it to the caller on the main thread. Every failure along the way
 * goes through the same onFailure handler: a network error, a missing response or body, an empty
 * payload, an undecodable payload or an empty list. When the first ad space lists preload
 * material, the model reports a cache event and starts downloading those images in the background
 * before reporting success. funId and pageUrl are read when loadAd runs, so they must be set
 * beforehand to go with the request.
 */
package com.elbebex.wms.ads.impl

import com.bumptech.glide.Glide
import com.elbebex.wms.ads.AdSdk
import com.elbebex.wms.ads.http.NetClient
import com.elbebex.wms.ads.http.dcReport
import com.elbebex.wms.ads.iinterface.AdCallback
import com.elbebex.wms.ads.iinterface.IContract
import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.executor
import com.elbebex.wms.ads.util.getRealUrl
import com.elbebex.wms.ads.util.logD
import com.elbebex.wms.ads.util.postOnMainThread
import com.jaltabex.ssp.openrtb.AdxRspProto

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AdStrategyModel : IContract.IAdModel<MutableList<AdxRspProto.Adspace>> {

    internal var funId: String? = null

    fun setFunId(funId: String?) {
        this.funId = funId
    }
    var pageUrl: String? = null

    override fun loadAd(adUnitId: String?, thirdId: String?, reqId: String?, sdkDebug: String?, callback: AdCallback<MutableList<AdxRspProto.Adspace>>?) {

        // A null or empty unit id returns without ever calling the callback.
        if (adUnitId.isNullOrEmpty()) {
            return
        }
        NetClient.getInstance().post(adUnitId, funId, reqId, pageUrl, object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                // Every failure reaches the callback with code 100001 and the exception message,
                // posted to the main thread.
                postOnMainThread { callback?.loadFailed(100001, e?.message) }
            }

            override fun onResponse(call: Call, response: Response?) {
                if (response == null) {
                    // Calling onFailure directly keeps failure reporting in one place, including
                    // the main-thread post.
                    onFailure(call, IOException("AdStrategy Response is null"))
                    return
                }
                val body = response.body()
                if (body == null) {
                    onFailure(call, IOException("AdStrategy ResponseBody is null"))
                    return
                }
                val bytes = body.bytes()
                if (bytes.isEmpty()) {
                    onFailure(call, IOException("AdStrategy responseBody.bytes() is null"))
                    return
                }
                val adSpaces = try {
                    // A malformed payload throws a protobuf parse exception, which is an
                    // IOException, so it becomes a failure here.
                    AdxRspProto.AdResponse.parseFrom(bytes).adspacesList
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                if (adSpaces.isNullOrEmpty()) {
                    onFailure(call, IOException("AdStrategy data adSpaces is null"))
                    return
                }

                if (AdSdk.getInstance().isDebugOn) logD(adSpaces.toString(), "AdStrategy")

                //加载imageUrls
                if (adSpaces.size > 0 && adSpaces[0].preloadMaterialCount > 0) {
                    val adSpace = adSpaces[0]
                    //有预缓存数据上报dc
                    dcReport(adUnitId, "cache", "w")
                    cacheWkSplashImage(adSpace.preloadMaterialList)
                }
                // Success is posted without waiting for the image downloads, which keep running on
                // the executor.
                postOnMainThread {
                    callback?.loadSuccess(adSpaces)
                }
            }
        })
    }

    /**
     * 预缓存wk开屏图
     *
     * @param imageUrlList
     */
    internal fun cacheWkSplashImage(imageUrlList: MutableList<String>) {
        // With no context set, nothing is downloaded or saved.
        AdSdk.getInstance().context?.run {
            for (url in imageUrlList) {
                // Each URL gets its own task, and get() blocks that worker thread until Glide
                // finishes the download.
                executor.submit {
                    val file: File = Glide.with(this).downloadOnly().load(getRealUrl(url)).submit().get()
                    // The file path is saved under the resolved URL, the same value that was
                    // handed to Glide.
                    SpUtil.saveValue(getRealUrl(url), file.absolutePath)
                }
            }
        }
    }
}
