package app.lanravel.real.ui.live.gift.panel

import app.live.gift2.GiftPanelPagerAdapter

internal class DefaultGiftResetter(
    private val fragment: LiveGiftPanelFragment
) : (String) -> Unit {

    /**
     * The message is ignored; the tabs become the backpack tab alone.
     */
    override fun invoke(token: String) {
        fragment.setupGiftTabs(arrayListOf(GiftPanelPagerAdapter.backpackTab()))
    }
}
