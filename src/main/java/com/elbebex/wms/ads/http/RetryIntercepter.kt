/*
 * Re-sends a request while its response status is unsuccessful, up to maxRetry extra attempts, and
 * returns the last response.
 */
package com.elbebex.wms.ads.http

import com.elbebex.wms.ads.util.logE
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryIntercepter(var maxRetry: Int) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var retryNum = 0
        val request = chain.request()
        logE("retryNum=$retryNum")
        var response = chain.proceed(request)
        // With maxRetry 5 this makes at most 6 requests. An IOException from proceed is not
        // caught, so it ends the loop and reaches the caller.
        while (!response.isSuccessful && retryNum < maxRetry) {
            retryNum++
            logE("retryNum=$retryNum")
            // The previous response is closed before the request is sent again, so its connection
            // is freed.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
