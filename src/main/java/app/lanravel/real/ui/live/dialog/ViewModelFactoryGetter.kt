/*
 * Gives a fragment its hosting activity's default view-model factory; requireActivity throws if
 * the fragment is detached.
 */
package app.lanravel.real.ui.live.dialog

import androidx.fragment.app.Fragment

val activityViewModelFactory = { fragment: Fragment ->
    fragment.requireActivity().defaultViewModelProviderFactory
}
