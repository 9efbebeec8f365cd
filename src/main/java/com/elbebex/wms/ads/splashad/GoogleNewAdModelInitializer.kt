package com.elbebex.wms.ads.splashad

import com.elbebex.wms.ads.impl.GoogleNewSplashAdModel

/**
 * Each call builds a new GoogleNewSplashAdModel, so no instance is shared.
 */
internal object GoogleNewAdModelInitializer : () -> GoogleNewSplashAdModel {
    override fun invoke(): GoogleNewSplashAdModel {
        return GoogleNewSplashAdModel()
    }

}
