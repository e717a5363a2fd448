/*
 * Ignores the message and only refreshes the fragment's loading state.
 */
package app.lanravel.real.ui.profile.detail

class RefreshOnToast(
    private val fragment: ProfileFragment,
) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.loadingState.refresh()
    }
}
