/*
 * Parses each HTTP response into a UserSearchResult and passes it to the wrapped collector, one
 * result per response.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.UserSearchResult
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class UserInviteesCollector(
    private val collector: FlowCollector<UserSearchResult>,
) : FlowCollector<Response> {

    override suspend fun emit(value: Response) {
        val result = ResponseParser.instance.parseOrThrow(
            response = value,
            type = UserSearchResult::class.java,
        )
        // The result is emitted only after parsing returns, so a parse that throws sends nothing
        // downstream.
        collector.emit(result)
    }
}
