/*
 * Turns a flow of raw Responses into a Flow<Unit> by collecting it through
 * KickOutLiveUserCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class KickOutLiveUserFlow(
    private val flow: Flow<Response>
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(KickOutLiveUserCollector(collector))
    }
}
