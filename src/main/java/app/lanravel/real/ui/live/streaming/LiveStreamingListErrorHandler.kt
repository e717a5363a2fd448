/*
 * Catch handler for the live list flow that swallows any error, emitting nothing and logging
 * nothing.
 */
package app.lanravel.real.ui.live.streaming

import app.gift.RalmeNoPageComposite
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStreamingListErrorHandler : suspend (FlowCollector<List<RalmeNoPageComposite>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<RalmeNoPageComposite>>, cause: Throwable) {
    }
}
