// Stand-in for SmoothRefreshLayout's header interface (me.dkzwm.widget.srl), which no registry
// serves: the callbacks the app's refresh headers implement.
package me.dkzwm.widget.srl.header

import android.view.View
import me.dkzwm.widget.srl.SmoothRefreshLayout
import me.dkzwm.widget.srl.indicator.RefreshIndicator

/**
 * A header view shown above the content while it is pulled down; customHeight is the pull
 * distance at which a release starts a refresh.
 */
interface RefreshHeader<T : RefreshIndicator> {
    val customHeight: Int
    val type: Int
    val style: Int
    val view: View

    fun onStateChanged(refreshLayout: SmoothRefreshLayout, oldState: Byte, newState: T?)

    fun onPrepare(refreshLayout: SmoothRefreshLayout, indicator: T?)

    fun onRefreshStart(refreshLayout: SmoothRefreshLayout)

    fun onRefreshComplete(refreshLayout: SmoothRefreshLayout, isSuccessful: Boolean)

    fun onPositionChanged(refreshLayout: SmoothRefreshLayout, oldState: Byte, indicator: T?)

    fun onRefreshEnd(refreshLayout: SmoothRefreshLayout)

    fun onFinish(refreshLayout: SmoothRefreshLayout, indicator: T?)
}
