// Stand-in for SmoothRefreshLayout's indicator (me.dkzwm.widget.srl), which no registry serves:
// only what the app's refresh headers read.
package me.dkzwm.widget.srl.indicator

/**
 * Where the header is: its current pull distance and the distance at which a release refreshes.
 */
open class RefreshIndicator {
    internal var currentPos = 0
    internal var offsetToRefresh = 0

    fun getCurrentPos(): Int = currentPos

    fun getOffsetToRefresh(): Int = offsetToRefresh
}
