/*
 * Delivers UserProfile updates from publish, through a companion-level shared flow, into a map
 * kept by each instance and keyed by the profile uuid.
 */
package app.events

import coroutine.UiScope
import app.decor.UserProfile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import g8.VersionedStoreViewModel

class UserEvents : VersionedStoreViewModel<UserProfile>() {

    companion object {

        private val userEvents: MutableSharedFlow<UserProfile> = MutableSharedFlow()

        fun publish(newUser: UserProfile) {
            // Launching in UiScope lets publish return at once, before the emit finishes.
            UiScope.launch {
                userEvents.emit(newUser)
            }
        }
    }

    init {
        bindEvents(
            store = VersionedMap { value: UserProfile, map: MutableMap<String, UserProfile> ->
                map[value.uuid] = value
            },
            eventFlow = userEvents
        )
    }
}
