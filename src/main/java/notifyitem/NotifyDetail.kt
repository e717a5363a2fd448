package notifyitem

import app.decor.UserProfile
import notification.Notification
import notification.UnlockRequest

/**
 * An unlock notification with its request and the user who sent it.
 */
class NotifyDetail(
    val notification: Notification,
    val request: UnlockRequest,
    val user: UserProfile,
)
