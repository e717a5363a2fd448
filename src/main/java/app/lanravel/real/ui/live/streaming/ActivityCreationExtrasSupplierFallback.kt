/*
 * Creation extras come from the producer when it exists and returns non-null.
 */
package app.lanravel.real.ui.live.streaming

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasSupplierFallback(
    private val producer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    /**
     * Otherwise the activity's defaults are read, and requireActivity throws if the fragment is
     * detached.
     */
    override fun invoke(): CreationExtras =
        producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
