package app.attrs

/**
 * Theme attributes that colours are resolved from.
 */
object ColorAttrs {
    @JvmField val defaultTextColor = android.R.attr.textColorPrimary
}
