/*
 * Flow collector that passes each first-recharge value straight to the view model, suspending
 * until emitFirstRecharge returns.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector
import recharge.FirstRechargeInfo
import liveroom2.LiveStreamViewModel

class RepositoryDataForwarder(private val viewModel: LiveStreamViewModel) : FlowCollector<FirstRechargeInfo> {
    override suspend fun emit(value: FirstRechargeInfo) {
        viewModel.emitFirstRecharge(value)
    }
}
