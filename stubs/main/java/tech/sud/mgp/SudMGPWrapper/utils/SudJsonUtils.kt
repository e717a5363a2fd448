// Stand-in for the SUD mini-game SDK's wrapper (tech.sud.mgp.SudMGPWrapper), part of a game engine
// that is not rebuilt: JSON for the bodies exchanged with the game.
package tech.sud.mgp.SudMGPWrapper.utils

import com.alibaba.fastjson.JSON

object SudJsonUtils {
    @JvmStatic
    fun toJson(value: Any?): String = JSON.toJSONString(value)

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T = JSON.parseObject(json, type)
}
