package requestitem

import app.decor.UserProfile
import invite.RequestItem

/**
 * A co-live request row: the [request], the [user] who sent it and its [target].
 */
class LiveRequestItem(
    val request: RequestItem,
    val user: UserProfile,
    val target: UserProfile,
)
