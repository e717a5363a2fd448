// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the body of an answer to the game.
package tech.sud.mgp.SudMGPWrapper.state

class MGStateResponse {
    @JvmField
    var ret_code: Int = 0

    @JvmField
    var ret_msg: String? = null
}
