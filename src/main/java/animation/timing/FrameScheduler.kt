package animation.timing

/**
 * Decides which frame of an animation shows at a point in time, and when the next one is due.
 */
interface FrameScheduler {
    fun getNextFrameDelay(animationTimeMs: Long): Long

    fun getFrameIndex(animationTimeMs: Long, lastFrameTimeMs: Long): Int
}
