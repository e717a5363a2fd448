/*
 * Decides whether an encoded image, scaled up by four thirds, covers the requested resize box, or
 * 2048 on each side when no options are given; for example, a(1536) gives 2048, so a 1536x1536
 * image passes without options.
 */
package com.facebook.imagepipeline.producers

import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.EncodedImage

object l1 {
    @JvmStatic
    fun a(size: Int): Int = (size * 1.3333334f).toInt()

    @JvmStatic
    fun b(width: Int, height: Int, resizeOptions: ResizeOptions?): Boolean =
        if (resizeOptions == null) {
            (a(width) >= 2048.toFloat() && a(height) >= 2048)
        } else
            (a(width) >= resizeOptions.width) && (a(height) >= resizeOptions.height)

    /**
     * A null image never passes, and a rotation of 90 or 270 swaps width and height before the
     * size check.
     */
    @JvmStatic
    fun c(encodedImage: EncodedImage?, resizeOptions: ResizeOptions?): Boolean =
        if (encodedImage == null) false else (encodedImage.rotationAngle.let{ if (it == 90 || it == 270) b(encodedImage.height,encodedImage.width,resizeOptions) else b(encodedImage.width,encodedImage.height,resizeOptions)})


}
