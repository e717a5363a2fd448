/*
 * Returns the hosting activity's view model store, so the fragment shares view model instances
 * with its activity.
 */
package app.lanravel.real.ui.live.streaming

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSupplier(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
