package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.impl.AdCacheModel

/**
 * Returns a new AdCacheModel on every call, so no instance is shared.
 */
internal object AdCacheModelFactory : () -> AdCacheModel {
    override fun invoke(): AdCacheModel {
        return AdCacheModel()
    }

}
