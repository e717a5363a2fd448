package app.lanravel.real.ui.profile.detail

import android.widget.FrameLayout

class ProfileOverlayShower(
    private val fragment: ProfileFragment,
) : () -> Unit {
    override fun invoke() {
        // The loading popup is anchored to the root view of the fragment's binding.
        val popup = fragment.loadingDialog
        val root: FrameLayout = fragment.binding.getRoot()
        popup.showAtAnchor(root)
    }
}
