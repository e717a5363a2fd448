/*
 * Pairs a user profile with an integer count.
 */
package app.gift

import app.decor.UserProfile

class UserCount(
    val user: UserProfile,
    val count: Int,
)
