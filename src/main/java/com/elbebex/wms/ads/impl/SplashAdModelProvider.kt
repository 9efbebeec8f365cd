/*
 * Factory that builds a new AdCacheModel on every invocation.
 */
package com.elbebex.wms.ads.impl

/**
 * 开屏广告模型，存放加载cache
 */
internal object SplashAdModelProvider : () -> AdCacheModel {
    override fun invoke(): AdCacheModel {
        return AdCacheModel()
    }
}
