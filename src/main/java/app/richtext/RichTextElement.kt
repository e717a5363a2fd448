/*
 * Models the pieces of a rich text line as a sealed family of seven element types, each of which
 * turns its content into Android spans. Label, text, image, deeplink and action elements return a
 * SpannableString from toSpannable, while badge and user elements append straight into a
 * DraweeSpanStringBuilder passed in by the caller. Where a color is null, each type falls back to
 * its own fixed default. Badge, deeplink, action and user elements become clickable only when the
 * caller supplies a callback, through a ColoredClickSpan subclass that forwards the click to it.
 * Without a callback, deeplink, action and user text only gets a ForegroundColorSpan, and a badge
 * stays a plain image.
 */
package app.richtext

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import app.badge2.UserBadgeLabelPostprocessor
import app.badge2.UserBadgeSquarePostprocessor
import app.badge2.appendImageSpan
import app.config.ServiceConfigStore
import app.decor.Badge
import app.decor.UserProfile
import app.image.WebUrlBuilder
import ui.clickspan.ColoredClickSpan
import android.text.style.ImageSpan
import ui.span.GradientSpan
import com.facebook.drawee.span.DraweeSpanStringBuilder

/**
 * Every subclass is nested here, so a when over an element can cover all cases without an else
 * branch.
 */
sealed class RichTextElement {

