/*
 * Wraps a Response flow as a Flow of Unit, giving each collection an InvitationCollector around
 * the downstream collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class InvitationFlow(
    private val source: Flow<Response>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(InvitationCollector(collector))
    }
}
