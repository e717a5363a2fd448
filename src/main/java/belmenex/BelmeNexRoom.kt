/*
 * Lays the game container out to fill its parent and passes the callback's window insets to the
 * game, one side at a time, as its rectangle.
 */
package belmenex

import android.view.ViewGroup
import belmenex.host.BelmeNexHost
import tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel

/**
 * Host of a game that fills its container; the game keeps clear of the callback's window insets.
 */
class BelmeNexRoom : BelmeNexHost() {

    override fun layoutGameContainer(gameContainer: ViewGroup, viewWidth: Int, viewHeight: Int) {
        // A container that has no layout params yet is left untouched, because there is nothing to
        // change.
        gameContainer.layoutParams?.let { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            gameContainer.layoutParams = params
        }
    }

    override fun fillGameRect(viewWidth: Int, viewHeight: Int, gameRect: GameViewInfoModel.GameViewRectModel) {
        // With no callback, or no insets, the rectangle keeps whatever values it came with.
        val insets = callback?.gameWindowInsets ?: return
        gameRect.left = insets.left
        gameRect.top = insets.top
        gameRect.right = insets.right
        gameRect.bottom = insets.bottom
    }
}
