/*
 * Picks creation extras: the optional producer's non-null result wins, else the host activity's
 * defaultViewModelCreationExtras, fetched through requireActivity.
 */
package app.lanravel.real.ui.profile.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelsDefault5(val extrasProducer: (() -> CreationExtras?)?, val fragment: Fragment) : () ->
        CreationExtras {
    override fun invoke(): CreationExtras = ((extrasProducer?.invoke()) ?: (fragment.requireActivity().defaultViewModelCreationExtras))
}
