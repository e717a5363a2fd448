// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt. loadMG checks
// its parameters like the engine does and hands back a game whose view is an empty, blank frame: no
// game is downloaded, run or drawn. Once its view is on screen the game has loaded: it tells the
// listener it started, that the game plays (mg_common_game_state, gameState 2), and that the user who
// loaded it is in the game and playing (mg_common_player_in, mg_common_player_playing).
package tech.sud.mgp.core

import android.view.View
import android.widget.FrameLayout

object SudMGP {

    class SudCfg {
        var showLoadingGameBg: Boolean = true
            private set

        fun setShowLoadingGameBg(show: Boolean) {
            showLoadingGameBg = show
        }
    }

    private val cfg = SudCfg()

    @JvmStatic
    fun getCfg(): SudCfg = cfg

    /**
     * Null when the activity, room, code or game id is missing, as the engine answers a bad
     * parameter.
     */
    @JvmStatic
    fun loadMG(param: SudLoadMGParamModel, listener: ISudFSMMG): ISudFSTAPP? {
        val activity = param.activity ?: return null
        if (param.roomId.isEmpty() || param.code.isEmpty() || param.mgId <= 0) return null
        return StandInGame(FrameLayout(activity), listener, param.userId)
    }

    private class StandInGame(view: View, private var listener: ISudFSMMG?, userId: String) : ISudFSTAPP {
        override var gameView: View? = view
            private set
        private var code: String? = null
        private var playing = false

        /** Keeps the app's last answer to a state. */
        private val handle = object : ISudFSMStateHandle {
            var answer: String? = null
            override fun success(dataJson: String) { answer = dataJson }
            override fun failure(dataJson: String) { answer = dataJson }
        }

        init {
            view.post {
                listener?.onGameStarted()
                listener?.onGameStateChange(handle, "mg_common_game_state", "{\"gameState\":2}")
                listener?.onPlayerStateChange(handle, userId, "mg_common_player_in", "{\"isIn\":true}")
                listener?.onPlayerStateChange(handle, userId, "mg_common_player_playing", "{\"isPlaying\":true}")
            }
        }

        override fun playMG(): Boolean {
            playing = gameView != null
            return playing
        }

        override fun pauseMG(): Boolean {
            playing = false
            return gameView != null
        }

        override fun destroyMG(): Boolean {
            val destroyed = gameView != null
            playing = false
            gameView = null
            listener?.onGameDestroyed()
            listener = null
            return destroyed
        }

        override fun updateCode(code: String, listener: ISudListenerNotifyStateChange?) {
            this.code = code
            listener?.onResult(0, null, null)
        }

        override fun notifyStateChange(state: String, dataJson: String, listener: ISudListenerNotifyStateChange?): Boolean {
            val loaded = gameView != null
            listener?.onResult(if (loaded) 0 else -1, null, null)
            return loaded
        }
    }
}
