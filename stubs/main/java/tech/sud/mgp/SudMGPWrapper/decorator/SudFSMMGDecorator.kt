// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: receives the game's callbacks and hands them to the app's listener, the states
// it knows parsed into their models; any other state is answered with success.
package tech.sud.mgp.SudMGPWrapper.decorator

import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse
import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.sud.mgp.core.ISudFSMMG
import tech.sud.mgp.core.ISudFSMStateHandle

class SudFSMMGDecorator : ISudFSMMG {
    private var listener: SudFSMMGListener? = null

    fun setSudFSMMGListener(listener: SudFSMMGListener?) {
        this.listener = listener
    }

    fun destroyMG() {
        listener = null
    }

    override fun onGameStarted() {
        listener?.onGameStarted()
    }

    override fun onGameDestroyed() {
        listener?.onGameDestroyed()
    }

    override fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?) {
        listener?.onExpireCode(handle, dataJson)
    }

    override fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?) {
        listener?.onGetGameViewInfo(handle, dataJson)
    }

    override fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?) {
        listener?.onGetGameCfg(handle, dataJson)
    }

    override fun onGameStateChange(handle: ISudFSMStateHandle, state: String, dataJson: String) {
        // With no listener set, this stub returns without answering the handle, while the SDK's
        // wrapper still answers the game with success in that case.
        val listener = listener ?: return
        when (state) {
            SudMGPMGState.MG_COMMON_GAME_STATE ->
                listener.onGameMGCommonGameState(handle, SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonGameState::class.java))
            else -> handle.success(SudJsonUtils.toJson(MGStateResponse()))
        }
    }

    override fun onPlayerStateChange(handle: ISudFSMStateHandle, userId: String, state: String, dataJson: String) {
        val listener = listener ?: return
        when (state) {
            SudMGPMGState.MG_COMMON_PLAYER_IN ->
                listener.onPlayerMGCommonPlayerIn(handle, userId, SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonPlayerIn::class.java))
            SudMGPMGState.MG_COMMON_PLAYER_PLAYING ->
                listener.onPlayerMGCommonPlayerPlaying(handle, userId, SudJsonUtils.fromJson(dataJson, SudMGPMGState.MGCommonPlayerPlaying::class.java))
            else -> handle.success(SudJsonUtils.toJson(MGStateResponse()))
        }
    }
}
