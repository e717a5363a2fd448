/*
 * Looks up the activity's view model store on each call, and requireActivity throws if the
 * fragment is detached.
 */
package app.lanravel.real.ui.live.streaming

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSupplierFallback(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
