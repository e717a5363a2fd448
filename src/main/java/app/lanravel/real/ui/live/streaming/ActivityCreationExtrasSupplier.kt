/*
 * Supplies creation extras for a view model scoped to the fragment's activity, preferring a
 * non-null result from the given producer.
 */
package app.lanravel.real.ui.live.streaming

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasSupplier(
    private val producer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras =
        producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
