package m6

/**
 * Counters start at zero and are mutable so each can be updated in place.
 */
data class NotificationAllUnreadCount(
    var answerCount: Int = 0,
    var unlockCount: Int = 0,
    var chatCount: Int = 0,
)
