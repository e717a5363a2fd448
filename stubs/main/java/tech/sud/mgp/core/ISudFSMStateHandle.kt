// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: the answer
// handle a game callback receives. The app answers with a JSON string; the stand-in keeps the last one.
package tech.sud.mgp.core

interface ISudFSMStateHandle {
    fun success(dataJson: String)

    fun failure(dataJson: String)
}
