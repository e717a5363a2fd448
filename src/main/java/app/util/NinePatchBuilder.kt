/*
 * Builds a NinePatchDrawable from a bitmap by collecting stretch ranges and serializing them into
 * a nine-patch chunk. addXStretch and addYStretch must be called before toDrawable. toDrawable
 * calls toNinePatchChunk and wraps the bitmap with that chunk.
 */
package app.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable
import java.nio.ByteBuffer
import java.nio.ByteOrder

class NinePatchBuilder(private val resources: Resources, private val bitmap: Bitmap) {

    private val width = bitmap.width

    private val height = bitmap.height

    private val xStretches = mutableListOf<Int>()

    private val yStretches = mutableListOf<Int>()

    /**
     * Stores start and end as consecutive entries, so the list holds pairs.
     */
    fun addXStretch(start: Int, end: Int) {
        xStretches.add(start)
        xStretches.add(end)
    }

    fun addYStretch(start: Int, end: Int) {
        yStretches.add(start)
        yStretches.add(end)
    }

    fun toDrawable(): NinePatchDrawable {
        val chunk = toNinePatchChunk()
        return NinePatchDrawable(resources, NinePatch(bitmap, chunk, null))
    }

    // Serialized nine-patch chunk: header, padding, stretch divs, then one color per region
    fun toNinePatchChunk(): ByteArray {
        // With no ranges added, the whole width or height stretches. These defaults are written
        // into the lists, so they persist for later calls.
        if (xStretches.isEmpty()) {
            xStretches.add(0)
            xStretches.add(width)
        }
        if (yStretches.isEmpty()) {
            yStretches.add(0)
            yStretches.add(height)
        }

        // The fixed 8 ints cover the 4 single-byte header fields plus the seven ints written next,
        // and the 9 covers the colour words, so the buffer is filled exactly.
        val buffer = ByteBuffer.allocate((xStretches.size + 8 + yStretches.size + 9) * 4)
            .order(ByteOrder.nativeOrder())
        buffer.put(1.toByte())
        buffer.put(xStretches.size.toByte())
        buffer.put(yStretches.size.toByte())
        buffer.put(9.toByte())

        buffer.putInt(0)
        buffer.putInt(0)

        buffer.putInt(0)
        buffer.putInt(width)

        buffer.putInt(0)
        buffer.putInt(height)

        buffer.putInt(0)

        for (i in xStretches) {
            buffer.putInt(i)
        }

        for (i in yStretches) {
            buffer.putInt(i)
        }

        for (i in 0 until 9) {
            buffer.putInt(1)
        }

        val array = buffer.array()
        return array
    }

    companion object
}
