/*
 * Parses a URL string and routes it as a deep link with the fragment's context.
 */
package app.lanravel.real.ui.live.gift.panel

import android.net.Uri
import app.session.DeepLinkRouter

internal class UrlOpener(
    private val fragment: LiveGiftPanelFragment,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // requireContext throws if the fragment is not attached.
        DeepLinkRouter.handleDeepLink(fragment.requireContext(), Uri.parse(url))
    }
}
