/*
 * Wraps a response flow so that each response, once its envelope parses, becomes a single Unit
 * emission for the collector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class CheckLiveUnlockChatFlow(
    private val source: Flow<Response>,
) : Flow<Unit> {
    public override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(CheckLiveUnlockChatCollector(collector))
    }
}
