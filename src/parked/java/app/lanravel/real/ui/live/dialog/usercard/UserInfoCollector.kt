/*
 * Applies each emitted profile to the dialog, then refreshes the card, ban and comment-block
 * buttons, follow and gift sections, and honor users.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import kotlinx.coroutines.flow.FlowCollector

/**
 * LiveUserCardDialog 中 fetchLiveUser 的收集者，收到目标用户后依次更新所关联的
 * UI 段。
 */
internal class UserInfoCollector(
    private val dialog: LiveUserCardDialog
) : FlowCollector<UserProfile> {
    override suspend fun emit(user: UserProfile) {
        // Stored before any refresh call, so each refresh runs with the new profile already set on
        // the dialog.
        dialog.targetUser = user
        dialog.refreshUserCard()
        dialog.refreshBanButton()
        dialog.refreshCommentBlockButton()
        dialog.refreshFollowSection()
        dialog.refreshGiftSection()
        dialog.honorHelper.updateUsers(dialog.users)
    }
}
