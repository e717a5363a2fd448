/*
 * Sealed drawing step; subclasses paint onto a canvas with a given paint.
 */
package drawable

import android.graphics.Canvas
import android.graphics.Paint

/**
 * 画笔绘图
 */
sealed class CanvasPainter {
    abstract fun draw(canvas: Canvas, paint: Paint)
}
