package app.lanravel.real.belmenex.base

import androidx.fragment.app.FragmentActivity
import app.lanravel.real.network.api.GameApi
import app.lanravel.real.ui.live.service.LiveService
import belmenex.BelmeNexRoom
import belmenex.host.BelmeNexHost
import java.util.Locale
import kotlinx.coroutines.flow.single

/**
 * Keeps track of the one mini game that may play at a time, in a live room or on its own.
 */
object BelmeNexCore {

    /** A player's state in the game, as the game reports it. */
    enum class PlayerState { IN, READY, PLAYING }

    private var initialized = false

    /** The host whose game is loaded, null when none is. */
    var playingSessionGameManager: BelmeNexHost? = null
        private set

    val playingGameId: Long?
        get() = playingSessionGameManager?.playingMgGameId

    /**
     * Runs [onReady] once the game engine is ready.
     */
    fun init(onReady: () -> Unit) {
        initialized = true
        onReady()
    }

    fun uninit() {
        endGame()
        initialized = false
    }

    fun setPlayingManager(host: BelmeNexHost?) {
        playingSessionGameManager = host
    }

    fun isSameGame(host: BelmeNexHost): Boolean = playingSessionGameManager === host

    fun isPlayingGame(): Boolean = playingSessionGameManager?.playingMgGameId != null

    /** A game started outside a live room (no live uuid attached) is playing. */
    fun isPlayingGlobalGame(): Boolean =
        isPlayingGame() && playingSessionGameManager?.extraLiveUuid.isNullOrEmpty()

    /** Tears down the playing game, if any. */
    fun endGame() {
        playingSessionGameManager?.destroyPlayingGame()
        playingSessionGameManager = null
    }

    /** The language the game is shown in, e.g. zh-CN. */
    fun getLanguageCode(): String = Locale.getDefault().toLanguageTag()

    /**
     * Logs in to the game of the live room being watched and starts it in [callback]'s container.
     */
    suspend fun launchGame(gameId: Long, callback: BelmeNexHost.GameHostCallback) {
        val liveUuid = LiveService.instance.streamingRepository?.liveUuid ?: return
        val activity = callback.gameContainer.context as? FragmentActivity ?: return
        val roomCode = GameApi.sudLoginByLiveUuid(gameId, liveUuid).single()
        val host = BelmeNexRoom().apply { extraLiveUuid = liveUuid }
        host.startGame(activity, activity.lifecycle, roomCode.code, roomCode.mgRoomId, gameId, callback)
    }
}
