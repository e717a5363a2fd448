/*
 * Flow collector that discards each Unit value, so a flow runs only for its side effects.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.flow.FlowCollector

object NoOpFlowCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
    }
}
