/*
 * Replaces the stored ad configurations. All rows at AdConfigTable's content URI are deleted
 * first. Each config with a non-empty adspaceid is then inserted and passed to
 * InitContractImpl.updateAdStrategy, and configs without one are dropped.
 */
package com.elbebex.wms.ads.impl

import android.content.Context
import com.elbebex.wms.ads.database.insertToDatabase
import com.elbebex.wms.ads.database.table.AdConfigTable
import com.jaltabex.ssp.adconfig.AdSourceConfigOuterClass

internal class UpdateAdConfigsTask(
    private val context: Context,
    private val configs: List<AdSourceConfigOuterClass.AdSourceConfig.Config>
) : () -> Unit {
    override fun invoke() {
        context.contentResolver?.delete(AdConfigTable.TableInfo.CONTENT_URI, null, null)
        configs.forEach {
            if (!it.adspaceid.isNullOrEmpty()) {
                it.insertToDatabase()
                InitContractImpl.updateAdStrategy(it)
            }
        }
    }
}
