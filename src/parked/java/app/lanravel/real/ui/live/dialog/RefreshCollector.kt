/*
 * Ignores each emitted Unit and calls refresh on the dialog.
 */
package app.lanravel.real.ui.live.dialog

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(private val dialog: LiveUserCardDialog) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        dialog.refresh()
    }
}
