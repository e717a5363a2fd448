// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: the answer to
// a state the app sent to the game.
package tech.sud.mgp.core

fun interface ISudListenerNotifyStateChange {
    fun onResult(retCode: Int, retMsg: String?, dataJson: String?)
}
