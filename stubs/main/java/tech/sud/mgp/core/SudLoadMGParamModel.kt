// Stand-in for the SUD mini-game SDK (tech.sud.mgp), a game engine that is not rebuilt: what a game
// is loaded with.
package tech.sud.mgp.core

import android.app.Activity

class SudLoadMGParamModel {
    var activity: Activity? = null
    var userId: String = ""
    var roomId: String = ""
    var code: String = ""
    var mgId: Long = 0
    var language: String = ""
}
