package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.WkAdModel

/**
 * Each call builds a new WkAdModel, so no instance is shared.
 */
internal object WkAdModelInitializer : () -> WkAdModel {
    override fun invoke(): WkAdModel {
        return WkAdModel()
    }
}
