package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.FacebookFeedsAdModel

/**
 * Each call builds a new FacebookFeedsAdModel, so no instance is shared between callers.
 */
internal object FacebookFeedsAdModelProvider : () -> FacebookFeedsAdModel {
    override fun invoke(): FacebookFeedsAdModel {
        return FacebookFeedsAdModel()
    }
}
