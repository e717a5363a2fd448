package app.lanravel.real.ui.live.gift.panel

import app.live.gift2.GiftPanelPagerAdapter

internal class DefaultGiftResetter(
    private val fragment: LiveGiftPanelFragment
) : (String) -> Unit {

    /**
     * The token is ignored; tabs become only the default category.
     */
    override fun invoke(token: String) {
        fragment.onGiftTabsUpdated(arrayListOf(GiftPanelPagerAdapter.defaultCategory()))
    }
}
