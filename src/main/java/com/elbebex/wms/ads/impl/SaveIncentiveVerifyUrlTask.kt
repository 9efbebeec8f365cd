/*
 * When invoked, stores the given incentive verify URL in SpUtil under a fixed key.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.util.SpUtil

internal class SaveIncentiveVerifyUrlTask(private val url: String) : () -> Unit {
    override fun invoke() {
        SpUtil.saveValue("incentive_verify_url", url)
    }
}
