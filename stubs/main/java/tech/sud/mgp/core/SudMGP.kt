// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt. loadMG checks
// its parameters like the engine does and hands back a game whose view is an empty, blank frame: no
// game is downloaded, run or drawn, and the game reports no states of its own.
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
        return StandInGame(FrameLayout(activity), listener)
    }

    private class StandInGame(view: View, private var listener: ISudFSMMG?) : ISudFSTAPP {
        override var gameView: View? = view
            private set
        private var code: String? = null
        private var playing = false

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
