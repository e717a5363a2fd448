/*
 * Requests the room's user card on the IO dispatcher, passes messageLogger to catchWithMessage,
 * and refreshes the dialog on each emission.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.network.api.LiveApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import q5.catchWithMessage

suspend fun loadUserCard(roomID: String, dialog: LiveUserCardDialog) {
    LiveApi.requestUserCard(roomID).flowOn(Dispatchers.IO).catchWithMessage(messageLogger).collect(RefreshCollector(dialog))
}
