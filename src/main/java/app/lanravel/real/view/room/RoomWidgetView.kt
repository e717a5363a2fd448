/*
 * Hosts one image child in a frame whose height is its width divided by 0.66, and insets the frame
 * with padding so the image fills a slightly smaller slot. A positive styled width fixes the
 * measured size. Otherwise an exact parent width drives the size, and a width that is not exact
 * falls back to plain frame measuring. The image child is created only in onFinishInflate, so the
 * image setters and the sized measure paths need XML inflation to have happened first. Padding is
 * recomputed from the companion calculator on each measure pass that sets a size.
 */
package app.lanravel.real.view.room

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.lanravel.binding.RoomWidgetBinding
import com.facebook.drawee.view.SimpleDraweeView
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.real.R

class RoomWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Value holder compared on both fields, so paddings with equal horizontal and vertical sizes
     * are equal and hash alike.
     */
    class Padding(
        val horizontal: Int,
        val vertical: Int
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Padding) return false

            if (horizontal != other.horizontal) return false
            if (vertical != other.vertical) return false

            return true
        }

        override fun hashCode(): Int {
            var result = horizontal
            result = 31 * result + vertical
            return result
        }

        override fun toString(): String {
            return "Space(horizontal=$horizontal, vertical=$vertical)"
        }
    }

    companion object PaddingCalculator {

        /**
         * Derives the height as width / 0.66, then insets each axis by half the gap between that
         * size and the size / 1.1, truncating at each step. For width 100 the height is 151 and
         * the slots are 90 and 137, giving padding (5, 7). A width of 0 gives (0, 0).
         */
        fun computePadding(widthInput: Int): Padding {
            val heightInput = (widthInput / 0.66f).toInt()
            val slot = widthInput / 1.1f
            val space = heightInput / 1.1f
            val horizontalPadding = ((widthInput - slot.toInt()) / 2f).toInt()
            val verticalPadding = ((heightInput - space.toInt()) / 2f).toInt()
            return Padding(horizontalPadding, verticalPadding)
        }
    }

    private var baseWidth: Int = 0
    private lateinit var _widgetView: SimpleDraweeView

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RoomWidgetView, defStyleAttr, 0).apply {
            // Index 1 of the styleable is read in pixels. The default of 0 turns off fixed-width
            // measuring in onMeasure.
            baseWidth = getDimensionPixelSize(1, 0)
            recycle()
        }
        // With clipping off, children may draw outside the padded area and past the frame's
        // bounds.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * An id that is null or empty hides the image but still calls the loader with null. Both
     * branches request a size 10% larger than coverSize. This throws if called before
     * onFinishInflate has set _widgetView.
     */
    fun setWidgetImage(widgetImageUuid: String?, coverSize: Int) {
        if (widgetImageUuid.isNullOrEmpty()) {
            _widgetView.setVisibility(GONE)
            ImageUrlHelper.loadImageInto(_widgetView, null, (coverSize * 1.1f).toInt())
        } else {
            _widgetView.setVisibility(VISIBLE)
            ImageUrlHelper.loadImageInto(_widgetView, widgetImageUuid, (coverSize * 1.1f).toInt())
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding root is attached to this frame. onFinishInflate runs only after XML
        // inflation, so a view built in code never sets _widgetView.
        val roomWidgetBinding = RoomWidgetBinding.inflate(LayoutInflater.from(context), this, true)
        _widgetView = roomWidgetBinding.root
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (baseWidth > 0) {
            // Measure based on custom baseWidth
            val slotWidth = (baseWidth * 1.1f).toInt()
            val heightInput = ((baseWidth / 0.66f).toInt() * 1.1f).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(slotWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightInput, MeasureSpec.EXACTLY)
            )
            // The child's params are set to the frame's full size, not the padded size.
            _widgetView.layoutParams = _widgetView.layoutParams.also { params ->
                params.width = slotWidth
                params.height = heightInput
            }
            val padding = PaddingCalculator.computePadding(slotWidth)
            setPadding(padding.horizontal, padding.vertical, padding.horizontal, padding.vertical)
        } else {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            if (widthMode == MeasureSpec.EXACTLY) {
                // A width is specified, calculate height to match 0.66 aspect ratio.
                val widthSize = MeasureSpec.getSize(widthMeasureSpec)
                // For example, an exact width of 100 gives height 151 and padding (5, 7).
                val heightInput = (widthSize / 0.66f).toInt()
                super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightInput, MeasureSpec.EXACTLY)
                )
                _widgetView.layoutParams = _widgetView.layoutParams.also { params ->
                    params.width = widthSize
                    params.height = heightInput
                }
                val padding = PaddingCalculator.computePadding(widthSize)
                setPadding(padding.horizontal, padding.vertical, padding.horizontal, padding.vertical)

            } else {
                // Layout width is not exact (e.g., wrap_content), use default behavior.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    fun setActualImageResource(resource: Int) {
        _widgetView.setVisibility(VISIBLE)
        ImageUrlHelper.loadImageInto(_widgetView, null, 0)
        _widgetView.setActualImageResource(resource)
    }
}
