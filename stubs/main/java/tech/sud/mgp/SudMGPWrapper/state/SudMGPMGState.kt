// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the game states the app listens for, with their names and bodies.
package tech.sud.mgp.SudMGPWrapper.state

object SudMGPMGState {
    const val MG_COMMON_GAME_STATE = "mg_common_game_state"
    const val MG_COMMON_PLAYER_IN = "mg_common_player_in"
    const val MG_COMMON_PLAYER_PLAYING = "mg_common_player_playing"

    class MGCommonGameState {
        /** 0 idle, 1 loading, 2 playing. */
        @JvmField
        var gameState: Int = 0
    }

    class MGCommonPlayerIn {
        @JvmField
        var isIn: Boolean = false
    }

    class MGCommonPlayerPlaying {
        @JvmField
        var isPlaying: Boolean = false
    }

    class MGCommonHideGameScene

    class MGCommonGameMoneyNotEnough
}
