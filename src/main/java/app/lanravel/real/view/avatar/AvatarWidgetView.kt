/*
 * Wraps an avatar declared as its first XML child with a decoration image drawn on top, and sizes
 * itself to 1.2 times the avatar. onFinishInflate captures and centres the avatar, then inflates
 * the decoration binding into this frame, so the decoration is added after the avatar and drawn
 * over it. onMeasure derives a square, exact size from the avatar's measured width, or from the
 * widgetSize attribute when there is no child. loadWidgetImage fills or hides the decoration.
 */
package app.lanravel.real.view.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.lanravel.binding.AvatarWidgetViewBinding
import app.image.WebUrlBuilder.ImageUrlHelper
import res.StyleableAttrs
import androidx.core.view.children

class AvatarWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set only in onFinishInflate, so calling loadWidgetImage before inflation finishes would
     * touch it before it is initialised.
     */
    private lateinit var widgetView: SimpleDraweeView

    /** 
     * AvatarWidgetView 没有子 View 时使用的默认框尺寸。
     * 这个尺寸用于确定装饰框边长，实际测量尺寸为其 1.2 倍。
     */
    private var widgetSize: Int = 0
    /**
     * Captured before the binding is inflated, so it is the XML-declared avatar and never the
     * decoration view.
     */
    private var firstChild: View? = null

    init {
        val attributes = context.obtainStyledAttributes(
            attrs, StyleableAttrs.AvatarWidgetView, defStyleAttr, 0
        )
        // Reads index 0 of the styleable. A missing attribute gives 0, which getChildSize treats
        // as having no default size.
        widgetSize = attributes.getDimensionPixelSize(0, 0)
        attributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // 让头像（第一个子 View）居中
        firstChild = children.firstOrNull()
        firstChild?.let { child ->
            val lp = child.layoutParams
            if (lp !is LayoutParams || lp.gravity != Gravity.CENTER) {
                (child.layoutParams as LayoutParams).gravity = Gravity.CENTER
                // Reassigning the same params object makes the view request a new layout with the
                // changed gravity.
                child.layoutParams = child.layoutParams
            }
        }

        val binding = AvatarWidgetViewBinding.inflate(LayoutInflater.from(context), this, true)
        widgetView = binding.widgetView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childSize = getChildSize(widthMeasureSpec, heightMeasureSpec)

        if (childSize != null) {
            // 基于头像/widgetSize 的 1.2倍 设置最终尺寸
            val size = (childSize * 1.2f).toInt()
            val sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(sizeSpec, sizeSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 获取子 View (头像) 的尺寸
     */
    private fun getChildSize(widthMeasureSpec: Int, heightMeasureSpec: Int): Int? {
        // 优先使用子 View (头像) 的尺寸
        val child = firstChild

        if (child != null) {
            // 测量 child (头像)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // Only the width is returned, so a non-square avatar still yields a square frame.
            return child.measuredWidth
        }

        // 如果没有子元素，使用默认的 widgetSize, 否则使用父 View 的后续逻辑
        return widgetSize.takeIf { it > 0 }
    }

    /**
     * 加载装饰小图
     */
    fun loadWidgetImage(widgetImageUuid: String?, avatarSize: Int) {
        if (widgetImageUuid.isNullOrEmpty()) {
            widgetView.visibility = View.GONE
            ImageUrlHelper.loadImageInto(widgetView, null, (avatarSize * 1.2f).toInt())
            return
        }

        widgetView.visibility = View.VISIBLE
        ImageUrlHelper.loadImageInto(widgetView, widgetImageUuid, (avatarSize * 1.2f).toInt())
    }

    companion object
}
