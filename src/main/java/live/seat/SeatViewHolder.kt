/*
 * Binds one seat-invite row: the avatar and its widget, the name, a span line holding a role label
 * and badges, and either an invite/seat-off action button or a seat tag. The adapter passes the
 * two action flags and the callback on each bind. Every click is routed to
 * SeatListAdapter.Callback with either the row's item or its user.
 */
package live.seat

import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badge2.bindBadge
import app.image.WebUrlBuilder
import app.lanravel.binding.SeatInviteItemBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils
import compat.ColorCompat
import live.model2.SeatInviteItem
import com.facebook.drawee.span.DraweeSpanStringBuilder
import text.span.RoundedBackgroundSpan
import textspan.BorderStyle

class SeatViewHolder(
    private val binding: SeatInviteItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is 45 dp converted to pixels. It is used both as the requested image width in the
     * avatar URL and as the size for the widget image.
     */
    val avatarSize = DimensionUtils.dpToPxInt(45)

    fun bind(
        data: SeatInviteItem,
        showActionView: Boolean,
        canKickOut: Boolean,
        listener: SeatListAdapter.Callback,
    ) {
        val user = data.user

        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(data.user.avatarUuid, avatarSize)
        )

        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)

        binding.nameView.text = user.name

        // 设置名称后的标签
        val coverBuilder = DraweeSpanStringBuilder()
        run COVER@{
            // Only the superadmin and admin roles produce a RoleCover. Any other role yields null
            // and returns from the run block, so no role label is added, but badges are still
            // appended below.
            val (content, backgroundColor, borderColor, textColor) = when (data.role) {
                "superadmin" -> {
                    RoleCover(
                        "房主",
                        0xFFA4D400.toInt(),
                        ColorCompat.getColor(binding.spanTextView.context, R.color.fade_black_10),
                        ColorCompat.getColor(binding.spanTextView.context, R.color.white),
                    )
                }

                "admin" -> RoleCover(
                    "管理",
                    0xFFA36BFF.toInt(),
                    ColorCompat.getColor(binding.spanTextView.context, R.color.fade_black_10),
                    ColorCompat.getColor(binding.spanTextView.context, R.color.white),
                )

                else -> null
            } ?: return@COVER

            if (content.isNotEmpty()) {
                val bgConfig = RoundedBackgroundSpan.BackgroundConfig.BackgroundConfigBuilder()
                    .withStrokeWidth(1)
                    .withStrokeColor(borderColor)
                    .withBackgroundColor(backgroundColor)
                    .withRadius(DimensionUtils.dpToPxInt(6))
                    .withPadding(DimensionUtils.dpToPxInt(3))
                    .withMinWidth(DimensionUtils.dpToPxInt(30))
                    .withHeight(DimensionUtils.dpToPxInt(16))
                    .build()
                val textConfig = BorderStyle.TextStyleConfig.TextStyleBuilder()
                    .withTextColor(textColor)
                    .withTextSize(DimensionUtils.spToPxInt(10))
                    .build()
                val span = RoundedBackgroundSpan(textConfig, bgConfig)
                // The span covers just the label text, from its start offset to the new end. The
                // space appended after it stays outside the span and separates the label from any
                // badges.
                val start = coverBuilder.length
                coverBuilder.append(content)
                coverBuilder.setSpan(span, start, coverBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                coverBuilder.append(" ")
            }
        }

        val badges = data.user.badges
        if (!badges.isNullOrEmpty()) {
            for ((index, userBadge) in badges.withIndex()) {
                coverBuilder.bindBadge(
                    binding.spanTextView.context,
                    userBadge,
                    DimensionUtils.dpToPxInt(18),
                )
                // A space goes between badges but not after the last one, so three badges get two
                // spaces.
                if (index < badges.size - 1) {
                    coverBuilder.append(" ")
                }
            }
        }

        binding.spanTextView.apply {
            // The span view is hidden only when there was neither a role label nor any badge.
            visibility = if (coverBuilder.isEmpty()) View.GONE else View.VISIBLE
            setDraweeSpanStringBuilder(coverBuilder)
        }

        // The action view and the tag view are never both shown. The tag view can still be hidden
        // below when the user has no seat.
        binding.actionView.visibility = if (showActionView) View.VISIBLE else View.GONE
        binding.tagView.visibility = if (showActionView) View.GONE else View.VISIBLE

        if (showActionView) {
            binding.actionView.apply {
                // A seat of zero or above counts as seated. Because hasSeat is captured at bind
                // time, the click chooses seat-off or invite by the seat value when the row was
                // bound.
                val hasSeat = data.seat >= 0
                text = App.context.getString(
                    if (hasSeat) R.string.seat_off else R.string.seat_invite
                )
                setOnClickListener {
                    if (hasSeat) {
                        listener.seatOffClickListener.invoke(data)
                    } else {
                        listener.seatInviteListener.invoke(data)
                    }
                }
            }
        } else {
            binding.tagView.apply {
                if (data.seat < 0) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // Seat 0 gets the direct label and the direct background. A positive seat
                    // shows its number followed by a fixed suffix; for example, seat 3 shows 3
                    // plus that suffix, on the member background.
                    text = data.seat.let { seat ->
                        if (seat == 0) binding.root.context.getString(R.string.live_direct) else "${seat}号麦"
                    }
                    setBackgroundResource(
                        if (data.seat == 0) {
                            R.drawable.bg_live_seat_user_direct
                        } else {
                            R.drawable.bg_live_seat_user_member
                        }
                    )
                }
            }
        }

        binding.kickOutView.visibility = if (!canKickOut) View.GONE else View.VISIBLE
        // The kick-out click listener is attached even when the view is hidden.
        binding.kickOutView.setOnClickListener {
            listener.kickOutClickListener.invoke(data)
        }

        binding.root.setOnClickListener {
            listener.itemClickListener.invoke(user)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SeatViewHolder {
            // Inflates without attaching to the parent, because RecyclerView adds the item view
            // itself.
            return SeatViewHolder(
                SeatInviteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}

/**
 * Holds a role label's text and its three colors. The component order matches the destructuring in
 * bind.
 */
private data class RoleCover(
    val content: String,
    val backgroundColor: Int,
    val borderColor: Int,
    val textColor: Int,
)
