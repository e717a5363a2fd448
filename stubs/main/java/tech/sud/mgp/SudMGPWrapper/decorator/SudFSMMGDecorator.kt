// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: receives the game's callbacks and hands them to the app's listener.
package tech.sud.mgp.SudMGPWrapper.decorator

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

}
