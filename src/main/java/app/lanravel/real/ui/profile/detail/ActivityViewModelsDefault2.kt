/*
 * Supplies view-model creation extras: the producer's result when it is non-null, otherwise the
 * host activity's default extras.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelsDefault2(val extrasProducer: (() -> CreationExtras?)?, val fragment: Fragment) : () ->
        CreationExtras {
    override fun invoke(): CreationExtras = ((extrasProducer?.invoke()) ?: (fragment.requireActivity().defaultViewModelCreationExtras))
}
