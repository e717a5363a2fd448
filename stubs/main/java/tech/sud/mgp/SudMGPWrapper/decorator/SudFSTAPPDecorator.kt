// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: the app's calls into a loaded game, turned into the game's own calls and states.
package tech.sud.mgp.SudMGPWrapper.decorator

import tech.sud.mgp.SudMGPWrapper.utils.SudJsonUtils
import tech.sud.mgp.core.ISudFSTAPP
import tech.sud.mgp.core.ISudListenerNotifyStateChange

class SudFSTAPPDecorator {
    private var app: ISudFSTAPP? = null

    fun setISudFSTAPP(app: ISudFSTAPP?) {
        this.app = app
    }

    fun playMG() {
        app?.playMG()
    }

    fun pauseMG() {
        app?.pauseMG()
    }

    fun destroyMG() {
        app?.destroyMG()
        app = null
    }

    fun updateCode(code: String, listener: ISudListenerNotifyStateChange?) {
        app?.updateCode(code, listener)
    }

    /** Tells the game the player's coin balance (app_common_game_score). */
    fun notifyAPPCommonGameScore(score: Long) {
        app?.notifyStateChange("app_common_game_score", SudJsonUtils.toJson(mapOf("score" to score)), null)
    }
}
