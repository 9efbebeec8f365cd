/*
 * Factory that builds a new WkAdModel on every invocation.
 */
package com.elbebex.wms.ads.impl

/**
 * 请求Ad接口
 */
internal object WkAdModelProvider : () -> WkAdModel {
    override fun invoke(): WkAdModel {
        return WkAdModel()
    }
}
