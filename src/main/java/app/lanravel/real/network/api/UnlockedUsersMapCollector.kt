/*
 * Parses each response into a UserPageResult with parse rather than parseEnvelope and emits the
 * parsed page downstream.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.UserPageResult
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

internal class UnlockedUsersMapCollector(
    private val collector: FlowCollector<UserPageResult>,
): FlowCollector<Response> {
    override suspend fun emit(response: Response) {
        collector.emit(ResponseParser.instance.parse(response, UserPageResult::class.java))
    }
}
