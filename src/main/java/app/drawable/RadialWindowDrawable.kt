package app.drawable

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build

import app.lanravel.real.R

/**
 * 应用于内容窗口的径向渐变背景。
 * 主要区别与效果：
 * - 自动从 `bg_radial_window` 加载底图（在 API 28+ 使用 ImageDecoder 软件解码）。
 * - 使用单一 BitmapShader 映射图片到当前绘制区域。
 * - 不支持外部传入颜色或半径参数，始终使用本地资源作为渐变源。
 */
class RadialWindowDrawable(res: Resources) : Drawable() {

    private val shader: BitmapShader
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()

    private var width = 0
    private var height = 0

    init {
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Software allocation keeps the bitmap drawable on a software canvas, which rejects
            // hardware bitmaps.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(res, R.drawable.bg_radial_window)) { decoder, _, _ ->
                // Decode into a software bitmap
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            @Suppress("DEPRECATION")
            BitmapFactory.decodeResource(res, R.drawable.bg_radial_window)
        }
        width = bitmap.width
        height = bitmap.height
        // CLAMP repeats the edge pixels past the scaled image, so drawPaint fills the whole canvas
        // without gaps.
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
    }

    override fun draw(canvas: Canvas) {
        // Fill the whole canvas with the shader-backed paint
        canvas.drawPaint(paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun onBoundsChange(bounds: Rect) {
        // This fallback size is used when the bitmap reports no width or height, and it keeps the
        // divisions below finite.
        val w = if (width > 0) width.toFloat() else 750f
        val h = if (height > 0) height.toFloat() else 1624f
        val boundsW = bounds.width().toFloat()
        val boundsH = bounds.height().toFloat()
        val scaleX = boundsW / w
        val scaleY = boundsH / h
        matrix.reset()
        val imageRatio = h / w
        val boundsRatio = boundsH / boundsW
        if (imageRatio >= boundsRatio) {
            // image taller than bounds: scale by width so image height >= bounds height
            matrix.setScale(scaleX, scaleX)
            // crop a third of the vertical overflow from the top
            val extraY = h * scaleX - boundsH
            // For example, the 750x1624 fallback in 1080x1920 bounds gives scaleX 1.44, image
            // height 2338.56 and overflow 418.56. The shift up is 139.52, which leaves two thirds
            // of the overflow below.
            val translateY = -extraY / 3f
            matrix.postTranslate(0f, translateY)
        } else {
            // image wider than bounds: stretch to fill both dimensions
            matrix.setScale(scaleX, scaleY)
        }
        shader.setLocalMatrix(matrix)
    }
}
