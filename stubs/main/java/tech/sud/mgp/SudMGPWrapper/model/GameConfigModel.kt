// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the game configuration the app answers with (defaults only).
package tech.sud.mgp.SudMGPWrapper.model

class GameConfigModel {
    @JvmField
    var gameMode: Int = 1

    @JvmField
    var gameSoundVolume: Int = 100
}
