/*
 * Returns the producer's extras when a producer is given, or else the hosting activity's default
 * view-model creation extras.
 */
package app.lanravel.real.ui.live.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

val activityCreationExtras =
    { extrasProducer: (() -> CreationExtras)?, fragment: Fragment ->
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
