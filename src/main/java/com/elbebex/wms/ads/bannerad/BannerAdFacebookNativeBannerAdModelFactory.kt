package com.elbebex.wms.ads.bannerad

import com.elbebex.wms.ads.impl.FacebookNativeBannerAdModel

/**
 * Returns a new FacebookNativeBannerAdModel on every call; nothing is cached here.
 */
internal object BannerAdFacebookNativeBannerAdModelFactory : () -> FacebookNativeBannerAdModel {
    override fun invoke() = FacebookNativeBannerAdModel()
}
