/*
 * Turns each face-verification callback response into a Unit signal, emitted downstream only after
 * ResponseParser.parseEnvelope returns for that response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

/** 解析人脸验证回调响应，解析后发出 Unit。 */
class FaceVerificationCallbackCollector(
    private val collector: FlowCollector<Unit>
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        ResponseParser.parseEnvelope(value, Unit::class.java)
        collector.emit(Unit)
    }
}
