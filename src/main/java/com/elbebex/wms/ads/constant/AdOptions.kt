/*
 * Mutable holder of optional native ad options and an ad listener, both null initially.
 */
package com.elbebex.wms.ads.constant

import com.google.android.gms.ads.formats.NativeAdOptions
import com.elbebex.wms.ads.listener.SDKAdListener

class AdOptions {
    var googleNativeAdOptions: NativeAdOptions? = null
    var sdkAdListener: SDKAdListener? = null
}
