/*
 * Shows the fragment's loading dialog anchored at the root view of the fragment's binding.
 */
package app.lanravel.real.ui.profile.detail


class ProfileOverlayShower(
    private val fragment: ProfileFragment,
) : () -> Unit {
    override fun invoke() {
        val popup = fragment.loadingDialog
        val root = fragment.binding.root
        popup.showAtAnchor(root)
    }
}
