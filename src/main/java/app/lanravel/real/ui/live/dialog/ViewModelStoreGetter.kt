/*
 * Gives a fragment its hosting activity's view-model store, so view models are shared across the
 * activity.
 */
package app.lanravel.real.ui.live.dialog

import androidx.fragment.app.Fragment

val activityViewModelStore = { fragment: Fragment ->
    fragment.requireActivity().viewModelStore
}
