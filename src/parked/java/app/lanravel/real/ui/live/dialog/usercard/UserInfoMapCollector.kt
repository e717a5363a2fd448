/*
 * Turns room user info into UserProfile values for a downstream collector. Before forwarding each
 * item, it updates the dialog's role and a shared boolean flag.
 */
package app.lanravel.real.ui.live.dialog.usercard

import app.decor.UserProfile
import room.RoomUserInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class UserInfoMapCollector(
    private val collector: FlowCollector<UserProfile>,
    private val dialog: LiveUserCardDialog,
    private val ralmeNoRef: Ref.BooleanRef
) : FlowCollector<RoomUserInfo> {
    override suspend fun emit(value: RoomUserInfo) {
        // A null or empty role skips setRole, so the dialog keeps whatever role it already had.
        if (!value.userRoomRole.isNullOrEmpty()) {
            dialog.setRole(value.userRoomRole!!)
        }
        // Written on every emission, so the flag holds the last item's value.
        ralmeNoRef.element = value.ralmeNoEnabled
        val user = dialog.parseUserResponse(value)
        collector.emit(user)
    }
}
