/*
 * Every non-null Boolean, whether true or false, starts a fetch of the free backpack gift on the
 * IO dispatcher and then pushes the repository's stored gift to the view model.
 */
package app.lanravel.real.ui.live.streaming

import liveroom2.LiveStreamViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

// Reloads the free backpack gift whenever a non-null value arrives.
private class GiftStateCollector(
    private val fragment: LiveStreamingFragment,
    private val viewModel: LiveStreamViewModel
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Only nullness matters here; the Boolean's value is never read.
        if (value == null) return
        fragment.repository.fetchBackPackFreeGift()
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .collect {
                viewModel.emitFreeGiftChanged(fragment.repository.backPackFreeGift)
            }
    }
}
