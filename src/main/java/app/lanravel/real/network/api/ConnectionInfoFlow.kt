/*
 * Turns a response flow into a connection-info flow. The wrapper does nothing until it is
 * collected, and then it routes every upstream response through a ConnectionInfoCollector.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.model.RtcConnectionInfo
import okhttp3.Response

fun Flow<Response>.toConnectionInfoFlow(): Flow<RtcConnectionInfo> {
    return ConnectionInfoFlow(this)
}

private class ConnectionInfoFlow(private val flow: Flow<Response>) : Flow<RtcConnectionInfo> {

    override suspend fun collect(collector: FlowCollector<RtcConnectionInfo>) {
        flow.collect(ConnectionInfoCollector(collector))
    }
}
