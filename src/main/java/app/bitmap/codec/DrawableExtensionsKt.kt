package app.bitmap.codec

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** 将纯色着色应用到可空的 [this] 上，若为 `null` 则安全返回 `null`。 */
fun Drawable?.tint(color: Int): Drawable? {
    if (this == null) return null
    // mutate() is called first so the tint does not alter other drawables that share the same
    // constant state.
    val wrapped: Drawable = DrawableCompat.wrap(this.mutate())
    DrawableCompat.setTint(wrapped, color)
    return wrapped
}

/** 将 [ColorStateList] 着色应用到可空的 [this] 上，若为 `null` 则安全返回 `null`。 */
fun Drawable?.tint(color: ColorStateList): Drawable? {
    if (this == null) return null
    val wrapped: Drawable = DrawableCompat.wrap(this.mutate())
    DrawableCompat.setTintList(wrapped, color)
    return wrapped
}
