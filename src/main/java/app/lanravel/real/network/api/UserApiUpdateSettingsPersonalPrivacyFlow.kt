/*
 * Turns a Flow of OkHttp responses into a Flow<Unit> by collecting upstream through
 * UserApiUpdateSettingsPersonalPrivacyCollector on every collect call.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserApiUpdateSettingsPersonalPrivacyFlow(private val flow: Flow<okhttp3.Response>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(UserApiUpdateSettingsPersonalPrivacyCollector(collector))
    }

}
