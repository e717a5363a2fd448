/*
 * Adapts a flow of HTTP responses into a flow of background image lists, with one list per
 * response, parsed only while collect runs.
 */
package app.lanravel.real.network.api

import background.BackgroundImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Response

class BackgroundImagesFlow(
    private val source: Flow<Response>,
) : Flow<List<BackgroundImage>> {
    public override suspend fun collect(collector: FlowCollector<List<BackgroundImage>>) {
        source.collect(
            BackgroundImagesCollector(
                collector = collector,
            ),
        )
    }
}
