/*
 * Prints the stack trace of a failure and emits nothing to the collector it receives.
 */
package app.lanravel.real.ui.live.gift.panel

import kotlinx.coroutines.flow.FlowCollector

internal object DelayedEmitErrorHandler {
    fun run(
        collector: FlowCollector<Unit>,
        error: Throwable,
    ) {
        error.printStackTrace()
    }
}
