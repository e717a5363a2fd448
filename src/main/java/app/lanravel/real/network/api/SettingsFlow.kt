/*
 * Exposes a Response flow as a Flow of NotificationSettings. Each collection hands
 * SettingsMapCollector the downstream collector and pulls every upstream response through it.
 */
package app.lanravel.real.network.api

import app.decor.NotificationSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class SettingsFlow(private val source: Flow<Response>) : Flow<NotificationSettings> {
    override suspend fun collect(collector: FlowCollector<NotificationSettings>) {
        source.collect(SettingsMapCollector(collector))
    }
}
