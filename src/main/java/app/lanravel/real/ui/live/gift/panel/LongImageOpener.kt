/*
 * Opens the long image screen for the given URL on the fragment's activity.
 */
package app.lanravel.real.ui.live.gift.panel

import ui.LongImageFragment

internal class LongImageOpener(
    private val fragment: LiveGiftPanelFragment
) : (String) -> Unit {

    override fun invoke(longImageUrl: String) {
        LongImageFragment.start(fragment.requireActivity(), longImageUrl)
    }
}
