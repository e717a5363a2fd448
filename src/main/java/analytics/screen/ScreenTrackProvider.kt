/*
 * Contract for types that supply a JSONObject of screen tracking properties.
 */
package analytics.screen

import com.alibaba.fastjson.JSONObject

interface ScreenTrackProvider {

    val screenTrackProperties : JSONObject

}
