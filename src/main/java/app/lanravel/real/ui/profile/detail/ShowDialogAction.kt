/*
 * Each invocation calls ReportFragment.launch with the profile fragment's activity;
 * requireActivity throws if detached.
 */
package app.lanravel.real.ui.profile.detail

import report.ReportFragment

internal class ShowDialogAction(val fragment: ProfileFragment) : () -> Unit {
    fun showDialog() {
        ReportFragment.launch(fragment.requireActivity())
    }
    override fun invoke(): Unit = showDialog()
}
