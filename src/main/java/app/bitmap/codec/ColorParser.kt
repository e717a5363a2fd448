package app.bitmap.codec

import android.graphics.Color

/**
 * Colours the server sends as text ("#RRGGBB", "#AARRGGBB", with or without the '#').
 */
object ColorParser {

    /**
     * The colour of [text], or 0 (transparent) when it is empty or no colour.
     */
    fun parseColor(text: String?): Int {
        if (text.isNullOrBlank()) return 0
        val value = text.trim()
        return try {
            Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (e: IllegalArgumentException) {
            0
        }
    }
}
