/*
 * Flow of the selected secret, produced by passing each source response through
 * SelfSecretMapCollector, which may emit null.
 */
package app.lanravel.real.network.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response
import secret.UserSecret

class SelfSecretMapFlow(
    private val source: Flow<Response>,
) : Flow<UserSecret?> {
    override suspend fun collect(collector: FlowCollector<UserSecret?>) {
        source.collect(SelfSecretMapCollector(collector))
    }
}
