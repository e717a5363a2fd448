/*
 * Yields the host activity's default view-model factory; requireActivity throws when the fragment
 * has no attached activity.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelsDefault3(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
