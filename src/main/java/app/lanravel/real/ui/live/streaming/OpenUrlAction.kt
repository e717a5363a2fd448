/*
 * Opens a URL string through the deep-link router, using the fragment's context, which
 * requireContext demands be attached.
 */
package app.lanravel.real.ui.live.streaming

import android.net.Uri
import app.session.DeepLinkRouter

private class OpenUrlAction(
    private val fragment: LiveStreamingFragment
) : (String) -> Unit {

    override fun invoke(url: String) {
        DeepLinkRouter.handleDeepLink(fragment.requireContext(), Uri.parse(url))
    }
}
