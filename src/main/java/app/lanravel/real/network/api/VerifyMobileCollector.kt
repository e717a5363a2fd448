/*
 * Parses each HTTP response into a MobileVerifyResult and hands it to the wrapped collector, one
 * result per response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import verify.MobileVerifyResult

class VerifyMobileCollector(
    private val collector: FlowCollector<MobileVerifyResult>,
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val result = ResponseParser.instance.parseOrThrow(
            response = value,
            type = MobileVerifyResult::class.java,
        )
        // The result is emitted only after parsing returns, so a parse that throws sends nothing
        // downstream.
        collector.emit(result)
    }
}
