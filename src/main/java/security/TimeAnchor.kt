/*
 * Records three start times (wall clock, nanoTime and thread CPU time) so that callers can later
 * set end times and read clamped durations.
 */
package security

import android.os.SystemClock

/**
 * 用于记录时间的类，里面多个不同类型的锚点
 */
class TimeAnchor {
    // 绝对时间
    var absoluteTime = TimeAnchorBean()

    // nanoTime
    val nanoTime = TimeAnchorBean()

    // 线程时间
    var threadTime = TimeAnchorBean()

    init {
        refresh()
    }

    /**
     * 重新更新时间，默认会更新start为现在
     */
    fun refresh() {
        // refresh sets only the start times, and each endTime keeps its old value. Units differ:
        // milliseconds here, nanoseconds next and thread milliseconds last.
        absoluteTime.startTime = System.currentTimeMillis()
        nanoTime.startTime = System.nanoTime()
        threadTime.startTime = SystemClock.currentThreadTimeMillis()
    }

    override fun toString(): String {
        return "TimeAnchor(absoluteTime=$absoluteTime, threadTime=$threadTime, nanoTime=$nanoTime)"
    }


    /**
     * 单个时间锚点，记录开始与结束时间
     */
    class TimeAnchorBean {
        // 开始时间
        var startTime = 0L

        // 结束时间
        var endTime = 0L

        /**
         * 获取耗费的时间
         * 保护一下万一小于0
         */
        val costTime: Long
            get() {
                val result = endTime - startTime
                // Clamped to 0: if endTime was never set (0) and startTime is 5000, the result is
                // -5000, which is reported as 0.
                return if (result < 0) {
                    0L
                } else {
                    result
                }
            }

        override fun toString(): String {
            return "TimeAnchorBean(startTime=$startTime, endTime=$endTime,costTime=$costTime)"
        }
    }
}
