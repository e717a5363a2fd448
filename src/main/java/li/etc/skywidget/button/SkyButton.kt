/*
 * A text view used as a button that can carry a left and a right icon, with icon sizing, tint and
 * centering delegated to TextDrawableHelper. Construction reads SkyButton attributes into the
 * helper, then takes font padding, gravity and drawable bounds from it. The setIcon overloads pass
 * icons to the helper, and each measure pass asks it to recenter text with the icons.
 */
package li.etc.skywidget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import ui.button.ButtonAttrs
import ui.button.TextDrawableHelper

/**
 * 类似于 AppCompatButton
 * 但能方便需要在 Button 上绘制图标的需求。
 */
open class SkyButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 核心辅助类，管理图标、文本布局和样式
     */
    protected val helper: TextDrawableHelper = TextDrawableHelper(this)

    init {
        // 初始化时读取属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, ButtonAttrs.SkyButton)
            helper.readAttributes(typedArray)
            // Attributes are read only when attrs are given, so a button built in code keeps the
            // helper's defaults.
            typedArray.recycle()
        }
        // These are set after attributes are read so they follow the helper's values;
        // textAutoCenter picks full centering, otherwise text is only vertically centered.
        includeFontPadding = helper.includeFontPadding
        // 设置初始对齐方式和drawable bounds
        gravity = if (helper.textAutoCenter) Gravity.CENTER else Gravity.CENTER_VERTICAL
        helper.updateDrawableBounds()
    }

    /**
     * 设置左侧图标
     * @param resId 图标资源ID
     * @param width 图标宽度
     * @param height 图标高度
     * @param tint 图标着色器
     */
    @JvmOverloads
    fun setIcon1(
        @DrawableRes resId: Int,
        width: Int = 0,
        height: Int = 0,
        tint: ColorStateList? = null,
        gravity: Int? = null
    ) {
        // Resolves the id through the helper, then takes the same path as the Drawable overload;
        // width and height default to 0 and gravity to null.
        helper.setLeftDrawable(helper.resolveDrawable(resId), width, height, tint, gravity)
    }

    @JvmOverloads
    fun setIcon1(
        drawable: Drawable? = null,
        width: Int = 0,
        height: Int = 0,
        tint: ColorStateList? = null,
        gravity: Int? = null
    ) {
        helper.setLeftDrawable(drawable, width, height, tint, gravity)
    }

    /**
     * 设置右侧图标
     * @param resId 图标资源ID
     * @param width 图标宽度
     * @param height 图标高度
     * @param tint 图标着色器
     */
    @JvmOverloads
    fun setIcon2(
        @DrawableRes resId: Int,
        width: Int = 0,
        height: Int = 0,
        tint: ColorStateList? = null,
        gravity: Int? = null
    ) {
        helper.setRightDrawable(helper.resolveDrawable(resId), width, height, tint, gravity)
    }

    @JvmOverloads
    fun setIcon2(
        drawable: Drawable? = null,
        width: Int = 0,
        height: Int = 0,
        tint: ColorStateList? = null,
        gravity: Int? = null
    ) {
        helper.setRightDrawable(drawable, width, height, tint, gravity)
    }

    /**
     * 测量完成后，居中规则生效
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super.onMeasure so the helper works with the measured size.
        helper.centerTextWithIcons()
    }

    open fun resetHelper() {
        helper.reloadResources()
    }
}
