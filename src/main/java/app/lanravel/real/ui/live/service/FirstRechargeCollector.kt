/*
 * Forwards each FirstRechargeInfo value downstream after handing it to the repository.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import recharge.FirstRechargeInfo

/**
 * 首充信息收集器
 */
class FirstRechargeCollector(
    private val collector: FlowCollector<FirstRechargeInfo>,
    private val repository: LiveManagerRepository
) : FlowCollector<FirstRechargeInfo> {
    
    override suspend fun emit(value: FirstRechargeInfo) {
        // This runs before emit, so the repository already holds this value when downstream code
        // reacts to it.
        repository.assignFirstRecharges(value)
        collector.emit(value)
    }
}
