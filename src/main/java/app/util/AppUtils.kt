/*
 * Collects helpers for clipboard access, image box sizing, bracket text extraction, file size
 * formatting, settings navigation and badge-decorated user names. Image sizing flows from
 * getFittedImageSize through getContentWidth into fitImageSize. getContentWidth caches the screen
 * width minus 140 dp on its first call. Clipboard and settings failures are swallowed or turned
 * into a toast through ToastUtils, so callers get null or no effect instead of an exception.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.core.content.ContextCompat
import app.decor.UserProfile
import app.util2.DimensionUtils
import app.lanravel.real.App
import app.lanravel.real.R
import channel.ChannelUtils
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ln
import kotlin.math.pow
import android.text.style.ImageSpan

object AppUtils {
    /**
     * If any exception occurs while reaching the clipboard, it is ignored and no success toast is
     * shown.
     */
    fun copyToClipboard(context: Context, text: String?) {
        try {
            val clipboardManager =
                context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, text)
            clipboardManager.setPrimaryClip(clip)
            ToastUtils.showResToast(R.string.copy_to_clipboard)
        } catch (_: Exception) {
        }
    }

    fun getFittedImageSize(context: Context, imageWidth: Int, imageHeight: Int): IntArray {
        val frameWidth = getContentWidth(context).toFloat()
        return fitImageSize(imageWidth, imageHeight, frameWidth)
    }

    /**
     * Returns the first text found between 【 and 】, matched non-greedily. Null, empty or unmatched
     * input gives null; e.g. "a【xy】b【z】" gives "xy".
     */
    fun extractBracketText(copyText: String?): String? {
        if (copyText.isNullOrEmpty()) return null
        val matcher = getBracketPattern().matcher(copyText)
        return if (matcher.find()) matcher.group(1) else null
    }

    fun getContentWidth(context: Context?): Int {
        // The width is computed once and then reused, so the context matters only on the first
        // call, and a later screen size change is not picked up.
        if (cachedContentWidth == 0) {
            cachedContentWidth =
                DimensionUtils.contextHelper(context!!).screenWidth - DimensionUtils.dpToPxInt(140)
        }
        return cachedContentWidth
    }

    fun getBracketPattern(): Pattern = bracketPatternLazy.value

    fun getClipboardText(context: Context): String? {
        return try {
            val clipboardManager =
                context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = clipboardManager.primaryClip
            // Only the first clip item is read, coerced to text. An empty clip or any exception
            // yields null.
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                item.coerceToText(context).toString()
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
    }

    // Sizes the image box by aspect ratio, based on a frame height of frameWidth / 2.5
    fun fitImageSize(imageWidth: Int, imageHeight: Int, frameWidth: Float): IntArray {
        // Example: frameWidth 500 gives frameHeight 200. An 800x600 image has ratio 1.33, which
        // falls in 1.0..2.0, so the box is 400 wide and 400 / 1.33 = 300 tall.
        val frameHeight = frameWidth / 2.5f
        val doubleFrameHeight = frameHeight * 2.0f
        val imageRatio = imageWidth.toFloat() / imageHeight
        var width: Float
        var height: Float

        // Branches are checked in order, so a ratio on a shared bound such as 0.5 takes the
        // earlier branch. Ratios above 2.5, and NaN, fall to the full-frame else.
        when {
            // Very tall images get a fixed box frameHeight wide and frameWidth tall, whatever
            // their exact ratio.
            imageRatio in 0.0f..0.4f -> {
                width = frameHeight
                height = frameWidth
            }

            imageRatio in 0.4f..0.5f -> {
                width = frameHeight
                height = frameHeight / imageRatio
            }

            imageRatio in 0.5f..1.0f -> {
                width = doubleFrameHeight * imageRatio
                height = doubleFrameHeight
            }

            imageRatio in 1.0f..2.0f -> {
                width = doubleFrameHeight
                height = doubleFrameHeight * (1 / imageRatio)
            }

            imageRatio in 2.0f..2.5f -> {
                width = frameHeight / (1 / imageRatio)
                height = frameHeight
            }

            else -> {
                width = frameWidth
                height = frameHeight
            }
        }

        return intArrayOf(width.toInt(), height.toInt())
    }

    /**
     * Falls back to "dev" when the channel lookup gives null or empty.
     */
    val appFlavor: String get() {
        val channel = ChannelUtils.getChannel(App.context)
        return if (channel.isNullOrEmpty()) "dev" else channel
    }

    fun minimum(imageWidth: Int, frameWidth: Int): Int {
        return if (imageWidth < frameWidth) {
            imageWidth
        } else {
            frameWidth
        }
    }

    fun openAppSettings(context: Activity) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (_: Exception) {
            ToastUtils.showMessage(
                App.context.getString(R.string.permission_go_to_system_setting_tip)
            )
        }
    }

    /**
     * Below 1 MB, whole KB are shown by integer division, so 1536 gives "1 KB". From 1 MB up, exp
     * is the floor of log base 1024: 1572864 gives exp 2, unit M and "1.50 MB".
     */
    fun formatFileSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        if (bytes < 1024 * 1024) return "${bytes / 1024} KB"

        val units = "KMGTPE"
        val exp = (ln(bytes.toDouble()) / ln(1024.0)).toInt()
        val pre = units[exp - 1].toString()
        return String.format(Locale.ENGLISH, "%.2f %sB", bytes / 1024.0.pow(exp.toDouble()), pre)
    }

    /**
     * Appends a VIP icon, then a verified icon, after the name. Each icon is preceded by a space
     * and drawn over a second space through an iconSize-square ImageSpan; a missing drawable skips
     * that icon.
     */
    fun buildUserNameSpan(
        user: UserProfile,
        context: Context,
        iconSize: Int
    ): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(user.name)
        if (user.isVip) {
            val mBadgeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_user_vip)
            if (mBadgeDrawable != null) {
                builder.append(" ")
                val start = builder.length
                mBadgeDrawable.setBounds(0, 0, iconSize, iconSize)
                builder.append(" ")
                builder.setSpan(
                    ImageSpan(mBadgeDrawable),
                    start,
                    builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // isVerified is compared to true, so null counts as not verified.
        if (user.isVerified == true) {
            val mBadgeDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_user_verify_accepted)
            if (mBadgeDrawable != null) {
                builder.append(" ")
                val start = builder.length
                mBadgeDrawable.setBounds(0, 0, iconSize, iconSize)
                builder.append(" ")
                builder.setSpan(
                    ImageSpan(mBadgeDrawable),
                    start,
                    builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        return SpannedString(builder)
    }

    private var cachedContentWidth = 0
    private val bracketPatternLazy = lazy { Pattern.compile("\\【(.*?)】") }
}
