/*
 * Draws a background image as a card. The bitmap is decoded once at construction and feeds a
 * BitmapShader. onBoundsChange fits the shader to the bounds and builds the card outline from
 * cornerType. draw fills that outline first with a solid color and then with the image. Alpha and
 * color filter changes reach only the image paint, so the solid fill stays unchanged beneath it.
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

/**
 * 以 bg_live_hat_fight 为背景的直播间卡片：图片按宽度缩放、纵向居中；
 * cornerType 0 为直角，1 仅顶部圆角，2 四角圆角。
 */
class DorteRiaFightDrawable(
    context: Context,
    private val cornerType: Int = 1,
) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF151381.toInt() }
    private val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.surface_radius_30).toFloat()
    private val clipPath = Path()
    private val matrix = Matrix()
    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shader: BitmapShader
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    init {
        // On P and above, the decoder is told to use a software allocator, so the result is not a
        // hardware bitmap and the shader can sample it on any canvas.
        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(context.resources, R.drawable.bg_live_hat_fight)
            ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.bg_live_hat_fight)
        }
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        imagePaint.shader = shader
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(clipPath, fillPaint)
        canvas.drawPath(clipPath, imagePaint)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int = if (cornerType == 0) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        // Falls back to a 750 by 1624 size when the decoded size is zero.
        val bw = if (bitmapWidth > 0) bitmapWidth.toFloat() else 750f
        val bh = if (bitmapHeight > 0) bitmapHeight.toFloat() else 1624f
        val rect = RectF(bounds)
        val vw = rect.width()
        val vh = rect.height()
        val scaleW = vw / bw
        matrix.reset()
        // When the image is relatively taller than the view, it is scaled to the view width and
        // shifted up by half the overflow. For example, a 750x1624 image in a 375x600 view scales
        // by 0.5 to 812 high and moves up 106. Otherwise the height is stretched on its own to
        // fill the view.
        if (bh / bw >= vh / vw) {
            matrix.setScale(scaleW, scaleW)
            matrix.postTranslate(0f, -(bh * scaleW - vh) / 2f)
        } else {
            matrix.setScale(scaleW, vh / bh)
        }
        shader.setLocalMatrix(matrix)
        // Any cornerType other than 0, 1 or 2 never builds the path, so it stays empty and nothing
        // is drawn.
        when (cornerType) {
            0 -> {
                clipPath.rewind()
                clipPath.addRect(rect, Path.Direction.CW)
            }
            1 -> {
                clipPath.rewind()
                // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the top two corners are rounded.
                val radii = floatArrayOf(
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0f, 0f, 0f, 0f
                )
                clipPath.addRoundRect(rect, radii, Path.Direction.CW)
            }
            2 -> {
                clipPath.rewind()
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            }
        }
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        imagePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        imagePaint.colorFilter = colorFilter
    }

    companion object
}
