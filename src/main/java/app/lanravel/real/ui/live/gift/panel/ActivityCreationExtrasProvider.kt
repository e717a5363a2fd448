/*
 * Supplies ViewModel creation extras, using the given producer's result when it is present and
 * non-null, else the host activity's defaults.
 */
package app.lanravel.real.ui.live.gift.panel

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(
    private val producer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
