/*
 * Paints the `bg_radial_window` bitmap across the entire canvas clip, optionally over a solid
 * colour. onBoundsChange changes only the shader's local matrix, and draw ignores the bounds
 * rectangle: drawColor and drawPaint both cover whatever the canvas clip allows.
 */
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
 * 径向渐变背景，结合可选背景色与 `bg_radial_window` 位图。
 * 主要区别与效果:
 * - 可选地先绘制背景色作为基底，再用底图着色器覆盖整个绘制区域。
 * - 位图在构造时加载一次。
 * */
class RadialBackgroundDrawable(
    res: Resources,
    private val backgroundColor: Int? = null,
) : Drawable() {

    private val shader: BitmapShader
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()

    private var width = 0
    private var height = 0

    init {
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(res, R.drawable.bg_radial_window)) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            @Suppress("DEPRECATION")
            BitmapFactory.decodeResource(res, R.drawable.bg_radial_window)
        }
        // 记录位图尺寸，后续用于缩放与定位
        width = bitmap.width
        height = bitmap.height
        // 基于位图创建 clamp 模式的着色器
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
    }

    override fun draw(canvas: Canvas) {
        // 若提供了背景颜色则先绘制该颜色作为底色
        backgroundColor?.let {
            // drawColor is not affected by setAlpha or setColorFilter, so the base colour is
            // always drawn at full strength.
            canvas.drawColor(it)
        }
        // 使用渐变着色器覆盖整个绘制区域
        canvas.drawPaint(paint)
    }

    // 透明度透传给画笔
    override fun setAlpha(alpha: Int) {
        // Alpha only affects the bitmap layer.
        paint.alpha = alpha
        invalidateSelf()
    }

    // 颜色过滤器透传给画笔
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun onBoundsChange(bounds: Rect) {
        // 根据目标区域大小对位图进行缩放
        val w = if (width > 0) width.toFloat() else 750f
        val h = if (height > 0) height.toFloat() else 1624f
        val boundsW = bounds.width().toFloat()
        val boundsH = bounds.height().toFloat()
        val scaleX = boundsW / w
        matrix.reset()
        val imageRatio = h / w
        val boundsRatio = boundsH / boundsW
        // Example: a 750x1624 bitmap in 1080x1920 bounds scales uniformly by 1.44 to 2338.56 tall.
        // It stays anchored at the top, so the bottom 418.56 px are cut off. In 1080x2400 bounds
        // (ratio 2.222 > 2.165), x scales by 1.44 and y by about 1.478, a slight vertical stretch.
        if (imageRatio >= boundsRatio) {
            // 图片较高：按宽度等比缩放，顶部对齐
            matrix.setScale(scaleX, scaleX)
        } else {
            // 图片较宽：横向按宽度、纵向按高度拉伸填满
            matrix.setScale(scaleX, boundsH / h)
        }
        shader.setLocalMatrix(matrix)
    }
}
