/*
 * Maps an integer style type to a ButtonStyle and applies it to a TextView. createStyle picks the
 * style and copies its values into the inherited ViewShapeHelper fields. applyStyleToView then
 * sets the text appearance, minimum height, text color and a new background from createBackground.
 * readStyleType only stores the type, and buttonStyle is lateinit, so createStyle must run before
 * any apply.
 */
package ui.buttonstyle

import android.content.res.TypedArray
import android.widget.TextView
import styleable.StyleableIds
import ui.button.ViewShapeHelper
import androidx.core.widget.TextViewCompat

class ButtonStyleApplier(
    private val button: TextView
) : ViewShapeHelper(button) {
    private lateinit var buttonStyle: ButtonStyle
    var styleType = 1

    fun updateStyleType(styleType: Int) {
        // Because of this early return, calling updateStyleType with the type that readStyleType
        // already stored builds nothing, so refresh is needed for the first apply.
        if (this.styleType == styleType) return

        createStyle(styleType)
        applyStyleToView()
        this.styleType = styleType
    }

    fun refresh() {
        createStyle(styleType)
        applyStyleToView()
    }

    fun readStyleType(attributes: TypedArray) {
        this.styleType = attributes.getInt(StyleableIds.modeOff, 1)
    }

    private fun applyStyleToView() {
        (buttonStyle as? BaseButtonStyle)?.let { style ->
            style.getIconResId()?.let { TextViewCompat.setTextAppearance(button, it) }
        }
        button.minimumHeight = buttonStyle.getMinHeight()
        // Set after the text appearance so that the style's color overrides any color the
        // appearance carries.
        button.setTextColor(buttonStyle.getTextColor())
        button.background = createBackground()
    }


    fun createStyle(styleType: Int) {
        val context = button.context
        // Unknown style types fall back to the regular contained style
        buttonStyle = when (styleType) {
            2 -> ContainedLargeButtonStyle(context)
            0 -> CompactContainedButtonStyle(context)
            1 -> ContainedButtonStyle(context)

            5 -> OutlinedLargeButtonStyle(context)
            3 -> CompactOutlinedButtonStyle(context)
            4 -> OutlinedButtonStyle(context)

            8 -> TonalLargeButtonStyle(context)
            6 -> CompactTonalButtonStyle(context)
            7 -> TonalButtonStyle(context)

            10 -> ElevatedLargeButtonStyle(context)
            9 -> ElevatedButtonStyle(context)

            12 -> TextLargeButtonStyle(context)
            11 -> TextButtonStyle(context)

            else -> ContainedButtonStyle(context)
        }

        // A null background color or drawable keeps whatever value the previously applied style
        // set.
        buttonStyle.getBackgroundColor()?.let { fillColor = it }
        buttonStyle.getBackgroundDrawable()?.let { backgroundDrawable = it }
        radius = buttonStyle.getStrokeWidth()
        strokeColor = buttonStyle.getStrokeColor()
        strokeWidth = buttonStyle.getElevation()
        rippleColor = buttonStyle.getRippleColor()
    }
}
