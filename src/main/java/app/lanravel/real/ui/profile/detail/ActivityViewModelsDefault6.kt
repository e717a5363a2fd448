/*
 * Returns the host activity's defaultViewModelProviderFactory on each call; requireActivity throws
 * if the fragment is detached.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelsDefault6(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
