/*
 * Draws a horizontal row of equally sized drawables, one per item, showing the item at
 * currentIndex with the selected drawable and every other item with the normal one. XML attributes
 * set the drawables, item size, spacing and animation length, and onMeasure sizes the view to fit
 * exactly count items. A smooth index change runs a ValueAnimator whose fraction makes onDraw
 * cross-fade the new item from normal to selected. setCount and setCurrentIndex cancel any running
 * animation before changing state.
 */
package li.etc.skywidget.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.withSave
import app.util2.DimensionUtils
import res.Styleable
import androidx.core.view.ViewCompat

open class SimpleDrawableIndicator @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    var currentIndex = 0
        private set

    private var itemWidth = DimensionUtils.dpToPxInt(5)
    private var itemHeight = DimensionUtils.dpToPxInt(5)
    private var itemSpacing = DimensionUtils.dpToPxInt(5)
    /**
     * In the layout editor six items are shown so the preview is not empty.
     */
    private var count = if (isInEditMode) 6 else 0

    /**
     * 1 means no animation is running; values below 1 are the progress of a cross-fade.
     */
    private var fraction = 1f
    private var animator: ValueAnimator? = null
    private var duration = 300

    private lateinit var normalDrawable: Drawable
    private lateinit var selectedDrawable: Drawable

    init {
        val array = context.obtainStyledAttributes(attrs, Styleable.SimpleDrawableIndicator, 0, 0)
        array.getDrawable(Styleable.SimpleDrawableIndicator_normalDrawable)?.let { normalDrawable = it }
        array.getDrawable(Styleable.SimpleDrawableIndicator_selectedDrawable)?.let { selectedDrawable = it }
        itemWidth = array.getDimensionPixelSize(Styleable.SimpleDrawableIndicator_itemWidth, itemWidth)
        itemHeight = array.getDimensionPixelSize(Styleable.SimpleDrawableIndicator_itemHeight, itemHeight)
        itemSpacing = array.getDimensionPixelSize(Styleable.SimpleDrawableIndicator_itemSpacing, itemSpacing)
        duration = array.getInt(Styleable.SimpleDrawableIndicator_duration, duration)
        array.recycle()
        // Grey and red color drawables stand in when the attributes are absent.
        if (!this::normalDrawable.isInitialized) normalDrawable = ColorDrawable(0xFF888888.toInt())
        if (!this::selectedDrawable.isInitialized) selectedDrawable = ColorDrawable(0xFFFF0000.toInt())
        // Bounds stay at the origin; onDraw translates the canvas for each item instead of moving
        // the drawables.
        normalDrawable.setBounds(0, 0, itemWidth, itemHeight)
        selectedDrawable.setBounds(0, 0, itemWidth, itemHeight)
    }

    fun setCount(count: Int) {
        animator?.cancel()
        this.count = count
        // An index that falls out of range is reset, e.g. count dropping from 5 to 3 with index 4
        // gives index 0.
        if (currentIndex >= count) currentIndex = 0
        requestLayout()
        // requestLayout is needed because the measured width depends on count.
        if (ViewCompat.isAttachedToWindow(this)) invalidate()
    }

    private fun drawWithAlpha(canvas: Canvas, drawable: Drawable, alpha: Float) {
        // Draws into an off-screen layer covering the view, with alpha scaled to 0..255, e.g. 0.5
        // gives 127.
        val count = canvas.saveLayerAlpha(0f, 0f, measuredWidth.toFloat(),
                measuredHeight.toFloat(), (255 * alpha).toInt())
        drawable.draw(canvas)
        canvas.restoreToCount(count)
    }

    fun setCurrentIndex(index: Int, smooth: Boolean) {
        // Repeating the current index returns early and leaves any running animation alone.
        if (index == currentIndex) return
        animator?.cancel()
        currentIndex = index
        if (ViewCompat.isAttachedToWindow(this))
            // When detached, only the index changes, and the next draw shows it fully selected.
            if (smooth) startSmoothAnimation() else invalidate()
    }

    private fun startSmoothAnimation() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                fraction = it.animatedFraction
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cancelling also reaches onAnimationEnd, so fraction always returns to 1 and
                    // the animator reference is cleared.
                    fraction = 1f
                    animator = null
                }
            })
            duration = this@SimpleDrawableIndicator.duration.toLong()
            start()
        }.let { animator = it }
    }

    override fun onDraw(canvas: Canvas) {
        // Zero or one item draws nothing, although onMeasure still reserves room for one item.
        if (count <= 1) return
        var x = 0f
        for (i in 0 until count) {
            // Each step adds width plus spacing, e.g. 5px and 5px place the third item at x=20.
            if (i > 0) x += itemWidth + itemSpacing
            canvas.withSave {
                if (x > 0) translate(x, 0f)
                // Only the new item fades in; the previously selected item switches to normal at
                // once.
                if (fraction < 1f) {
                    // While animating, the selected item cross-fades from normal to selected
                    if (currentIndex == i) {
                        drawWithAlpha(canvas, normalDrawable, 1 - fraction)
                        drawWithAlpha(canvas, selectedDrawable, fraction)
                    } else {
                        normalDrawable.draw(canvas)
                    }
                } else {
                    when (currentIndex) {
                        i -> selectedDrawable.draw(canvas)
                        else -> normalDrawable.draw(canvas)
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; e.g. 3 items of 5px with 5px spacing give a width of 25.
        setMeasuredDimension(count * itemWidth + maxOf(count - 1, 0) * itemSpacing, itemHeight)
    }
}
