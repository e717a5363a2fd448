/*
 * Binds one ranking row: the avatar with its widget frame and the name. A span line follows with
 * badges filtered by type, then live tag images. Last come the score with a type-specific icon and
 * a rank number styled differently for positions 0 to 2. The span line is hidden when nothing was
 * appended to it.
 */
package ranking3

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.badge2.appendImageSpan
import app.badge2.bindBadge
import app.image.WebUrlBuilder
import app.ranking.model.UserScoreModel
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.lanravel.real.R
import app.util2.DimensionUtils
import compat.ColorCompat
import app.lanravel.binding.LeaderboardItemBinding

class UserRankHolder(val binding: LeaderboardItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val avatarSize =
        DimensionUtils.dpToPxInt(45)
    private val badgeSize =
        DimensionUtils.dpToPxInt(18)

    fun bind(model: UserScoreModel, type: String, position: Int) {
        val user = model.user
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )
        // The widget image is loaded at the avatar size; a null effectWidget passes a null uuid.
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        binding.nameView.text = user.name
        val span = DraweeSpanStringBuilder()

        // 贡献榜只显示 rich 系列勋章，主播榜只显示 starlight 系列勋章
        val badges = when (type) {
            "contribute" -> user.badges?.filter {
                it.series == "rich"
            }

            "streamer" -> user.badges?.filter {
                it.series == "starlight"
            }

            else -> user.badges
        }
        if (!badges.isNullOrEmpty()) {
            badges.forEachIndexed { index, badge ->
                span.bindBadge(binding.nameView.context, badge, badgeSize)
                // A space separates consecutive badges, but none follows the last one.
                if (index < badges.size - 1) {
                    span.append(" ")
                }
            }
        }

        // 显示直播标签
        val liveTags = user.liveTags
        if (!liveTags.isNullOrEmpty()) {
            // This leading space is added even when no badge was appended, so any non-empty
            // liveTags makes the span non-empty and the line visible.
            span.append(" ")
            liveTags.forEachIndexed { index, liveTag ->
                // Tags without a known size are skipped; the rest keep their aspect ratio at the
                // badge height.
                val image = liveTag.image
                // For example, a badgeSize of 54 px and a 120 by 40 image give a width of 54 * 120
                // / 40 = 162.
                val width = image.takeIf { it.width > 0 && it.height > 0 }
                    ?.let { (badgeSize * it.width.toFloat() / it.height).toInt() }
                    ?: return@forEachIndexed
                span.appendImageSpan(
                    binding.nameView.context,
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(image.uuid, width)
                        ?.toUri() ?: Uri.EMPTY,
                    width,
                    badgeSize,
                )
                if (index < liveTags.size - 1) {
                    span.append(" ")
                }
            }
        }

        binding.spanTextView.also {
            // Both branches set visibility, so a recycled row never shows a stale span line.
            if (span.isNotEmpty()) {
                it.isVisible = true
                it.setDraweeSpanStringBuilder(span)
            } else {
                it.isVisible = false
            }
        }

        binding.scoreView.also {
            it.text = model.score.toString()
            val icon = when (type) {
                "streamer" -> R.drawable.ic_live_leaderboard_score_popular
                else -> R.drawable.ic_live_leaderboard_score_contribute
            }
            // The icon is drawn at 12 dp square; streamer uses the popularity icon, and every
            // other type uses the contribute icon.
            it.setIcon2(icon, DimensionUtils.dpToPxInt(12), DimensionUtils.dpToPxInt(12))
        }

        binding.scoreView.text = model.score.toString()
        // position is zero-based, so positions 0 to 2 show ranks 1 to 3 as top ranks. Position 3
        // shows 4 at 15sp in the other color.
        val isTopRank = position + 1 < 4
        // The rank view is shown only for those first three positions.
        binding.rankView.isVisible = position + 1 < 4
        binding.rankNumberView.also {
            it.text = (position + 1).toString()
            it.setTextColor(
                ColorCompat.getColor(
                    it.context,
                    if (isTopRank) R.color.on_neutral1_daynight else R.color.theme_text_30
                )
            )
            it.setTextSize(if (isTopRank) 18f else 15f)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): UserRankHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = LeaderboardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UserRankHolder(binding)
        }
    }
}
