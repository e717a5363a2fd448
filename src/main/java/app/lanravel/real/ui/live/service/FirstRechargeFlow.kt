/*
 * Cold Flow decorator: each collect subscribes to the source through a FirstRechargeCollector, so
 * repository updates happen only while the flow is being collected.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import recharge.FirstRechargeInfo

/**
 * 首充信息Flow
 */
class FirstRechargeFlow(
    private val source: Flow<FirstRechargeInfo>,
    private val repository: LiveManagerRepository
) : Flow<FirstRechargeInfo> {
    
    override suspend fun collect(collector: FlowCollector<FirstRechargeInfo>) {
        source.collect(FirstRechargeCollector(collector, repository))
    }
}
