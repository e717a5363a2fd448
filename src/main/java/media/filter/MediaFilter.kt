/*
 * Decides whether a decoded image passes and supplies a placeholder drawable for it.
 */
package media.filter

import android.graphics.drawable.Drawable
import com.facebook.imagepipeline.image.CloseableImage

interface MediaFilter {
    fun accept(image: CloseableImage): Boolean
    fun createPlaceholder(image: CloseableImage): Drawable
}
