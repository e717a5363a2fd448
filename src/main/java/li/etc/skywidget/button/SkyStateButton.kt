/*
 * Adds state colors to SkyButton through a ButtonColorHelper. SkyStateButton attributes are read
 * and colors applied at construction, and the helper sees each layout pass. resetHelper reloads
 * both helpers.
 */
package li.etc.skywidget.button

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonAttrs
import ui.button.ButtonColorHelper

/**
 * 带颜色状态的 Button
 */
open class SkyStateButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : SkyButton(context, attrs, defStyleAttr) {

    val stateHelper: ButtonColorHelper = ButtonColorHelper(this)

    init {
        // 初始化时读取属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, ButtonAttrs.SkyStateButton)
            stateHelper.readStyleAttributes(typedArray)
            typedArray.recycle()
        }

        // Colors are applied even without attrs, using the helper's defaults.
        stateHelper.applyColors()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        stateHelper.onLayout(changed, left, top, right, bottom)
    }

    override fun resetHelper() {
        super.resetHelper()
        // 重置处理 attrs 处理 style.
        stateHelper.reloadAttributes()
        // Attributes are reloaded first so the applied colors reflect them.
        stateHelper.applyColors()
    }
}
