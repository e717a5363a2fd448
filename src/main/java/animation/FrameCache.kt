package animation

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference

/**
 * The frames of one animated image that its renderer keeps between draws: frames rendered or
 * prepared ahead are handed in, and a frame to draw, or one to fall back on, is asked for by number.
 */
interface FrameCache {

    /** A bitmap the renderer may draw the given frame into, or null for a new one. */
    fun prepareFrame(frameNumber: Int, width: Int, height: Int): CloseableReference<Bitmap>?

    fun clear()

    fun hasFrame(frameNumber: Int): Boolean

    fun putFrame(frameNumber: Int, bitmapReference: CloseableReference<Bitmap>, frameType: Int)

    fun putPreviewFrame(frameNumber: Int, bitmapReference: CloseableReference<Bitmap>, frameType: Int)

    fun getCachedFrame(frameNumber: Int): CloseableReference<Bitmap>?

    fun getFallbackFrame(frameNumber: Int): CloseableReference<Bitmap>?

    /** Hands in all frames at once; a cache that keeps none has nothing to fail at. */
    fun tryCacheFrames(frameBitmaps: Map<Int, CloseableReference<Bitmap>>): Boolean = true

    fun hasMultipleFrames(): Boolean = false
}
