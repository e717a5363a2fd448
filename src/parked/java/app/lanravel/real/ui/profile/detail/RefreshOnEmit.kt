/*
 * On each emitted value, refreshes the fragment's loading state first and then calls
 * refreshBindings; the emitted value itself is ignored.
 */
package app.lanravel.real.ui.profile.detail

import kotlinx.coroutines.flow.FlowCollector

class RefreshOnEmit(
    private val fragment: ProfileFragment,
) : FlowCollector<Unit> {
    private suspend fun onSignalReload(value: Unit) {
        fragment.loadingState.refresh()
        fragment.refreshBindings()
    }

    override suspend fun emit(value: Unit) {
        onSignalReload(value)
    }
}
