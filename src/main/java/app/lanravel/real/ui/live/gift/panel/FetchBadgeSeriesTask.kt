/*
 * Waits one second unless immediate, then fetches the "rich" badge series and turns each result
 * into a badge with the fragment's buildLevelBadge. Each badge is then bound to the fragment's
 * rich-level presenter.
 */
package app.lanravel.real.ui.live.gift.panel

import app.lanravel.real.network.api.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class FetchBadgeSeriesTask(
    private val immediate: Boolean,
    private val fragment: LiveGiftPanelFragment,
) {
    suspend fun run() {
        delay(if (immediate) 0L else 1000L)
        UserApi.instance.getUserBadgeSeries("rich")
            .map { fragment.buildLevelBadge(it) }
            .flowOn(Dispatchers.IO)
            .catch { e ->
                e.printStackTrace()
                // An upstream failure is printed and clears the badge by binding null.
                fragment.richLevelPresenter.bindBadge(null)
            }.collect {
                fragment.richLevelPresenter.bindBadge(it)
            }
    }
}
