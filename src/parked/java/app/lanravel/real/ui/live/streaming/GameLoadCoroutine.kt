/*
 * Sends a message on the IO dispatcher behind a loading dialog, routing network errors to a toast
 * handler and success to the refresh collector.
 */
package app.lanravel.real.ui.live.streaming

import app.flow.catchNetworkWithCallback
import fg.LoadingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun LiveStreamingFragment.refreshCoroutine(message: String) {
    LoadingDialogFragment.create().show2(parentFragmentManager)
    repository.sendMessage(message).flowOn(Dispatchers.IO)
        .catchNetworkWithCallback(RefreshErrorToastHandler(fragment = this))
        .collect(RefreshCollector(fragment = this))
}
