package animation.timing

import app.drawable.frame.AnimationInfo

/**
 * Algorithm to calculate what frame(s) should be shown at a particular point in time. Additionally supports an
 * explicit loop count.
 */
class AnimationTimer(private val animationInfo: AnimationInfo) : FrameScheduler {
    /**
     * Cached duration of one loop, or -1 if it has not been computed yet.
     */
    private var cachedDurationMs: Long = -1L

    /**
     * Returns the point in time when rendering should occur for the next given frame. If the animation
     * has ended or the time is unknown, it returns -1.
     *
     * The animation is a timeline sequence. Animation may be explicitly looped `loopCount` times.
     * Value `0` means looping forever.
     *
     * @param animationTimeMs The current point in time of the animation.
     * @return The point in time when the next frame should start. If the animation has ended
     * and won't begin again, it returns -1.
     */
    override fun getNextFrameDelay(animationTimeMs: Long): Long {
        // animationInfo.width is used as the frame count and animationInfo.height as the loop
        // count.
        val durationMs = getLoopDurationMs()
        if (durationMs == 0L) {
            // Unknown duration.
            return -1
        }
        if (!isInfinite()) {
            val loopNumber = animationTimeMs / durationMs
            if (loopNumber >= animationInfo.height) {
                return -1
            }
        }
        // Returns an absolute time, not a delay. Example with frames 100, 200 and 100 ms (loop
        // 400) at time 550: in-loop time 150, the sum reaches 300, so the result is 550 + 150 =
        // 700.
        val timeInCurrentLoopMs = animationTimeMs % durationMs
        var sumFrameDuration: Long = 0
        for (i in 0 until animationInfo.width) {
            // Stops at the first frame boundary past the current time.
            if (sumFrameDuration > timeInCurrentLoopMs) { // Frame found.
                break
            }
            sumFrameDuration += animationInfo.getFrameDurationMs(i).toLong()
        }
        return animationTimeMs + (sumFrameDuration - timeInCurrentLoopMs)
    }

    /**
     * Returns the index of the frame that should be rendered at a given point in time.
     *
     * If the animation has ended or the time is unknown, it returns -1.
     *
     * @param animationTimeMs The point in time of the animation for which frame index is needed.
     * @param lastFrameTimeMs The previous point in time of the animation.
     * @return The index of the frame that should be rendered at a given point in time.
     */
    override fun getFrameIndex(animationTimeMs: Long, lastFrameTimeMs: Long): Int {
        val durationMs = getLoopDurationMs()
        if (durationMs == 0L) {
            return getFrameIndexAt(0)
        }
        if (!isInfinite()) {
            val loopNumber = animationTimeMs / durationMs
            if (loopNumber >= animationInfo.height) {
                return -1
            }
        }
        val timeInCurrentLoopMs = animationTimeMs % durationMs
        return getFrameIndexAt(timeInCurrentLoopMs)
    }

    /**
     * Returns the frame that should be displayed at given time within the current loop.
     *
     * It only makes sense if animation duration is known and animation was not finished yet.
     *
     * @param timeInCurrentLoopMs The point in time in current animation loop for which frame index is needed.
     * @return Index of the frame that should be rendered at given time.
     */
    fun getFrameIndexAt(timeInCurrentLoopMs: Long): Int {
        var frameIndex = 0
        var sumFrameDuration: Long = 0
        while (true) {
            // Returns the first frame whose end lies after the given time. Example with 100, 200,
            // 100 ms at time 150: frame 1.
            sumFrameDuration += animationInfo.getFrameDurationMs(frameIndex).toLong()
            if (timeInCurrentLoopMs < sumFrameDuration) {
                return frameIndex
            }
            frameIndex++
        }
    }

    /**
     * Returns the duration of one loop in milliseconds, the sum of all frame durations.
     * If the duration is unknown, it returns 0.
     */
    fun getLoopDurationMs(): Long {
        // Computed once and reused; later changes to frame durations are not picked up.
        if (cachedDurationMs != -1L) {
            return cachedDurationMs
        }
        cachedDurationMs = 0L
        for (i in 0 until animationInfo.width) {
            cachedDurationMs += animationInfo.getFrameDurationMs(i).toLong()
        }
        return cachedDurationMs
    }

    /**
     * A loop count of 0 means the animation loops forever.
     */
    fun isInfinite(): Boolean {
        return animationInfo.height == 0
    }

    companion object {
    }
}
