package app.lanravel.real.network.api

import api.ResponseParser
import invite.UserMyInviteesResult
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserInviteesCollector(
    private val collector: FlowCollector<UserMyInviteesResult>,
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val result = ResponseParser.instance.parseOrThrow(
            response = value,
            type = UserMyInviteesResult::class.java,
        )
        // Reached only after parseOrThrow returns; a throw from it propagates and emits nothing
        // downstream.
        collector.emit(result)
    }
}
