package app.lanravel.real.ui.live.gift.panel

import app.gift.model.GiftCategory
import app.live.gift2.GiftPanelPagerAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultGiftPrepender(
    private val fragment: LiveGiftPanelFragment
) : FlowCollector<List<GiftCategory>> {

    override suspend fun emit(it: List<GiftCategory>) {
        // Copies the list so the input is not modified; [A, B] becomes [backpack, A, B], and empty
        // becomes [backpack].
        val categories = it.toMutableList().apply {
            add(0, GiftPanelPagerAdapter.backpackTab())
        }
        fragment.setupGiftTabs(categories)
    }
}
