/*
 * Hands back the host activity's ViewModelStore, so ViewModels obtained through it are shared at
 * activity scope.
 */
package app.lanravel.real.ui.live.gift.panel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

// NOTE: fragment activity ViewModelStore
internal class ActivityViewModelStoreGetter(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
