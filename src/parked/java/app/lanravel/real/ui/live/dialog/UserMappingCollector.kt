/*
 * Maps each user response to a UserProfile for the downstream collector, first updating the
 * dialog's role and the shared boolean reference.
 */
package app.lanravel.real.ui.live.dialog

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

import app.decor.UserProfile

import response.LiveUserResponse

// 用户映射回调
internal class UserMappingCollector(
    private val target: FlowCollector<UserProfile>,
    private val dialog: LiveUserCardDialog,
    private val ralmeNoRef: Ref.BooleanRef,
) : FlowCollector<LiveUserResponse> {

    override suspend fun emit(value: LiveUserResponse) {
        val roleValue = value.userRoomRole
        // A null or empty role leaves the dialog's current role unchanged.
        if (!roleValue.isNullOrEmpty()) {
            dialog.mRole.value = roleValue
        }
        // This runs on every response, so the reference keeps the most recent response's value.
        ralmeNoRef.element = value.ralmeNoEnabled
        val parsedUser = dialog.parseTargetUser(value)
        target.emit(parsedUser)
    }
}
