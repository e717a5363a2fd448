/*
 * Gives response flows toFirstRechargeInfo. Collecting the result sends each upstream response to
 * a FirstRechargeInfoCollector, so downstream gets one nullable offer per response.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import recharge.FirstRechargeInfo
import okhttp3.Response

fun Flow<Response>.toFirstRechargeInfo(): Flow<FirstRechargeInfo?> {
    return FirstRechargeInfoFlow(this)
}

private class FirstRechargeInfoFlow(private val flow: Flow<Response>) : Flow<FirstRechargeInfo?> {

    override suspend fun collect(collector: FlowCollector<FirstRechargeInfo?>) {
        flow.collect(FirstRechargeInfoCollector(collector))
    }
}
