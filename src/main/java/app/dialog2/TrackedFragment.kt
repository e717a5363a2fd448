/*
 * Fragment that, on each onCreate, reports itself to the tracker singleton with its class's
 * ScreenName annotation, and serves one lazily made JSON object as its screen track properties.
 */
package app.dialog2

import android.os.Bundle
import analytics.TrackerImpl
import analytics.screen.ScreenName
import analytics.screen.ScreenTrackProvider
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject

open class TrackedFragment : Fragment, ScreenTrackProvider {

    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the runtime class lacks ScreenName; the value is passed to trackScreen
        // unchanged.
        val annotation = javaClass.getAnnotation(ScreenName::class.java)
        TrackerImpl.getInstance().trackScreen(this, annotation)
    }

    private val screenProperties by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        JSONObject()
    }

    override val screenTrackProperties: JSONObject
        get() = screenProperties

    constructor(contentLayoutId: Int) : super(contentLayoutId)

}
