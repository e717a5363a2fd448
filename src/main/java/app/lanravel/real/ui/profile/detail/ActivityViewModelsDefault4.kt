/*
 * Yields the view-model store of the fragment's host activity, looked up through requireActivity
 * on every call.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelsDefault4(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
