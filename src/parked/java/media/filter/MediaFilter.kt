package media.filter

import android.graphics.drawable.Drawable
import media.image.DecodedImage

/**
 * Implementations judge whether a decoded image is accepted and build its placeholder drawable.
 */
interface MediaFilter {
    fun accept(image: DecodedImage): Boolean
    fun createPlaceholder(image: DecodedImage): Drawable
}
