/*
 * Exposes a response flow as a flow of one random live room per response, delegating each emission
 * to NewUserGuideMapCollector.
 */
package app.lanravel.real.network.api

import live.model.LiveRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class NewUserGuideMapFlow(private val flow: Flow<Response>) : Flow<LiveRoom?> {
    override suspend fun collect(collector: FlowCollector<LiveRoom?>) {
        flow.collect(NewUserGuideMapCollector(collector))
    }
}
