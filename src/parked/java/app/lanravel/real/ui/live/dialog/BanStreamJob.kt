/*
 * Sends one stream-ban change, gives BanToast to handleError, and collects the results into
 * BanStreamCollector.
 */
package app.lanravel.real.ui.live.dialog

import app.lanravel.real.network.api.LiveApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

import q5.handleError

internal suspend fun banStreamJob(
    liveUuid: String,
    targetUuid: String,
    isAdd: Boolean,
    dialog: LiveUserCardDialog
) {
    // flowOn moves only the request to IO, so the collector's dialog updates run on the caller's
    // dispatcher.
    LiveApi.setBanStream(liveUuid, targetUuid, isAdd).flowOn(Dispatchers.IO)
        .handleError(BanToast.instance).collect(BanStreamCollector(dialog))
}
