/*
 * Ignores previousIndex; the newly selected index becomes the gift count as is.
 */
package app.lanravel.real.ui.live.gift.panel

internal class IndexSelectLambda(
    private val fragment: LiveGiftPanelFragment
) : (Int, Int) -> Unit {

    override fun invoke(selectedIndex: Int, previousIndex: Int) {
        fragment.updateCount(selectedIndex)
    }
}
