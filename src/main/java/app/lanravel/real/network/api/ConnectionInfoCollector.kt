/*
 * Maps each response to an RtcConnectionInfo by parsing the whole body with
 * ResponseParser.parseOrThrow. The result is forwarded unchanged, with no field read or checked
 * here.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import live.model.RtcConnectionInfo
import okhttp3.Response

internal class ConnectionInfoCollector(private val collector: FlowCollector<RtcConnectionInfo>) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val rtcConnectionInfo = ResponseParser.instance.parseOrThrow(value, RtcConnectionInfo::class.java)
        collector.emit(rtcConnectionInfo)
    }
}
