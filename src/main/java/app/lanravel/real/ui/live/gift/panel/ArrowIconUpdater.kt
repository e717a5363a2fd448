/*
 * Sets the count view's second icon to the upward arrow drawable each time it is invoked.
 */
package app.lanravel.real.ui.live.gift.panel

import app.lanravel.real.R
import li.etc.skywidget.button.SkyButton

internal class ArrowIconUpdater(
    private val fragment: LiveGiftPanelFragment
) : () -> Unit {

    override fun invoke() {
        fragment.binding.countView.setIcon2(R.drawable.ic_theme_arrow_top)
    }
}
