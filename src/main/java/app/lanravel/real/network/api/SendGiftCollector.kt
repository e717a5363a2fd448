/*
 * Maps each gift send response to Unit once envelope parsing returns.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class SendGiftCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        // The parsed value is discarded; Unit follows only after this call returns.
        ResponseParser.instance.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }

}
