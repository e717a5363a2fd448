package app.lanravel.real.ui.live.service

import app.game.Game

/**
 * Game 到 UUID 的映射函数
 */
internal object RoomUuidMapper : (Game) -> CharSequence {
    /**
     * Returns the game's uuid, so a Game can be passed where text is needed.
     */
    override fun invoke(game: Game): CharSequence = game.uuid
}
