package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.AdCacheModel

/**
 * Each call builds a new AdCacheModel, so no instance is shared between callers.
 */
internal object CacheModelProvider : () -> AdCacheModel {
    override fun invoke(): AdCacheModel {
        return AdCacheModel()
    }
}
