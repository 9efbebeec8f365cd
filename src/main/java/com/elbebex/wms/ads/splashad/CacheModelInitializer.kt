package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.AdCacheModel

/**
 * Each call builds a new AdCacheModel, so no instance is shared.
 */
internal object CacheModelInitializer : () -> AdCacheModel {
    override fun invoke(): AdCacheModel {
        return AdCacheModel()
    }
}