    data class UserBadgeElement(
            val badge: Badge,
            val miniMode: Boolean = false
    ) : RichTextElement() {

        /**
         * Hands the stored target, the badge detail value looked up from config, to the callback
         * on click.
         */
        class BadgeClickSpan(private val clickBadge: (String) -> Unit,
                             private val target: String
        ) : ColoredClickSpan(null, false) {
            override fun onClicked(widget: View) {
                clickBadge(target)
            }
        }

        /**
         * Builds a postprocessor and an image URL for the badge, appends the image span, and then
         * may cover that span with a click span.
         */
        fun appendBadge(
                builder: DraweeSpanStringBuilder,
                context: Context,
                height: Int,
                clickBadge: ((String) -> Unit)?
        ) {
            // Mini mode uses the square postprocessor with only level and level background, while
            // full mode uses the label postprocessor, which also takes the name and both gradient
            // colors.
            val badgePostprocessor = if (miniMode) {
                UserBadgeSquarePostprocessor(badge.level, badge.levelBackgroundColor)
            } else {
                UserBadgeLabelPostprocessor(
                        badge.level,
                        badge.levelBackgroundColor,
                        badge.name,
                        badge.backgroundGradientColor,
                        badge.borderGradientColor)
            }
            // Mini mode draws a square as wide as the height, and full mode is 3.5 times the
            // height, truncated, e.g. height 20 gives 70 and height 15 gives 52.
            val actualSize = if (miniMode) {
                height
            } else {
                (height.toFloat() * 3.5f).toInt()
            }
            // A null result from the URL pattern gives Uri.EMPTY rather than parsing a missing
            // string.
            val uuid = WebUrlBuilder.ImageUrlHelper.fillPattern(badge.imageUuid, actualSize)
            val uri = if (uuid == null) {
                Uri.EMPTY
            } else {
                Uri.parse(uuid)
            }
            // Looked up by badge series in the config map; a missing series yields an empty
            // string, which turns off the click step below.
            val badgeDetailUuid = ServiceConfigStore.instance.getConstant()
                    .userBadgeDetailImageUuids[badge.series] ?: ""

            // The returned range marks where the image was appended, and the click span below is
            // placed on that same range.
            val range = builder.appendImageSpan(
                    context,
                    uri,
                    actualSize,
                    height,
                    badgePostprocessor)

            // A click span is added only when a detail value exists and the caller passed a
            // callback.
            if (badgeDetailUuid.isNotEmpty() && clickBadge != null) {
                builder.setSpan(
                        BadgeClickSpan(clickBadge, badgeDetailUuid),
                        range.first, range.last, SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    data class LabelElement(
            val content: String,
            val color: Int? = null,
            val backgroundColor: Int? = null
    ) : RichTextElement() {

        /**
         * One GradientSpan covers the whole content, using fixed default colors for whichever of
         * the two colors is null.
         */
        fun toSpannable(): SpannableString {
            val actualColor = color ?: 0xCCFFFFFF.toInt()
            val actualBackgroundColor = backgroundColor ?: 0x33FFFFFF
            return SpannableString(content)
                    .apply {
                        setSpan(GradientSpan(actualColor, actualBackgroundColor), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
        }
    }

    data class TextElement(
            val content: String,
            val color: Int? = null,
            val bold: Boolean = false
    ) : RichTextElement() {

        /**
         * A foreground color is always applied, falling back to a fixed default, and bold is added
         * on top only when requested.
         */
        fun toSpannable(): SpannableString {
            val actualColor = color ?: 0xFFF0F0F0.toInt()
            return SpannableString(content)
                    .apply {
                        setSpan(ForegroundColorSpan(actualColor), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (bold) {
                            setSpan(StyleSpan(Typeface.BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
        }
    }

    data class ImageElement(val drawable: Drawable) : RichTextElement() {

        /**
         * A single space stands in as the character that the ImageSpan draws the drawable over.
         */
        fun toSpannable(): SpannableString {
            return SpannableString(" ")
                    .apply {
                        setSpan(ImageSpan(drawable), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
        }
    }

    data class DeeplinkElement(
            val content: String,
            val url: String,
            val color: Int? = null,
            val bold: Boolean = true
    ) : RichTextElement() {

        class DeeplinkClickSpan(color: Int,
                                private val deepLinkClick: (String) -> Unit,
                                private val element: DeeplinkElement
        ) : ColoredClickSpan(color, false) {
            override fun onClicked(widget: View) {
                deepLinkClick(element.url)
            }
        }

        /**
         * With a callback, the click span carries the color itself, so no separate
         * ForegroundColorSpan is added; the element's url is what the callback receives.
         */
        fun toSpannable(deepLinkClick: ((String) -> Unit)?): SpannableString {
            val actualColor = color ?: 0xFFFF2C52.toInt()
            return SpannableString(content)
                    .apply {
                        if (bold) {
                            setSpan(StyleSpan(Typeface.BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        if (deepLinkClick != null) {
                            setSpan(DeeplinkClickSpan(actualColor, deepLinkClick, this@DeeplinkElement),
                                    0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            setSpan(ForegroundColorSpan(actualColor), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
        }
    }

    data class ActionElement(
            val content: String,
            val type: String,
            val user: UserProfile,
            val color: Int? = null,
            val bold: Boolean = true
    ) : RichTextElement() {

        companion object

        class ActionClickSpan(color: Int,
                              private val actionClick: (ActionElement) -> Unit,
                              private val element: ActionElement
        ) : ColoredClickSpan(color, false) {
            override fun onClicked(widget: View) {
                actionClick.invoke(element)
            }
        }

        /**
         * The callback receives the whole element, including type and user, and defaults to null,
         * which leaves the text coloured but not clickable.
         */
        fun toSpannable(actionClick: ((ActionElement) -> Unit)? = null): SpannableString {
            val actualColor = color ?: 0xFFA4D400.toInt()
            return SpannableString(content)
                    .apply {
                        if (bold) {
                            setSpan(StyleSpan(Typeface.BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        if (actionClick != null) {
                            setSpan(ActionClickSpan(actualColor, actionClick, this@ActionElement),
                                    0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            setSpan(ForegroundColorSpan(actualColor), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
        }
    }

    data class UserElement(
            val user: UserProfile,
            val forceDisplayName: String? = null,
            val color: Int? = null,
            val bold: Boolean = true
    ) : RichTextElement() {

        /**
         * Passes only the element's user to the callback, not the element.
         */
        class UserClickSpan(color: Int,
                            private val clickUser: (UserProfile) -> Unit,
                            private val element: UserElement
        ) : ColoredClickSpan(color, false) {
            override fun onClicked(widget: View) {
                clickUser.invoke(element.user)
            }
        }

        /**
         * Appends the user's name as styled text, with a click span when clickUser is given and a
         * plain color otherwise.
         */
        fun appendUser(
                builder: DraweeSpanStringBuilder,
                nameDisplay: (UserProfile) -> String,
                clickUser: ((UserProfile) -> Unit)?
        ) {
            val actualColor = color ?: 0xFF00CEFF.toInt()
            // Both null and empty fall back to nameDisplay, e.g. forceDisplayName "" still shows
            // nameDisplay(user).
            val name = if (forceDisplayName.isNullOrEmpty()) {
                nameDisplay(user)
            } else {
                forceDisplayName
            }
            builder.append(
                    SpannableString(name)
                            .apply {
                                if (bold) {
                                    setSpan(StyleSpan(Typeface.BOLD), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                if (clickUser != null) {
                                    setSpan(UserClickSpan(actualColor, clickUser, this@UserElement),
                                            0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                } else {
                                    setSpan(ForegroundColorSpan(actualColor), 0, length, SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            })
        }
    }
}
