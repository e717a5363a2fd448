/*
 * Collects user-profile values and republishes each one through UserEvents.publish; emit simply
 * delegates to onUserUpdated.
 */
package app.lanravel.real.ui.profile.detail

import app.decor.UserProfile
import app.events.UserEvents
import kotlinx.coroutines.flow.FlowCollector

internal object StatusCollector : FlowCollector<UserProfile> {
    suspend fun onUserUpdated(value: UserProfile) {
        UserEvents.publish(value)
    }
    override suspend fun emit(value: UserProfile) {
        onUserUpdated(value)
    }
}
