/*
 * Collects user profiles, storing each as the repository's target user and then showing the
 * user_block_positive string.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import app.lanravel.real.App
import app.lanravel.real.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.ToastUtils

internal class TargetUserCollector(val fragment: ProfileFragment) : FlowCollector<UserProfile> {
    suspend fun onTargetUser(value: UserProfile) {
        // Each emitted value replaces the previous target user outright.
        fragment.repository.targetUser = value
        ToastUtils.instance.showMessage(App.context.getString(R.string.user_block_positive))
    }
    override suspend fun emit(value: UserProfile) {
        onTargetUser(value)
    }
}
