package colive

import app.decor.UserProfile
import com.alibaba.fastjson.annotation.JSONField
import invite.InvitationItem

/**
 * An invitation to go on the mic of a live, with the inviting user and the invited one.
 */
class CoLiveInviteInfo(
    @JSONField(name = "invitation")
    var invitation: InvitationItem = InvitationItem(),
    @JSONField(name = "user")
    var user: UserProfile = UserProfile(),
    @JSONField(name = "to_user")
    var toUser: UserProfile = UserProfile(),
) {
    @get:JSONField(serialize = false, deserialize = false)
    val inviter: UserProfile
        get() = user
}
