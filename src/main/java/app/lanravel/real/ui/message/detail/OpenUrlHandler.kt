/*
 * Parses a tapped action string as a Uri and hands it to DeepLinkRouter with the detail activity.
 */
package app.lanravel.real.ui.message.detail

import android.net.Uri
import app.session.DeepLinkRouter

class OpenUrlHandler(
    private val activity: MessageDetailActivity
) : (String) -> Unit {
    override fun invoke(url: String) {
        DeepLinkRouter.handleDeepLink(activity, Uri.parse(url))
    }
}
