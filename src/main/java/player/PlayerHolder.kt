package player

import androidx.media3.common.Player

/**
 * A view that shows the video of the player handed to it; null detaches the current player.
 */
interface PlayerHolder {
    fun setPlayer(newPlayer: Player?)
}
