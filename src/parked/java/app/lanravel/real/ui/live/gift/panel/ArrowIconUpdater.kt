package app.lanravel.real.ui.live.gift.panel

import app.lanravel.real.R
import li.etc.skywidget.button.SkyButton

internal class ArrowIconUpdater(
    private val fragment: LiveGiftPanelFragment
) : () -> Unit {

    /**
     * Every call passes countView with the same arrow drawable and fixed arguments.
     */
    override fun invoke() {
        SkyButton.D(
            fragment.bindingOf.countView,
            R.drawable.ic_theme_arrow_top,
            0,
            0,
            null,
            null,
            30,
            null
        )
    }
}
