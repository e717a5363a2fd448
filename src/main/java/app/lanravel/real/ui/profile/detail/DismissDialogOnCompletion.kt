/*
 * Dismisses the loading dialog through the profile fragment's parent fragment manager on every
 * call, whatever the collector or cause.
 */
package app.lanravel.real.ui.profile.detail

import fg.LoadingDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import app.decor.UserProfile

/**
 * Flow 结束时关闭加载对话框。
 */
class DismissDialogOnCompletion(private val fragment: ProfileFragment) {

    suspend operator fun invoke(collector: FlowCollector<UserProfile>, cause: Throwable?) {
        LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
    }
}
