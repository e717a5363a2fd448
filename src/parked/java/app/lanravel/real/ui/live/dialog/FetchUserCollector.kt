/*
 * Stores the fetched profile on the dialog, then redraws the user details, the ban and comment
 * buttons, the follow info and the gift entries.
 */
package app.lanravel.real.ui.live.dialog

import app.decor.UserProfile

import kotlinx.coroutines.flow.FlowCollector

internal class FetchUserCollector(private val dialog: LiveUserCardDialog) : FlowCollector<UserProfile> {
    override suspend fun emit(value: UserProfile) {
        dialog.targetUser = value
        dialog.refreshUser()
        dialog.refreshBanButton()
        dialog.refreshCommentButton()
        dialog.refreshFollowInfo()
        dialog.refreshGiftEntries()
    }
}
