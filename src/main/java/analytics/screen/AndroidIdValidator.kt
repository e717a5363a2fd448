/*
 * Checks whether an Android ID string is usable, rejecting null, empty and listed values after
 * lowercasing.
 */
package analytics.screen

import java.util.Locale

/**
 * @see ANDROID_ID android id是有可能为空或者默认值
 */
object AndroidIdValidator {

    /**
     * 不合法的Android Id
     */
    private val invalidAndroidIds = listOf(
        "9774d56d682e549c",
        "0123456789abcdef"
    )

    /**
     * Null or empty input yields false; otherwise the lowercased value must not match a listed
     * entry, and Locale.ENGLISH keeps the device locale from affecting the lowercasing.
     */
    @JvmStatic
    fun isValidAndroidId(androidId: String?): Boolean = androidId?.takeIf(String::isNotEmpty)
        ?.lowercase(Locale.ENGLISH)
        ?.let { it !in invalidAndroidIds } ?: false

    @JvmStatic
    fun logThrowable(throwable: Throwable) {
    }

    object TextLogger {
        @JvmStatic
        fun debug(text: String) {
        }

        @JvmStatic
        fun info(text: String) {
        }

        @JvmStatic
        fun warn(text: String) {
        }

        @JvmStatic
        fun error(text: String) {
        }
    }

}
