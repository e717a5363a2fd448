/*
 * Adds rounded-corner clipping and a color background to a host view. readAttributes reads the
 * radius, per-corner flags, aspect ratio and two colors, builds the background drawable and fills
 * the radii array. applyBackground then installs that drawable on the view. Clipping uses the
 * bounds captured by updateBounds, which must run after measurement, and clipCanvas rebuilds the
 * path on each call from the current radii and bounds. aspectRatio is kept for callers; nothing in
 * this class reads it.
 */
package app.ui.corner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.bitmap.codec.RippleBackgrounds
import app.ui.rounded.CornerViewStyleable

class CornerRadiusHelper(private val view: View) {
    /**
     * Only gates whether clipping happens; the shape itself comes from radii.
     */
    private var cornerRadius = 0f
    var aspectRatio = 0f
    private var background: Drawable? = null

    /**
     * Holds x and y radii for each corner in the order Path.addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left. For example, radius 8 with only the top corners gives
     * [8,8,8,8,0,0,0,0].
     */
    private val radii = FloatArray(8)

    /**
     * holds the view's measured bounds used for clipping
     */
    private val bounds = RectF()
    private val clipPath = Path()

    init {
        // ViewGroups skip drawing by default
        if (view is ViewGroup) {
            view.setWillNotDraw(false)
        }
    }

    /**
     * apply background drawable
     */
    fun applyBackground() {
        background?.let { view.background = it }
    }

    /**
     * clips the canvas to the rounded bounds
     */
    fun clipCanvas(canvas: Canvas) {
        // A radius of zero or less skips clipping entirely, whatever the per-corner flags say.
        if (cornerRadius <= 0) return
        // Resetting first keeps rounded rects from earlier calls from piling up in the reused
        // path.
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        // If updateBounds has not run yet, bounds is still all zeros and this clip hides
        // everything drawn afterwards.
        canvas.clipPath(clipPath)
    }

    /**
     * Read properties from attribute set
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        context.obtainStyledAttributes(attrs, CornerViewStyleable.CornerViewLayout).apply {

            // The defaults leave a missing attribute with no rounding, every corner enabled and
            // color 0.
            val radius = getDimension(CornerViewStyleable.CornerRadius, 0f)
            val topLeft = getBoolean(CornerViewStyleable.TopLeft, true)
            val topRight = getBoolean(CornerViewStyleable.TopRight, true)
            val bottomLeft = getBoolean(CornerViewStyleable.BottomLeft, true)
            val bottomRight = getBoolean(CornerViewStyleable.BottomRight, true)
            aspectRatio = getFloat(CornerViewStyleable.AspectRatio, 0f)
            val normalColor = getColor(CornerViewStyleable.BackgroundNormalColor, 0)
            val pressedColor = getColor(CornerViewStyleable.BackgroundPressedColor, 0)


            // Every value is read before recycling, because the typed array must not be used after
            // recycle; the setters below only use the copied locals.
            recycle()

            setBackgroundColors(normalColor, pressedColor)
            // bottomRight is passed before bottomLeft to match the parameter order of
            // setCornerRadii.
            setCornerRadii(radius, topLeft, topRight, bottomRight, bottomLeft)
        }
    }

    /**
     * Sets radius for corners
     */
    fun setCornerRadii(
        radius: Float,
        topLeft: Boolean,
        topRight: Boolean,
        bottomRight: Boolean,
        bottomLeft: Boolean
    ) {
        cornerRadius = radius

        if (topLeft) {
            radii[0] = radius // left top
            radii[1] = radius
        } else {
            radii[0] = 0f // left top
            radii[1] = 0f
        }

        if(topRight){
            radii[2] = radius // right top
            radii[3] = radius
        }else{
            radii[2] = 0f // right top
            radii[3] = 0f
        }

        if(bottomRight){
            radii[4] = radius // right bottom
            radii[5] = radius
        }else{
            radii[4] = 0f // right bottom
            radii[5] = 0f
        }

        if(bottomLeft){
            radii[6] = radius // left bottom
            radii[7] = radius
        }else{
            radii[6] = 0f // left bottom
            radii[7] = 0f
        }

        // Invalidates so the next draw clips with the new radii; bounds are left unchanged until
        // updateBounds runs.
        view.invalidate()
    }

    /**
     * builds the background drawable from the normal and pressed colors
     */
    fun setBackgroundColors(backgroundNormalColor: Int?, backgroundPressedColor: Int?) {
        background = RippleBackgrounds.createRippleFromColor(
            backgroundNormalColor,
            backgroundPressedColor
        )
    }

    fun updateBounds() {
        // The measured size is 0 before the first measure pass, so calling this too early yields
        // an empty clip rectangle.
        bounds.set(0f, 0f, view.measuredWidth.toFloat(), view.measuredHeight.toFloat())
    }

}
