/*
 * Suspending flow-error callback that takes a Unit collector and a throwable and does nothing with
 * either.
 */
package app.lanravel.real.ui.message.detail

import kotlinx.coroutines.flow.FlowCollector

internal class LoadFailureHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        e: Throwable,
    ) {
        // Failures are ignored.
    }
}
