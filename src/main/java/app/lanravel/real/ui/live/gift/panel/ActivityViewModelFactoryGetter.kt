/*
 * Returns the host activity's default ViewModel factory; requireActivity throws if the fragment is
 * not attached to an activity.
 */
package app.lanravel.real.ui.live.gift.panel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// NOTE: fragment activity ViewModel Factory
internal class ActivityViewModelFactoryGetter(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
