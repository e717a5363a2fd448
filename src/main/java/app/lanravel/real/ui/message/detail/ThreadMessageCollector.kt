/*
 * On each polling tick, asks the repository for the latest messages after a cursor taken from the
 * current list, and passes what it loads to ThreadMessagesCollector.
 */
package app.lanravel.real.ui.message.detail

import app.flow.catchNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class ThreadMessageCollector(
    private val activity: MessageDetailActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The cursor is the uuid of the last item's user; it is null when the list is empty or
        // that item has no user.
        val lastMessageId = activity.accessListController.currentItems().lastOrNull()?.user?.uuid
        activity.accessRepository
            .loadLatest(lastMessageId)
            .flowOn(Dispatchers.IO)
            .catchNetwork()
            .collect(ThreadMessagesCollector(activity))
    }
}
