package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.FacebookNativeAdModel

/**
 * Each call builds a new FacebookNativeAdModel, so no instance is shared between callers.
 */
internal object FaceBookAdModelProvider : () -> FacebookNativeAdModel {
    override fun invoke(): FacebookNativeAdModel {
        return FacebookNativeAdModel()
    }
}
