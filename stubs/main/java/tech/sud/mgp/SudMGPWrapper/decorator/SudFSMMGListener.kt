// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the typed callbacks an app overrides; each state answers success by default.
package tech.sud.mgp.SudMGPWrapper.decorator

import tech.sud.mgp.SudMGPWrapper.state.MGStateResponse
import tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.sud.mgp.core.ISudFSMStateHandle

interface SudFSMMGListener {
    fun onGameStarted() {}

    fun onGameDestroyed() {}

    fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGameMGCommonGameState(handle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonGameState) {
        handle?.success(SudJsonUtils.toJson(MGStateResponse()))
    }

    fun onPlayerMGCommonPlayerIn(handle: ISudFSMStateHandle?, userId: String, model: SudMGPMGState.MGCommonPlayerIn) {
        handle?.success(SudJsonUtils.toJson(MGStateResponse()))
    }

    fun onPlayerMGCommonPlayerPlaying(handle: ISudFSMStateHandle?, userId: String, model: SudMGPMGState.MGCommonPlayerPlaying) {
        handle?.success(SudJsonUtils.toJson(MGStateResponse()))
    }

    fun onGameMGCommonHideGameScene(handle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonHideGameScene?) {
        handle?.success(SudJsonUtils.toJson(MGStateResponse()))
    }

    fun onGameMGCommonGameMoneyNotEnough(handle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonGameMoneyNotEnough?) {
        handle?.success(SudJsonUtils.toJson(MGStateResponse()))
    }
}
