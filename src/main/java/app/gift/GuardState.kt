/*
 * Models whether there is a guard: either no guard, or exactly one guard user.
 */
package app.gift

import app.decor.UserProfile

sealed class GuardState {
    data object Empty : GuardState()
    data class Guard(val user: UserProfile) : GuardState()
}
