package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import g8.VersionedStoreViewModel
import unlock.UserUnlockState

class UnlockStatusEvents : VersionedStoreViewModel<UserUnlockState>() {

    companion object {
        /**
         * Companion-level, so every UnlockStatusEvents instance binds the same flow.
         */
        private val statusEvents: MutableSharedFlow<UserUnlockState> = MutableSharedFlow()
    }

    init {
        bindEvents(
            store = VersionedMap { value: UserUnlockState, map: MutableMap<String, UserUnlockState> ->
                map[value.userUuid] = value
            },
            eventFlow = statusEvents
        )
    }
}
