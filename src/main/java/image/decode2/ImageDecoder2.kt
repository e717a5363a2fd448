/*
 * Declares how an encoded image becomes a bitmap, with an optional config, region to decode and
 * color space. Each call returns a CloseableReference that the caller must close to release the
 * bitmap.
 */
package image.decode2

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.common.references.CloseableReference

interface ImageDecoder2 {

    fun decodeFromEncodedImage(
        encodedImage: EncodedImage,
        bitmapConfig: Bitmap.Config?,
        regionToDecode: Rect?,
        colorSpace: ColorSpace?
    ): CloseableReference<Bitmap>

    fun decodeFromEncodedImageWithSize(
        encodedImage: EncodedImage,
        bitmapConfig: Bitmap.Config?,
        regionToDecode: Rect?,
        length: Int,
        colorSpace: ColorSpace?
    ): CloseableReference<Bitmap>

}
