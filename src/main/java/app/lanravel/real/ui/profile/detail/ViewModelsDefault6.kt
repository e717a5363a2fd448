/*
 * Returns the fragment it was built with on every call.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment

class ViewModelsDefault6(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
