package app.lanravel.real.belmenex.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Process-wide events of the mini game that is playing.
 */
object GameEventBus {

    private val playingGameDestroyed = MutableSharedFlow<Long>(extraBufferCapacity = 8)

    private val playerStates = MutableSharedFlow<Map<String, BelmeNexCore.PlayerState>>(extraBufferCapacity = 8)

    /** The mgGameId of each game torn down. */
    val playingGameDestroyEvent: SharedFlow<Long> = playingGameDestroyed.asSharedFlow()

    /** Each player's state in the playing game, by user uuid. */
    val playerStatesEvent: SharedFlow<Map<String, BelmeNexCore.PlayerState>> = playerStates.asSharedFlow()

    fun publishPlayingGameDestroyed(mgGameId: Long) {
        playingGameDestroyed.tryEmit(mgGameId)
    }

    fun publishPlayerStates(states: Map<String, BelmeNexCore.PlayerState>) {
        playerStates.tryEmit(states)
    }
}
