package ui.clickspan

/**
 * A span that shows a pressed state while touched.
 */
interface Pressable {
    fun setPressed(isPressed: Boolean)
}
