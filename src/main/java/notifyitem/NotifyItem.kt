package notifyitem

import app.decor.UserProfile
import notification.Notification

/**
 * A row of the notification list: an unlock request the user can answer, or a plain notice.
 */
sealed class NotifyItem {
    class UnlockNotifyItem(val detail: NotifyDetail) : NotifyItem()

    class PlainNotifyItem(val notification: Notification, val user: UserProfile) : NotifyItem()
}
