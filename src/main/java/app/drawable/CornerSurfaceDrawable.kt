/*
 * Draws a surface whose shape depends on cornerType: a solid base colour with the
 * `bg_radial_surface` bitmap drawn over it, both filling the same path. The bitmap is decoded once
 * in init into a clamped BitmapShader. Each onBoundsChange call rescales that shader through the
 * matrix and rebuilds the path, and draw only fills that path. Until bounds are first set the path
 * is empty, so nothing appears. Alpha and colour filter reach only the overlay paint, so the base
 * colour always stays at full strength.
 */
package app.drawable

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build

import app.lanravel.real.R
import com.google.android.material.color.MaterialColors

class CornerSurfaceDrawable(
    context: Context,
    private val cornerType: Int = 1, // 0：方形，1：上方圆角，2：全圆角
    backgroundColor: Int? = null // 底色，null 使用 colorSurface
) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // When backgroundColor is null the theme's colorSurface is resolved, and 0 is passed as
        // the fallback colour.
        color = backgroundColor ?: MaterialColors.getColor(context, R.attr.colorSurface, 0)
    }

    /**
     * One radius in pixels, shared by the top-rounded and fully rounded shapes.
     */
    private val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.surface_radius_30).toFloat()
    private val path = Path()

    private val matrix = Matrix()
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var width = 0
    private var height = 0

    private val shader: BitmapShader

    init {
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The allocator forces a software bitmap rather than a hardware one before it is
            // wrapped in the shader.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.resources, R.drawable.bg_radial_surface)) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            @Suppress("DEPRECATION")
            BitmapFactory.decodeResource(context.resources, R.drawable.bg_radial_surface)
        }
        // The decoded size drives the scale in onBoundsChange; the 750 and 1624 fallbacks there
        // apply only when these stay zero.
        width = bitmap.width
        height = bitmap.height
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        overlayPaint.shader = shader
    }

    override fun draw(canvas: Canvas) {
        // 先画底色，再引入渐变视觉效果
        canvas.drawPath(path, fillPaint)
        // Both fills use the same path, so the base colour shows through any transparent pixels of
        // the bitmap.
        canvas.drawPath(path, overlayPaint)
    }

    override fun setAlpha(alpha: Int) {
        overlayPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        overlayPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = if (cornerType == 0) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        val w = if (width > 0) width.toFloat() else 750f
        val h = if (height > 0) height.toFloat() else 1624f
        val rect = RectF(bounds)
        val boundsW = rect.width()
        val boundsH = rect.height()
        val scaleX = boundsW / w
        matrix.reset()
        val imageRatio = h / w
        val boundsRatio = boundsH / boundsW
        // Example: a 750x1624 bitmap (ratio 2.165) and 1080x1920 bounds (ratio 1.778) take this
        // branch. Scale is 1080/750 = 1.44, so the scaled height is 2338.56 and extraY is 418.56.
        // Shifting up by 209.28 crops equal amounts from the top and the bottom. The else branch
        // scales each axis on its own, which distorts the image.
        if (imageRatio >= boundsRatio) {
            // image taller than bounds: scale by width so image height >= bounds height
            matrix.setScale(scaleX, scaleX)
            // center the image vertically within the bounds
            val extraY = h * scaleX - boundsH
            val translateY = -extraY / 2f
            matrix.postTranslate(0f, translateY)
        } else {
            // image wider than bounds: stretch to fill both dimensions
            matrix.setScale(boundsW / w, boundsH / h)
        }
        shader.setLocalMatrix(matrix)

        // Any cornerType other than 0, 1 or 2 leaves the path as it was, which is empty if no
        // earlier shape was built.
        when (cornerType) {
            0 -> { // 方形：无圆角
                // Rewinding first stops repeated bounds changes from stacking shapes in the same
                // path.
                path.rewind()
                path.addRect(rect, Path.Direction.CW)
            }

            1 -> { // 上方圆角：左上、右上为圆角，底部为直角
                path.rewind()
                // Radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
                // so only the first two corners are rounded.
                val radii = floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0f,
                    0f,
                    0f,
                    0f
                )
                path.addRoundRect(rect, radii, Path.Direction.CW)
            }

            2 -> { // 全圆角
                path.rewind()
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            }
        }

        invalidateSelf()
    }

    companion object
}
