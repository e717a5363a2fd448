package app.lanravel.real.view.live

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import app.widget.MarqueeTextView2
import com.facebook.drawee.span.DraweeSpanStringBuilder

/**
 * A [MarqueeTextView2] whose text may hold image spans (avatars, badges): the spans' images are
 * attached while the view is in a window, as Fresco's SimpleDraweeSpanTextView does.
 */
class MarqueeDraweeSpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0,
) : MarqueeTextView2(context, attrs, defStyle) {

    private var draweeSpanStringBuilder: DraweeSpanStringBuilder? = null
    private var attached = false

    fun setDraweeSpanStringBuilder(builder: DraweeSpanStringBuilder?) {
        // The old builder lets go of this view before the new text is set.
        if (attached) draweeSpanStringBuilder?.onDetachFromView(this)
        setText(builder, BufferType.SPANNABLE)
        draweeSpanStringBuilder = builder
        if (attached) builder?.onAttachToView(this)
    }

    /** Starts the marquee with the text's start at the left edge. */
    fun startMarqueeScroll() {
        startScroll(Gravity.LEFT)
    }

    public override fun stopMarquee() {
        super.stopMarquee()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        draweeSpanStringBuilder?.onAttachToView(this)
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        attached = true
        draweeSpanStringBuilder?.onAttachToView(this)
    }

    override fun onStartTemporaryDetach() {
        attached = false
        draweeSpanStringBuilder?.onDetachFromView(this)
        super.onStartTemporaryDetach()
    }

    override fun onDetachedFromWindow() {
        attached = false
        draweeSpanStringBuilder?.onDetachFromView(this)
        super.onDetachedFromWindow()
    }
}
