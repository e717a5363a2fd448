/*
 * Routes a URL string through the deep link router using the fragment's context, and
 * requireContext throws when the fragment is detached.
 */
package app.lanravel.real.ui.live.streaming

import android.net.Uri
import app.session.DeepLinkRouter

internal class LiveStreamingUrlOpener(
    private val fragment: LiveStreamingFragment
) : (String) -> Unit {

    override fun invoke(url: String) {
        DeepLinkRouter.handleDeepLink(
            fragment.requireContext(),
            Uri.parse(url)
        )
    }
}
