/*
 * Declares what one button style supplies to ButtonStyleApplier. Both background getters default
 * to null, and the applier treats null as "keep the current value".
 */
package ui.buttonstyle

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

interface ButtonStyle {
    fun getMinHeight(): Int
    fun getStrokeWidth(): Float
    fun getElevation(): Float
    fun getTextColor(): ColorStateList

    fun getBackgroundColor(): ColorStateList? = null
    fun getBackgroundDrawable(): Drawable? = null

    fun getStrokeColor(): ColorStateList?
    fun getRippleColor(): ColorStateList
}
