/*
 * Builds the normal room-entrance banner: either a badge row or an avatar, then the user's name
 * and a highlighted greeting, over a background image. bindEntrance maps an entrance onto
 * bindView, or shows only the bundled empty background when there is none; bindView can also be
 * called directly with raw values. The class is open and exposes binding, so subclasses or callers
 * can reach the inflated views.
 */
package app.lanravel.real.view.live

import android.content.Context
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.text.inSpans
import app.lanravel.real.R
import app.bitmap.codec.ColorParser
import app.lanravel.binding.LiveEntranceBinding
import app.decor.Badge
import app.decor.DecorationWidget
import app.image.WebUrlBuilder.ImageUrlHelper
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.badge2.appendLevelBadge
import app.badge2.setControllerUrl
import app.badge2.setResourceImage
import app.util2.DimensionUtils

/**
 * 用户进入房间显示的入场动效(普通入场显示)
 */
open class LiveEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var avatarSize = DimensionUtils.dpToPxInt(28)
    private var textWidth = DimensionUtils.dpToPxInt(186)
    private var badgeSize = DimensionUtils.dpToPxInt(28)
    val binding = LiveEntranceBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.backgroundView.setLegacyVisibilityHandlingEnabled(false)
        binding.avatarView.setLegacyVisibilityHandlingEnabled(false)
    }

    fun bindEntrance(entrance: DecorationWidget.Entrance?) {
        // With no entrance, the name and avatar are hidden and the background is set to the
        // bundled empty drawable.
        if (entrance == null) {
            binding.userView.visibility = View.GONE
            binding.avatarView.visibility = View.GONE
            binding.backgroundView.setResourceImage(R.drawable.widget_live_entrance_empty)
        } else {
            bindView(entrance.userName, entrance.avatarUuid, entrance.textBackgroundImageUuid, entrance.badges)
        }
    }

    fun bindView(userName: String?, avatarUuid: String?, textBackgroundUuid: String?, badges: List<Badge>? = null) {
        val text = " 闪亮登场"
        // The name gets whatever part of the 186 dp width the suffix leaves, and a null name is
        // shown as XXX.
        val textMaxWidth = textWidth - binding.userView.paint.measureText(text)
        val userName = TextUtils.ellipsize(userName ?: "XXX", binding.userView.paint, textMaxWidth, TextUtils.TruncateAt.END)
        // Badges replace the avatar: when any are given they are drawn inline before the name and
        // the avatar is hidden; otherwise the avatar is loaded at 28 dp.
        if (!badges.isNullOrEmpty()) {
            binding.avatarView.visibility = View.GONE
        } else {
            binding.avatarView.visibility = View.VISIBLE
            binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(avatarUuid, avatarSize))
        }
        binding.userView.visibility = View.VISIBLE
        binding.userView.setDraweeSpanStringBuilder(DraweeSpanStringBuilder().apply {
            badges?.forEach { badge -> this.appendLevelBadge(this@LiveEntranceView.binding.userView.context, badge, badgeSize) }
            append(" ")
            append(userName)
            append(" ")
            // Only the suffix is tinted; the badges and name keep the view's own text colour.
            inSpans(ForegroundColorSpan(ColorParser.parseColor("#FED648"))) {
                append(text)
            }
        })
        binding.backgroundView.setControllerUrl(ImageUrlHelper.buildCoverUrl(textBackgroundUuid), null, null)
    }
}
