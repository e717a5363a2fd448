package app.lanravel.real.ui.live.service

import app.game.Game

/**
 * Game 的 UUID 拼接函数
 */
internal object RoomUuidJoiner : (Game) -> CharSequence {
    /**
     * Same mapping as RoomUuidMapper: each Game becomes its uuid.
     */
    override fun invoke(game: Game): CharSequence = game.uuid
}
