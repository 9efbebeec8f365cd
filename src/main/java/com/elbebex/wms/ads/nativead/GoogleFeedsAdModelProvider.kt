package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.GoogleFeedsAdModel

/**
 * Each call builds a new GoogleFeedsAdModel, so no instance is shared between callers.
 */
internal object GoogleFeedsAdModelProvider : () -> GoogleFeedsAdModel {
    override fun invoke(): GoogleFeedsAdModel {
        return GoogleFeedsAdModel()
    }
}
