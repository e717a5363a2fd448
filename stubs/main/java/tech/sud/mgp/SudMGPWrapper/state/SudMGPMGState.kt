// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the game states the app listens for, with their names and bodies.
package tech.sud.mgp.SudMGPWrapper.state

object SudMGPMGState {
    class MGCommonGameState {
        /** 0 idle, 1 loading, 2 playing. */
        @JvmField
        var gameState: Int = 0
    }

    class MGCommonHideGameScene

    class MGCommonGameMoneyNotEnough
}
