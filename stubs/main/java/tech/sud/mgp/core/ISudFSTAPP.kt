// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: the handle of
// a loaded game, through which the app drives it.
package tech.sud.mgp.core

import android.view.View

interface ISudFSTAPP {
    /** The view the game draws into. */
    val gameView: View?

    fun playMG(): Boolean

    fun pauseMG(): Boolean

    fun destroyMG(): Boolean

    fun updateCode(code: String, listener: ISudListenerNotifyStateChange?)

    fun notifyStateChange(state: String, dataJson: String, listener: ISudListenerNotifyStateChange?): Boolean
}
