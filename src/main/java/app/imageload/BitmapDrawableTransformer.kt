/*
 * Turns a bitmap into a nine-patch drawable that stretches in both directions. A bitmap that is
 * not exactly the target size is first scaled to it. The builder then gets one horizontal and one
 * vertical stretch region. Any exception falls back to a plain drawable of the original, unscaled
 * bitmap.
 */
package app.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import app.util.NinePatchBuilder

import app.util2.DimensionUtils

class BitmapDrawableTransformer(private val context: Context) : BitmapTransformation {

    /**
     * Pixel sizes are converted from dp once, when the companion is first loaded, and are shared
     * by every instance.
     */
    companion object {
        // 目标尺寸：尺寸不符的 bitmap 会先缩放至该尺寸，再进行 9-Patch 处理
        private val TARGET_SIZE_PX = DimensionUtils.dpToPxInt(36)
        
        private val FIRST_INSET_PX = DimensionUtils.dpToPxInt(15)
        private val FIRST_RADIUS_PX =  DimensionUtils.dpToPxInt(21)
        private val SECOND_INSET_PX =  DimensionUtils.dpToPxInt(15)
        private val SECOND_RADIUS_PX =  DimensionUtils.dpToPxInt(21)
    }

    override fun transform(bitmap: Bitmap): Drawable {
        return try {
            // 如果图片不是基准尺寸，只进行缩放处理
            val sourceBitmap = if (bitmap.width != TARGET_SIZE_PX || bitmap.height != TARGET_SIZE_PX) {
                val bw = bitmap.width
                val bh = bitmap.height
                val density = context.resources.displayMetrics.density
                val msg = "图片资源错误，只能缩放处理！bitmap size:$bw,$bh， 目标size=$TARGET_SIZE_PX , density=$density"
                // Scaling ignores the aspect ratio and uses filtering, and a bitmap that is off in
                // only one dimension is scaled as well.
                Bitmap.createScaledBitmap(bitmap, TARGET_SIZE_PX, TARGET_SIZE_PX, true)
            } else {
                bitmap
            }
            
            NinePatchBuilder(context.resources, sourceBitmap).apply {
                // The first pair sets the horizontal stretch and the second pair the vertical one,
                // both applied to the scaled or original bitmap.
                addXStretch(FIRST_INSET_PX, FIRST_RADIUS_PX)
                addYStretch(SECOND_INSET_PX, SECOND_RADIUS_PX)
            }.toDrawable()
        } catch (e: Exception) {
            // 出现异常时降级使用原图
            context.resources.let { BitmapDrawable(it, bitmap) }
        }
    }
}
