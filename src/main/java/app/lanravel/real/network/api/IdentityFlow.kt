/*
 * Maps a Flow of OkHttp responses to IdCard values by collecting source through a fresh
 * IdentityMapCollector on every collect call.
 */
package app.lanravel.real.network.api

import app.decor.IdCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class IdentityFlow(private val source: Flow<Response>) : Flow<IdCard> {
    override suspend fun collect(collector: FlowCollector<IdCard>) {
        source.collect(IdentityMapCollector(collector))
    }
}
