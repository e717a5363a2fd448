package live.model2

import app.decor.UserProfile
import honor.LiveLevelInfo

/**
 * A user shown as a card in a live room's honor-guest list, with the user's level there.
 */
class UserCardItem(
    val user: UserProfile,
    val levelInfo: LiveLevelInfo,
)
