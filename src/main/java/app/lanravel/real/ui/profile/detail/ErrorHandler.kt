/*
 * Reacts to a failure in a user-profile flow by showing a newly created loading dialog on the
 * profile fragment's parent fragment manager.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorHandler(val fragment: ProfileFragment) {
    suspend operator fun invoke(collector: FlowCollector<UserProfile>, e: Throwable?) {
        LoadingDialogFragment.create().show2(fragment.parentFragmentManager)
    }
}
