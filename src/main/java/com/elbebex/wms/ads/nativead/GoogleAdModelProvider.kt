package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.GoogleNativeAdModel

/**
 * Each call builds a new GoogleNativeAdModel, so no instance is shared between callers.
 */
internal object GoogleAdModelProvider : () -> GoogleNativeAdModel {
    override fun invoke(): GoogleNativeAdModel {
        return GoogleNativeAdModel()
    }
}
