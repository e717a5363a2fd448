/*
 * Converts bitmaps to greyscale in place as a Fresco postprocessor, keeping each pixel's alpha.
 * process hands the bitmap to applyGreyscale, which reads every pixel into an array, maps it
 * through toGreyscaleColor and writes the array back.
 */
package app.badge2

import android.graphics.Bitmap
import com.facebook.imagepipeline.request.BasePostprocessor

class GreyscaleProcessor : BasePostprocessor() {

    override fun process(bitmap: Bitmap) {
        GreyscaleUtil.applyGreyscale(bitmap)
    }

    companion object GreyscaleUtil {

        /**
         * Grey is a weighted sum that favours green. For example, 0x80FF0000 gives 0.2126 * 255 =
         * 54 (0x36), so the result is 0x80363636. The alpha byte is copied through by `ushr 24 shl
         * 24`.
         */
        fun toGreyscaleColor(pixel: Int): Int {
            val red = (pixel shr 16) and 0xFF
            val green = (pixel shr 8) and 0xFF
            val blue = pixel and 0xFF
            val grey = (0.2126 * red + 0.7152 * green + 0.0722 * blue).toInt()
            return (pixel ushr 24 shl 24) or ((grey or (grey shl 8) or (grey shl 16)) and 0xFFFFFF)
        }

        fun applyGreyscale(bitmap: Bitmap) {
            val width = bitmap.width
            val height = bitmap.height
            // One array of width * height ints holds the whole image, indexed by row (y * width +
            // x). The bitmap must accept setPixels.
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    pixels[y * width + x] = toGreyscaleColor(pixels[y * width + x])
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }
}
