/*
 * Handles an unblock result. Each emitted profile replaces the repository's target user before the
 * unblock toast appears, so the repository is updated first.
 */
package app.lanravel.real.ui.profile.detail

import app.lanravel.real.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.ToastUtils
import app.decor.UserProfile

/**
 * 更新 repository 中的目标用户，并提示 unblock。
 */
class UnblockCollector(private val fragment: ProfileFragment) : FlowCollector<UserProfile> {

    override suspend fun emit(value: UserProfile) = handleUnblock(value)

    suspend fun handleUnblock(user: UserProfile) {
        fragment.repository.targetUser = user
        ToastUtils.showResToast(R.string.unblock)
    }
}
