// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the view size and the safe rect the app answers with.
package tech.sud.mgp.SudMGPWrapper.model

class GameViewInfoModel {
    @JvmField
    var ret_code: Int = 0

    @JvmField
    var view_size = GameViewSizeModel()

    @JvmField
    var view_game_rect = GameViewRectModel()

    class GameViewSizeModel {
        @JvmField
        var width: Int = 0

        @JvmField
        var height: Int = 0
    }

    /** Insets from each edge of the game view, in pixels. */
    class GameViewRectModel {
        @JvmField
        var left: Int = 0

        @JvmField
        var top: Int = 0

        @JvmField
        var right: Int = 0

        @JvmField
        var bottom: Int = 0
    }
}
