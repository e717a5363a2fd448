/*
 * Mirrors the user event path on a separate flow: profiles sent through publish land in each
 * instance's map under their uuid, and later ones replace earlier ones.
 */
package app.events

import coroutine.UiScope
import app.decor.UserProfile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import g8.VersionedStoreViewModel

class UserRecordEvents : VersionedStoreViewModel<UserProfile>() {

    companion object {

        /**
         * Default settings keep no replay, so later collectors never get earlier profiles.
         */
        private val userRecords: MutableSharedFlow<UserProfile> = MutableSharedFlow()

        fun publish(newUser: UserProfile) {
            UiScope.launch {
                userRecords.emit(newUser)
            }
        }
    }

    init {
        bindEvents(
            store = VersionedMap { value: UserProfile, map: MutableMap<String, UserProfile> ->
                map[value.uuid] = value
            },
            eventFlow = userRecords
        )
    }
}
