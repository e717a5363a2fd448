/*
 * Sends a message on the IO dispatcher behind a loading dialog; errors go to a toast handler and
 * success refreshes the given user's profile.
 */
package app.lanravel.real.ui.live.streaming

import app.flow.catchNetworkWithCallback
import fg.LoadingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

suspend fun LiveStreamingFragment.repositoryRequestCoroutine(
    message: String,
    userId: String,
) {
    LoadingDialogFragment.create().show2(parentFragmentManager)
    repository.sendMessage(message).flowOn(Dispatchers.IO)
        .catchNetworkWithCallback(StreamErrorToastHandler(fragment = this))
        .collect(StreamStatusCollector(fragment = this, userId = userId))
}
