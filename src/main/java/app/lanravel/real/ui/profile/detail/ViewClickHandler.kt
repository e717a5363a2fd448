/*
 * Opens the fragment's more menu, passing the clicked view along to showMoreMenu.
 */
package app.lanravel.real.ui.profile.detail

import android.view.View

class ViewClickHandler(
    private val fragment: ProfileFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.showMoreMenu(view)
    }
}
