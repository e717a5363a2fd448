/*
 * Holds at most one cloned bitmap reference and its frame number, with null and -1 marking empty.
 * Stores clone the caller's reference, reads hand out clones, and releaseBitmap closes the held
 * reference and resets both fields.
 */
package app.animation.cache

import android.graphics.Bitmap
import animation.FrameCache
import com.facebook.common.references.CloseableReference

/**
 * A frame cache that keeps only the last frame put into it.
 */
class SingleFrameCache : FrameCache {
    private var cachedBitmap: CloseableReference<Bitmap>? = null
    private var cachedFrameNumber = -1

    @Synchronized
    override fun prepareFrame(
        frameNumber: Int,
        width: Int,
        height: Int
    ): CloseableReference<Bitmap>? {
        // The clone is taken before the finally block releases the held bitmap, so the caller gets
        // a live copy and the cache empties; a second call returns null.
        return try {
            CloseableReference.cloneOrNull(cachedBitmap)
        } finally {
            releaseBitmap()
        }
    }

    @Synchronized
    override fun clear() {
        releaseBitmap()
    }

    @Synchronized
    override fun hasFrame(frameNumber: Int): Boolean {
        return frameNumber == cachedFrameNumber && CloseableReference.isValid(cachedBitmap)
    }

    @Synchronized
    override fun putFrame(
        frameNumber: Int,
        bitmapReference: CloseableReference<Bitmap>,
        frameType: Int
    ) {
        // Putting the same underlying bitmap again is skipped, which leaves the held reference and
        // frame number unchanged.
        if (cachedBitmap != null && bitmapReference.get() == cachedBitmap?.get()) {
            return
        }
        CloseableReference.closeSafely(cachedBitmap)
        cachedBitmap = CloseableReference.cloneOrNull(bitmapReference)
        cachedFrameNumber = frameNumber
    }

    override fun putPreviewFrame(
        frameNumber: Int,
        bitmapReference: CloseableReference<Bitmap>,
        frameType: Int
    ) {

    }

    @Synchronized
    override fun getCachedFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        return if (cachedFrameNumber == frameNumber) {
            CloseableReference.cloneOrNull(cachedBitmap)
        } else {
            null
        }
    }

    @Synchronized
    override fun getFallbackFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        // Returns the held bitmap whatever frame number is asked for.
        return CloseableReference.cloneOrNull(cachedBitmap)
    }

    @Synchronized
    fun releaseBitmap() {
        CloseableReference.closeSafely(cachedBitmap)
        cachedBitmap = null
        cachedFrameNumber = -1
    }

}
