package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserInviterCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        // The response is checked but carries no result; Unit is passed on.
        ResponseParser.instance.checkResponse(value, Unit::class.java)
        // Reached only after the check returns, so a throw there emits nothing downstream.
        collector.emit(Unit)
    }
}
