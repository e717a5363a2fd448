/*
 * Sends a back press through the hosting activity's back dispatcher when invoked.
 */
package app.lanravel.real.ui.profile.detail

class BackPressHandler(
    private val fragment: ProfileFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
