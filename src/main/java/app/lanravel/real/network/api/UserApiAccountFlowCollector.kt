/*
 * Parses each upstream value as an AccountInfo through ResponseParser and passes the result to the
 * wrapped collector.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import model.AccountInfo

class UserApiAccountFlowCollector<T>(
    private val collector: FlowCollector<AccountInfo>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is not checked against Response, so a value of any other type throws
        // ClassCastException here.
        val it = value as Response
        val result = ResponseParser.instance.parse(it, AccountInfo::class.java)
        collector.emit(result)
    }
}
