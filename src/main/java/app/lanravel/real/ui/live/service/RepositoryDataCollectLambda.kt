/*
 * Collects the repository's first-recharge flow, with upstream work on the IO dispatcher, and
 * hands each value to the view model through RepositoryDataForwarder.
 */
package app.lanravel.real.ui.live.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import liveroom2.LiveStreamViewModel

class RepositoryDataCollectLambda(
    private val repository: LiveManagerRepository,
    private val viewModel: LiveStreamViewModel
) {
    suspend fun invoke() {
        // catch sits after flowOn, so upstream failures are printed and end collection quietly;
        // exceptions thrown inside the collector are not caught.
        repository.getFirstRechargeFlow()
            .flowOn(Dispatchers.IO)
            .catch { RepositoryDataErrorLogger.invoke(it) }
            .collect(RepositoryDataForwarder(viewModel))
    }
}
