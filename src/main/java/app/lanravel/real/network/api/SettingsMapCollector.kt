/*
 * Casts each upstream value to an OkHttp Response, parses it into NotificationSettings with
 * parseOrThrow, and emits it downstream, returning only after the wrapped collector does.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.NotificationSettings
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class SettingsMapCollector<T>(private val collector: FlowCollector<NotificationSettings>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val settings = ResponseParser.instance.parseOrThrow(value as Response, NotificationSettings::class.java)
        collector.emit(settings)
    }
}
