package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.flow.FlowCollector

// Failures of the refresh flow are swallowed.
internal suspend fun FlowCollector<Unit>.handleFlowError(e: Throwable){
}
