/*
 * Opens the live room described by the given composite, starting LiveActivity from the fragment's
 * context.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.ui.live.LiveActivity
import live.model2.LiveComposite

class LiveRoomOpener(
    private val fragment: ProfileFragment,
) : (LiveComposite) -> Unit {
    override fun invoke(liveComposite: LiveComposite) {
        LiveActivity.openWithComposite(fragment.requireContext(), liveComposite)
    }
}
