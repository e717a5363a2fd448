/*
 * Fetches a Boolean live state for the repository's live UUID on the IO dispatcher and turns it
 * into one listener callback. Network errors show a toast and call neither.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.network.api.LiveApi
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import app.util.ToastUtils

private suspend fun LiveStreamingFragment.loadLiveState(listener: LiveStreamingFragment.EndLiveListener) {
    LiveApi.fetchLiveState(repository.liveUuid)
        .flowOn(Dispatchers.IO)
        .catchNetworkWithCallback {
            ToastUtils.showMessage(it)
        }
        .collect {
            // True goes to the end-live dialog path and false to the exit request, once per
            // emitted value.
            if (it) {
                listener.onEndLiveDialogClicked()
            } else {
                listener.onExitRequestClicked()
            }
        }
}
