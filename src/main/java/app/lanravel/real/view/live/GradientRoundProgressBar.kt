/*
 * Draws a progress stroke along a rounded-rectangle outline, painted with a diagonal two-color
 * gradient. The constructor reads styled attributes into the stroke width, colors, corner radius
 * and end offset, then sets up the stroking paint. onSizeChanged builds the outline and measures
 * its length. onDraw cuts out the part of that measured path that matches the current progress.
 * pathLength stays 0 until the first size change, so nothing is drawn before layout, and both
 * setters only store a value and request a redraw.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import res.StyleableAttrs
import app.util2.DimensionUtils

class GradientRoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val pathMeasure = PathMeasure()
    private val segmentPath = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokeWidth = DimensionUtils.dpToPx(1.5f)
    private var startColor = 0xFFFFE601.toInt()
    private var endColor = 0xFFFF9501.toInt()
    private var progress: Float = 0f
    private var cornerRadius: Float = DimensionUtils.dpToPx(12f)
    /**
     * Percent of the path, from 0 to 100, left empty at both the start and the end of the outline;
     * it can also be set through the styled attributes.
     */
    private var offsetProgress: Float = 0f

    private var pathLength = 0f

    // Rounded rectangle outline, starting and ending at the bottom center
    fun buildPath(width: Float, height: Float) {
        path.reset()
        // Half the stroke is inset so the drawn line stays inside the view bounds; this reads
        // paint.strokeWidth, which init sets before any size change.
        val strokeOutset = paint.strokeWidth / 2

        val right = width - strokeOutset
        val bottom = height - strokeOutset

        path.moveTo(width / 2f, bottom)
        path.lineTo(width - cornerRadius, bottom)
        // Each corner is an arc with a -90 degree sweep, so the outline runs from the bottom
        // center to the right, up the right side, across the top, down the left side and back to
        // where it began.
        path.arcTo(width - 2 * cornerRadius, height - 2 * cornerRadius, right, bottom, 90f, -90f, false)
        path.lineTo(right, cornerRadius)
        path.arcTo(width - 2 * cornerRadius, strokeOutset, right, 2 * cornerRadius, 0f, -90f, false)
        path.lineTo(cornerRadius, strokeOutset)
        path.arcTo(strokeOutset, strokeOutset, 2 * cornerRadius, 2 * cornerRadius, 270f, -90f, false)
        path.lineTo(strokeOutset, height - 2 * cornerRadius)
        path.arcTo(strokeOutset, height - 2 * cornerRadius, 2 * cornerRadius, bottom, 180f, -90f, false)
        path.lineTo(width / 2f, bottom)
    }

    fun setOffsetProgress(offsetProgress: Float) {
        this.offsetProgress = offsetProgress
        invalidate()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        segmentPath.reset()
        // progress is spread over the path length left between the offsets at both ends
        pathMeasure.getSegment(offsetProgress * pathLength / 100f, (offsetProgress + (progress / 100f) * (100 - 2 * offsetProgress)) * pathLength / 100f, segmentPath, true)
        canvas.drawPath(segmentPath, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width = w.toFloat()
        val height = h.toFloat()

        // The gradient spans from the top-left to the bottom-right corner of the current size, so
        // it is rebuilt on every size change.
        paint.shader = LinearGradient(0f, 0f, width, height, startColor, endColor, Shader.TileMode.CLAMP)

        buildPath(width, height)

        // The path already returns to its start point, and its measured length scales both offsets
        // in onDraw.
        pathMeasure.setPath(path, false)
        pathLength = pathMeasure.length
    }

    init {
        // read custom attributes
        val typedArray = context.obtainStyledAttributes(
            attrs, StyleableAttrs.GradientRoundProgressBar, defStyleAttr,
            0
        )
        with(typedArray) {
            // The indices select entries of StyleableAttrs.GradientRoundProgressBar; each default
            // matches the field initializer.
            strokeWidth = getDimension(4, DimensionUtils.dpToPx(1.5f))
            startColor = getColor(1, 0xFFFFE601.toInt())
            endColor = getColor(0, 0xFFFF9501.toInt())
            offsetProgress = getFloat(2, 0f)
            cornerRadius = getDimension(3, DimensionUtils.dpToPx(12f))
            recycle()
        }

        // The stroke width must reach the paint here, before buildPath reads it for the inset.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth

        // Layout previews show a half-filled bar.
        if (isInEditMode) {
            progress = 50f
        }
    }
}
