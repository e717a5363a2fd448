/*
 * Turns a response Flow into a Flow of the logged-in UserProfile, collecting the source through a
 * LoginUserInfoCollector on every collect.
 */
package app.lanravel.real.network.api

import app.decor.UserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class LoginUserInfoFlow(private val source: Flow<Response>) : Flow<UserProfile> {
    override suspend fun collect(collector: FlowCollector<UserProfile>) {
        source.collect(LoginUserInfoCollector(collector))
    }
}
