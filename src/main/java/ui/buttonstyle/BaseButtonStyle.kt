package ui.buttonstyle

import android.content.Context

abstract class BaseButtonStyle(val context: Context) : ButtonStyle {

    /**
     * Only subclasses of this class get a text appearance; a null id leaves the current one
     * in place.
     */
    abstract fun getIconResId(): Int?

}
