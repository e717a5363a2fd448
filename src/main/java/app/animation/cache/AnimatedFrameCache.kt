/*
 * Keeps an animation's decoded frames in a shared AnimatedCache under one key and holds its own
 * reference to the stored entry. tryCacheFrames compresses the offered bitmaps to a frame rate and
 * saves them, the frameCache getter reads them back for lookups, and clearCache drops both the
 * shared entry and the held reference. Single-frame put and prepare calls are ignored, so frames
 * only enter in bulk.
 */
package app.animation.cache

import android.graphics.Bitmap
import animation.FrameCache
import com.facebook.imagepipeline.cache.AnimatedCache
import com.facebook.imagepipeline.cache.AnimationFrames
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.animated.base.AnimatedImage
import com.facebook.imagepipeline.animated.base.AnimatedImageResult
import com.facebook.fresco.animation.bitmap.preparation.loadframe.FpsCompressorInfo
import java.util.concurrent.TimeUnit

class AnimatedFrameCache(
    private val animatedImageResult: AnimatedImageResult,
    private val fpsCompressorInfo: FpsCompressorInfo,
    private val animatedDrawableCache: AnimatedCache,
) : FrameCache {

    /**
     * When no source is set, the key is the text of the image's hash code.
     */
    private val cacheKey = animatedImageResult.source ?: animatedImageResult.image.hashCode().toString()
    private var cacheReference: CloseableReference<AnimationFrames>? = null

    init {
        // Picks up any entry already stored under the key, so a new instance can reuse frames
        // cached earlier.
        cacheReference = animatedDrawableCache.findAnimation(cacheKey)
    }

    override fun prepareFrame(
        frameNumber: Int,
        width: Int,
        height: Int
    ): CloseableReference<Bitmap>? {
        return null
    }

    override fun tryCacheFrames(frameBitmaps: Map<Int, CloseableReference<Bitmap>>): Boolean {
        val currentFrames = frameCache?.frames
        // Keep the current cache when it already holds more frames than offered
        if (frameBitmaps.size < (currentFrames ?: emptyMap()).size) return true

        // An equal or larger set replaces the entry. The old reference is closed even when saving
        // fails, which leaves cacheReference null and makes the result false.
        val newReference = createCachedFrames(frameBitmaps)
        CloseableReference.closeSafely(cacheReference)
        cacheReference = newReference
        return cacheReference != null
    }

    override fun hasMultipleFrames(): Boolean {
        return (frameCache?.frames ?: emptyMap()).size > 1
    }

    override fun clear() {
        clearCache()
    }

    override fun hasFrame(frameNumber: Int): Boolean {
        return getCachedFrame(frameNumber) != null
    }

    override fun putFrame(frameNumber: Int, bitmapReference: CloseableReference<Bitmap>, frameType: Int) {
        // no-op
    }

    override fun putPreviewFrame(frameNumber: Int, bitmapReference: CloseableReference<Bitmap>, frameType: Int) {
        // no-op
    }

    override fun getCachedFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        return frameCache?.getFrame(frameNumber)
    }

    override fun getFallbackFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        return null
    }

    fun createCachedFrames(frameBitmaps: Map<Int, CloseableReference<Bitmap>>): CloseableReference<AnimationFrames>? {
        var cached: CloseableReference<AnimationFrames>? = null
        val frameDelay = computeFrameDelay(animatedImageResult.image)
        var targetFrameDelay = frameDelay
        // Tries the computed rate first and lowers it by one after each failed save, stopping at
        // 2. For example, 10 tries 10, 9, ... 2, and a rate of 1 or less makes no attempt and
        // returns null.
        while (cached == null && targetFrameDelay > 1) {
            val compressedResult = fpsCompressorInfo.compress(animatedImageResult.image.duration, frameBitmaps, targetFrameDelay)
            val cachedFrames = AnimationFrames(compressedResult.compressedAnim, compressedResult.realToReducedIndex)
            cached = animatedDrawableCache.saveAnimation(cacheKey, cachedFrames)

            // Release the frames dropped by compression once the result is cached
            if (cached != null) {
                compressedResult.removedFrames.forEach {
                    it.close()
                }
            }
            targetFrameDelay--
        }

        return cached
    }

    // Frames per second derived from the total duration and the frame count
    fun computeFrameDelay(animatedImage: AnimatedImage): Int {
        // Uses integer division: a 1000 ms animation with 10 frames gives 100 ms per frame, and
        // 1000 / 100 = 10. A frame count or per-frame time of zero is raised to 1 to avoid
        // dividing by zero.
        return (animatedImage.duration /
                animatedImage.frameCount.coerceAtLeast(1)).let { frameDelay ->
            (TimeUnit.SECONDS.toMillis(1) / frameDelay.coerceAtLeast(1)).toInt()
        }
    }

    fun clearCache() {
        animatedDrawableCache.removeAnimation(cacheKey)
        CloseableReference.closeSafely(cacheReference)
        cacheReference = null
    }

    val frameCache: AnimationFrames?
        @Synchronized get() {
            // A reference found by lookup is read but not stored in cacheReference. The validity
            // check is made while holding the reference's lock, and it returns null for a closed
            // entry.
            val cachedRef = cacheReference ?: animatedDrawableCache.findAnimation(cacheKey) ?: return null
            synchronized(cachedRef) {
                return if (cachedRef.isValid) cachedRef.get() else null
            }
        }
}
