/*
 * Returns the fragment given at construction, unchanged, on every call.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment

class ViewModelsDefault1(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
