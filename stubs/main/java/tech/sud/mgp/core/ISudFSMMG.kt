// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: the listener
// a game reports to (its states come as a name and a JSON body).
package tech.sud.mgp.core

interface ISudFSMMG {
    fun onGameStarted()

    fun onGameDestroyed()

    fun onExpireCode(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameViewInfo(handle: ISudFSMStateHandle, dataJson: String?)

    fun onGetGameCfg(handle: ISudFSMStateHandle, dataJson: String?)

    /** A state of the game, by its name (e.g. mg_common_game_state) with its JSON body. */
    fun onGameStateChange(handle: ISudFSMStateHandle, state: String, dataJson: String)

    /** A state of player [userId] (e.g. mg_common_player_playing) with its JSON body. */
    fun onPlayerStateChange(handle: ISudFSMStateHandle, userId: String, state: String, dataJson: String)
}
