/*
 * Returns the hosting activity's default view model factory, read at each call rather than
 * captured when the supplier is built.
 */
package app.lanravel.real.ui.live.streaming

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactorySupplier(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
