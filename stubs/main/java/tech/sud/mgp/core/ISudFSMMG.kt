// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: the listener
// a game reports to (its states come as a name and a JSON body).
package tech.sud.mgp.core

interface ISudFSMMG {
    fun onGameStarted()

    fun onGameDestroyed()

    fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?)
}
