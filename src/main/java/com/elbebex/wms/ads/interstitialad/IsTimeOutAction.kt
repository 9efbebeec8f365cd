package com.elbebex.wms.ads.interstitialad

import com.elbebex.wms.ads.util.SpUtil
import kotlin.jvm.internal.Ref

/**
 * Puts its result into the shared ref, so the caller reads the ref after invoking this.
 */
internal class IsTimeOutAction(
    private val isTimeOut: Ref.BooleanRef,
    private val interstitialAd: InterstitialAd
) : () -> Unit {
    override fun invoke() {
        // Timed out once more than timeLoad ms have passed since the stored load time
        isTimeOut.element = System.currentTimeMillis() - SpUtil.getLong("time_load") > interstitialAd.timeLoad
    }
}
