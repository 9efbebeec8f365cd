package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.impl.AdCacheModel

/**
 * Returns a new AdCacheModel on every call, so callers never share one instance.
 */
internal object BannerAdCacheModelFactory : () -> AdCacheModel {
    override fun invoke() = AdCacheModel()
}
