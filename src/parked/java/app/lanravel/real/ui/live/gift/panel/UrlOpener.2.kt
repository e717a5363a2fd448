package app.lanravel.real.ui.live.gift.panel

import android.net.Uri
import app.session.DeepLinkRouter

internal class UrlOpener(
    private val fragment: LiveGiftPanelFragment
) : (String) -> Unit {

    override fun invoke(url: String) {
        // requireContext throws if the fragment is not attached.
        val context = fragment.requireContext()
        val uri = Uri.parse(url)
        DeepLinkRouter.handleDeepLink(context, uri)
    }
}
