/*
 * Suspends for ten seconds, then emits a single Unit to the given collector.
 */
package app.lanravel.real.ui.live.gift.panel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal object DelayedEmitter {
    suspend fun run(collector: FlowCollector<Unit>) {
        // The delay is in milliseconds, and cancelling during the wait means nothing is emitted.
        delay(10000)
        collector.emit(Unit)
    }
}
