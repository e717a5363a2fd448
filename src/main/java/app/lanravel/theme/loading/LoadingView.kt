/*
 * A small ProgressBar that always spins without progress and can be tinted with a single colour.
 */
package app.lanravel.theme.loading

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorInt

/**
 * Indeterminate loading spinner of the app's dialogs and list footers.
 */
class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleSmall
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = true
    }

    /**
     * The same colour is used for every drawable state, since ColorStateList.valueOf builds a list
     * with one colour.
     */
    fun setColor(@ColorInt color: Int) {
        indeterminateTintList = ColorStateList.valueOf(color)
    }
}
