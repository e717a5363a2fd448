/*
 * Wraps a downstream collector, parsing each value into UserSearchResult before passing it on.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import api.ResponseParser
import app.decor.UserSearchResult

class SearchUsersCollector<T>(@JvmField val collector: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a Response throws ClassCastException.
        val parseOrThrow = ResponseParser
            .parseOrThrow(value as Response, UserSearchResult::class.java)
        collector.emit(parseOrThrow)
    }
}
