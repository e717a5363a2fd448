/*
 * Catch handler for the polling flow that prints the stack trace and emits nothing, so the flow
 * then completes.
 */
package app.lanravel.real.ui.live.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingPollErrorLogger : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, cause: Throwable) {
        cause.printStackTrace()
    }
}
