/*
 * Sets up a text view that a ButtonStyleApplier styles: the applier reads the style type from XML
 * attributes, draws the button, and is given each layout pass.
 */
package app.lanravel.theme.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.lanravel.real.R
import ui.buttonstyle.ButtonStyleApplier

/**
 * The app's button: one of the contained, outlined, tonal, elevated or text styles
 * (attr appButtonStyle, see ButtonStyleApplier.createStyle), contained by default.
 */
open class AppStyleButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Created before the init block runs, since Kotlin runs property initialisers and init blocks
     * in declaration order; it is public so callers can change the style later.
     */
    val styleApplier = ButtonStyleApplier(this)

    init {
        attrs?.let {
            // The style type is read only when XML attributes exist, so a button built in code
            // keeps the applier's default type; refresh below runs either way.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AppStyleButton, defStyleAttr, 0)
            styleApplier.readStyleType(typedArray)
            typedArray.recycle()
        }
        styleApplier.refresh()
    }

    /**
     * The applier is given the new bounds after the text view's own layout, so its drawing matches
     * the final size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        styleApplier.onLayout(changed, left, top, right, bottom)
    }
}
