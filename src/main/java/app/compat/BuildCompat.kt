/*
 * Reports the platform's SDK-extension versions and whether the running build counts as Tiramisu
 * or later. Each extension field is computed once, when the object is first initialised. It calls
 * the nested helper only when SDK_INT is 30 or higher, so older devices read 0 instead of reaching
 * SdkExtensions. isAtLeastTiramisu combines the final API-level check with a codename comparison
 * for preview builds.
 */
package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale
import kotlin.Deprecated
import kotlin.ReplaceWith

object BuildCompat {

    @JvmField
    val extensionR = when {
        Build.VERSION.SDK_INT >= 30 ->
            ExtensionVersionHelper.getExtensionVersion(Build.VERSION_CODES.R)
        else -> 0
    }

    @JvmField
    val extensionS = when {
        Build.VERSION.SDK_INT >= 30 ->
            ExtensionVersionHelper.getExtensionVersion(Build.VERSION_CODES.S)
        else -> 0
    }

    @JvmField
    val extensionT = when {
        Build.VERSION.SDK_INT >= 30 ->
            ExtensionVersionHelper.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        else -> 0
    }

    /**
     * Extension version of AdServices (extension id 1000000)
     */
    @JvmField
    val extensionAdServices = when {
        Build.VERSION.SDK_INT >= 30 ->
            ExtensionVersionHelper.getExtensionVersion(1000000)
        else -> 0
    }

    /**
     * 判断 buildCodename 是否大于等于 codename（buildCodename 为 REL 时返回 false）
     */
    @JvmStatic
    fun isCodenameAtLeast(codename: String, buildCodename: String): Boolean {
        // Finalized builds report the codename "REL", so they never count as previews of any
        // codename and are judged by API level alone.
        return if ("REL" == buildCodename) {
            false
        } else {
            // This is a case-insensitive lexicographic comparison: "Tiramisu" against "TIRAMISU"
            // gives 0 and returns true, while "S" against "TIRAMISU" is negative and returns
            // false.
            val cmp = buildCodename.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT))
            cmp >= 0
        }
    }

    /**
     * 检查 SDK 版本是否至少为 Tiramisu。
     */
    @JvmStatic
    @Deprecated(
        message = "Android Tiramisu is a finalized release and this method is no longer necessary. It will be removed in a future release of this library. Instead, use `Build.VERSION.SDK_INT >= 33`.",
        replaceWith = ReplaceWith("android.os.Build.VERSION.SDK_INT >= 33")
    )
    fun isAtLeastTiramisu(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= 33 -> true  // Tiramisu
            // At API 32, a preview build whose codename sorts at or after Tiramisu also counts;
            // below 32 the codename is never consulted.
            Build.VERSION.SDK_INT >= 32 &&       // 预发布阶段
                    isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME) ->
                true
            else -> false
        }
    }

    /**
     * Wraps SdkExtensions, which is only called on API 30+.
     */
    object ExtensionVersionHelper {
        fun getExtensionVersion(extension: Int): Int {
            return SdkExtensions.getExtensionVersion(extension)
        }
    }
}
