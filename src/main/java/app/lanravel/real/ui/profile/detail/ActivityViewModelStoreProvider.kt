/*
 * Returns the hosting activity's ViewModelStore on each call, so view models fetched through it
 * are activity-scoped.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
