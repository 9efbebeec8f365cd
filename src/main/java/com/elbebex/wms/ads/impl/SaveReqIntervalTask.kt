/*
 * Saves the server's request interval, given as a seconds string, in milliseconds; for example,
 * "30" is stored as 30000. A non-numeric string throws from toLong.
 */
package com.elbebex.wms.ads.impl

import com.elbebex.wms.ads.util.SpUtil
import com.elbebex.wms.ads.util.logE

internal class SaveReqIntervalTask(private val interval: String) : () -> Unit {
    override fun invoke() {
        SpUtil.saveValue("req_interval", interval.toLong() * 1000)
        logE("the server reqInterval is ${interval.toLong() * 1000}")
    }
}
