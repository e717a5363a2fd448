package ui.buttonstyle

import android.content.Context

abstract class BaseButtonStyle(val context: Context) : ButtonStyle {

    /**
     * Only subclasses of this class get an icon; a null id is passed on to TextIconHelper
     * unchanged.
     */
    abstract fun getIconResId(): Int?

}
