/*
 * Feeds UserUnlockState requests from the static publish into a map kept by each instance, keyed
 * by userUuid.
 */
package app.events

import coroutine.UiScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import g8.VersionedStoreViewModel
import unlock.UserUnlockState

class UnlockRequestEvents : VersionedStoreViewModel<UserUnlockState>() {

    companion object {

        private val unlockRequests: MutableSharedFlow<UserUnlockState> = MutableSharedFlow()

        fun publish(unlockRequestModel: UserUnlockState) {
            // With no replay or buffer, emit waits for current subscribers, and a value sent while
            // none are collecting is lost.
            UiScope.launch {
                unlockRequests.emit(unlockRequestModel)
            }
        }
    }

    init {
        bindEvents(
            store = VersionedMap { value: UserUnlockState, map: MutableMap<String, UserUnlockState> ->
                map[value.userUuid] = value
            },
            eventFlow = unlockRequests
        )
    }
}
