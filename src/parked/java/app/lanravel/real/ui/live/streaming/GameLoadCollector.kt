/*
 * Receives the login code for a game room and launches that game inside the live. It looks the
 * game up by the requested room id, tags it with the live uuid, then starts it bound to the view
 * lifecycle.
 */
package app.lanravel.real.ui.live.streaming

import app.lanravel.real.R
import app.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector
import app.game.MgRoomCode

/** Starts the game for this live once the login code has been returned. */
class GameLoadCollector(
    private val fragment: LiveStreamingFragment,
    private val mgRoomId: Long,
) : FlowCollector<MgRoomCode> {
    override suspend fun emit(value: MgRoomCode) {
        val game = fragment.gameManager.getGame(mgRoomId)
        // An unknown room id shows an error toast and starts nothing.
        if (game == null) {
            ToastUtils.showMessageRes(R.string.live_game_load_error)
            return
        }
        game.setExtraLiveUuid(fragment.repository.liveUuid)
        // Both the returned room id and the requested one are passed on.
        game.start(
            fragment.requireActivity(),
            fragment.viewLifecycleOwner.lifecycle,
            value.code,
            value.mgRoomId,
            mgRoomId,
            fragment.GameLoadCallback(),
        )
    }
}
