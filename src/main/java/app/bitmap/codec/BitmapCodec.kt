package app.bitmap.codec

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.math.max

/**
 * Decodes a picked image (BitmapFlows.loadFlow) and brings it down to a size a canvas can draw.
 */
object BitmapCodec {
    /** Longest edge, in pixels, that a loaded bitmap keeps. */
    private const val MAX_EDGE = 4096

    /**
     * Power of two by which the image has to shrink so that its longest edge fits MAX_EDGE; 1 when
     * it fits or its bounds can't be read.
     */
    fun sampleSize(contentResolver: ContentResolver, uri: Uri): Int {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val edge = max(options.outWidth, options.outHeight)
        var sampleSize = 1
        while (edge / sampleSize > MAX_EDGE) sampleSize *= 2
        return sampleSize
    }

    fun decodeBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap? =
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

    /**
     * The bitmap scaled down by sampleSize, or the same bitmap when sampleSize is 1 or less.
     */
    fun subsample(bitmap: Bitmap, sampleSize: Int): Bitmap {
        if (sampleSize <= 1) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap, max(1, bitmap.width / sampleSize), max(1, bitmap.height / sampleSize), true
        )
    }
}
