/*
 * Holds one live-room floating banner: its creation time, a style key, an optional remote
 * background asset and a list of rich-text elements. getBackgroundPagPath maps the style key to a
 * bundled animation asset, and getBackgroundAssetsFile looks the remote asset up in the gift
 * cache. buildContent walks the elements in order into one span builder, attaching click handlers
 * from the private callback classes below. isExpired lets callers drop banners created more than
 * ten minutes ago.
 */
package quavorix

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.chat2.ChatViewHolder
import app.config.CacheDirectories
import app.decor.UserProfile
import androidx.fragment.app.FragmentActivity
import app.image.WebUrlBuilder.ImageUrlHelper
import ui.LongImageFragment
import app.richtext.RichTextElement
import app.richtext.RichTextElement.ActionElement
import app.richtext.RichTextElement.DeeplinkElement
import app.richtext.RichTextElement.LabelElement
import app.richtext.RichTextElement.TextElement
import app.richtext.RichTextElement.UserBadgeElement
import app.richtext.RichTextElement.UserElement
import app.session.DeepLinkRouter
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.util2.DimensionUtils as SupportDimensionUtils
import app.support.FragmentUtils
import app.lanravel.real.App
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.util2.DimensionUtils
import java.io.File

data class LiveFloatModel(
    val timeStamp: Long = System.currentTimeMillis(), // 创建时的时间戳
    val backgroundStyle: String,            // 浮窗样式
    val backgroundAssetsUrl: String?,       // 浮窗背景资源地址
    val list: List<RichTextElement>, // 浮窗的富文本内容
) {

    /**
     * Returns null when the URL is null or empty; otherwise it asks the gift cache for the file
     * that belongs to that URL.
     */
    fun getBackgroundAssetsFile(): File? = backgroundAssetsUrl?.let {
        if (backgroundAssetsUrl.isNullOrEmpty()) {
            null
        } else {
            CacheDirectories.ExternalCache.GiftCache.getGiftFile(it)
        }
    }

    fun getBackgroundPagPath(): String {
        return when (backgroundStyle) {
            "honor_guest" -> "assets://live_float_bg_honor_guest.pag"
            "gift_box" -> "assets://live_float_bg_gift_box.pag"
            "gift_wall" -> "assets://live_float_bg_gift_wall.pag"
            "gift_task" -> "assets://live_float_bg_gift_task.pag"
            "gift_task_silver" -> "assets://live_float_bg_gift_task_silver.pag"
            "gift_task_gold" -> "assets://live_float_bg_gift_task_gold.pag"
            "gift_task_platinum" -> "assets://live_float_bg_gift_task_platinum.pag"
            "gift_box_treasure" -> "assets://live_float_bg_gift_box_treasure.pag"
            "leaderboard_room" -> "assets://live_float_bg_leaderboard_room.pag"
            "leaderboard_streamer" -> "assets://live_float_bg_leaderboard_streamer.pag"
            "recharge" -> "assets://live_float_bg_recharge.pag"
            "game" -> "assets://live_float_bg_game.pag"
            "pk" -> "assets://live_float_bg_pk.pag"
            "magic_background" -> "assets://live_float_bg_magic_background.pag"
            "hat-fight" -> "assets://live_float_bg_hat.pag"
            "user_badge_starlight" -> "assets://live_float_bg_user_badge_starlight.pag"
            "user_badge_rich" -> "assets://live_float_bg_user_badge_rich.pag"
            else -> "assets://live_float_bg_common.pag"
        }
    }

    /**
     * 构建浮窗的样式内容
     * 从 [list] 中的元素构建内容。
     * @param activity 可为空，用于打开用户卡片和链接
     */
    @SuppressLint("UseContextInsteadOfActivity")
    fun buildContent(
        activity: FragmentActivity?
    ) = DraweeSpanStringBuilder().apply {

        // Elements are appended in list order, and any element type not matched below is skipped.
        list.forEach {
            when (it) {
                is LabelElement -> {
                    append(it.toSpannable())
                }

                is TextElement -> {
                    append(it.toSpannable())
                }

                is UserElement -> {
                    // The user element appends itself. TextMapper supplies the shown name, and a
                    // click opens that user's card.
                    it.appendUser(
                        this,
                        TextMapper,
                        UserCardOpener(activity),
                    )
                }

                is UserBadgeElement -> {
                    // Badges need a context even when no activity is given, so the app context is
                    // used in its place.
                    val context = activity ?: App.context
                    it.appendBadge(
                        builder = this,
                        context = context,
                        height = if (it.miniMode) {
                            // Mini-mode badges are drawn taller, at 28dp against 16dp.
                            DimensionUtils.dpToPxInt(28)
                        } else {
                            DimensionUtils.dpToPxInt(16)
                        },
                        clickBadge = CopyTextAction(context),
                    )
                }

                is ActionElement -> {
                    append(it.toSpannable())
                }

                is DeeplinkElement -> {
                    // When activity is null, clicking the link does nothing (see UrlOpener).
                    append(it.toSpannable(UrlOpener(activity)))
                }

                else -> {}
            }
        }
    }

    /**
     * 是否已过期
     * @return true 表示已过期
     */
    fun isExpired(): Boolean = System.currentTimeMillis() - timeStamp > 600000

    companion object

    /**
     * Handles a badge click. The value is filled into an image URL sized to the screen width and,
     * if the result is non-empty, shown in a long-image view.
     */
    private class CopyTextAction(private val context: Context) : (String) -> Unit {

        override fun invoke(v: String) {
            val timg = ImageUrlHelper.fillPattern(v, SupportDimensionUtils.contextHelper(context).screenWidth)
            if (!timg.isNullOrEmpty()) {
                LongImageFragment.start(context, timg)
            }
        }
    }

    private class UrlOpener(private val activity: FragmentActivity?) : (String) -> Unit {

        override fun invoke(url: String) {
            // Without an activity the deep link is dropped rather than routed.
            activity?.let { nonNullActivity ->
                DeepLinkRouter.handleDeepLink(nonNullActivity, Uri.parse(url))
            }
        }
    }

    private class UserCardOpener(private val activity: FragmentActivity?) : (UserProfile) -> Unit {

        override fun invoke(user: UserProfile) {
            // This is null when no activity was given, and it is passed on to showDialog as is.
            val fragmentManager =
                activity?.supportFragmentManager
            FragmentUtils.showDialog(
                dialogFragment = LiveUserCardDialog.newInstance(user),
                tag = LiveUserCardDialog::class.java,
                fragmentManager = fragmentManager,
                false,
            )
        }
    }

    /**
     * Holds no state, so the single object serves every call to buildContent.
     */
    private object TextMapper : (UserProfile) -> String {

        override fun invoke(user: UserProfile): String {
            return ChatViewHolder.getUserDisplayName(user)
        }
    }
}
