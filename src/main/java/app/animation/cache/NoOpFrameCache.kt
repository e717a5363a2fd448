/*
 * Frame cache that stores nothing: every lookup misses or returns null, and every store or clear
 * call does nothing.
 */
package app.animation.cache

import android.graphics.Bitmap
import animation.FrameCache
import com.facebook.common.references.CloseableReference

/**
 * A frame cache that does nothing
 */
class NoOpFrameCache : FrameCache {
    override fun prepareFrame(
        frameNumber: Int,
        width: Int,
        height: Int
    ): CloseableReference<Bitmap>? {
        return null
    }

    override fun clear() {

    }

    /**
     * Always false, so callers never expect a cached frame from this cache.
     */
    override fun hasFrame(frameNumber: Int): Boolean {
        return false
    }

    /**
     * The passed reference is neither kept nor closed here, so the caller still owns it.
     */
    override fun putFrame(
        frameNumber: Int,
        bitmapReference: CloseableReference<Bitmap>,
        frameType: Int
    ) {

    }

    override fun putPreviewFrame(
        frameNumber: Int,
        bitmapReference: CloseableReference<Bitmap>,
        frameType: Int
    ) {
    }

    override fun getCachedFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        return null
    }

    override fun getFallbackFrame(frameNumber: Int): CloseableReference<Bitmap>? {
        return null
    }
}
