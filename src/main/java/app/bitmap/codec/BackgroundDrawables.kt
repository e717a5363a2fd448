package app.bitmap.codec

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import androidx.core.graphics.ColorUtils
import app.util2.dpToPx

/**
 * The dark masks laid over photos and covers so that the white text on them stays readable:
 * transparent at the top, turning into [color] down to [percent]% of the height, with corners of
 * [radius] dp that follow the rounded photo under it.
 */
object BackgroundDrawables {

    fun create(color: Int, radius: Int, percent: Int): Drawable {
        val r = radius.dpToPx()
        return ShapeDrawable(RoundRectShape(FloatArray(8) { r }, null, null)).apply {
            shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(),
                    intArrayOf(ColorUtils.setAlphaComponent(color, 0), color, color),
                    floatArrayOf(0f, percent.coerceIn(0, 100) / 100f, 1f),
                    Shader.TileMode.CLAMP,
                )
            }
        }
    }
}
