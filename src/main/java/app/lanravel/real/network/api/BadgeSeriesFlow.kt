/*
 * Maps a Flow of OkHttp responses to BadgeProgress: each collect wraps the collector in a
 * BadgeSeriesMapCollector and collects source through it.
 */
package app.lanravel.real.network.api

import app.decor.BadgeProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class BadgeSeriesFlow(private val source: Flow<Response>) : Flow<BadgeProgress> {
    override suspend fun collect(collector: FlowCollector<BadgeProgress>) {
        source.collect(BadgeSeriesMapCollector(collector))
    }
}
