package com.elbebex.wms.ads.nativead

import com.elbebex.wms.ads.impl.WkAdModel

internal object WkAdModelProvider : () -> WkAdModel {
    override fun invoke(): WkAdModel {
        return WkAdModel()
    }
}
