/*
 * Fills one live-room card from a HomeItem.Live: cover, title, score, host name, an animated live
 * icon, host and room tag strips, a widget image, and a label chosen first by play mode and then
 * by live type. The constructor works out a cover width from the screen width. It also sizes the
 * title padding and corner radius from the content layout, right away if that layout is already
 * laid out, or else after its next layout. bind can run many times on one holder. Each branch sets
 * the visibility of the views it touches, so a recycled card keeps no tags or label from an
 * earlier item.
 */
package app.live.feed

import app.bitmap.codec.tint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import compat.ColorCompat
import app.feed.HomeItem
import app.format.NumberFormatter
import app.image.WebUrlBuilder
import app.support.contextHelper
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.LiveFeedItemBinding
import live.model2.findCoverBorderImageUuid

internal class LiveRoomViewHolder(val binding: LiveFeedItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and shared by every bind. It can be null, which is why it is started
     * with ?.
     */
    private val animatedIcon: AnimatedVectorDrawableCompat?
    private var coverWidth: Int

    init {
        animatedIcon = AnimatedVectorDrawableCompat.create(binding.root.context, R.drawable.ic_live_animated_20)
        coverWidth = ((binding.root.context.contextHelper()
            .screenWidth - DimensionUtils.dpToPxInt(16) - DimensionUtils.dpToPxInt(20) * 2) / 2f).toInt()
        // Half the screen width after 20dp on each side. For example, if dpToPxInt(20) is 60px, a
        // 1080px screen gives (1080 - 120) / 2 = 480px. This width is passed as the request size
        // for both the cover and the widget image.
        coverWidth =
            ((binding.root.context.contextHelper().screenWidth - DimensionUtils.dpToPxInt(20) * 2) / 2f).toInt()
        val contentLayout = binding.contentLayout
        // Measured widths hold only after layout. If a layout is still pending, the same sizing is
        // deferred to the listener below.
        if (contentLayout.isLaidOut && !contentLayout.isLayoutRequested) {
            // Half the gap between the root width and the content width. For example, root 500 and
            // content 400 give 50px of padding on each side of the title.
            val padding = ((binding.root.measuredWidth - binding.contentLayout.measuredWidth) / 2f).toInt()
            binding.titleView.updatePadding(left = padding, right = padding)
            // The corner radius is a tenth of the content width, so 400px gives 40px.
            binding.contentLayout.setRadius(binding.contentLayout.measuredWidth / 10f)
        } else {
            contentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the sizing runs once and not again on later relayouts.
                    v.removeOnLayoutChangeListener(this)
                    val padding = ((binding.root.measuredWidth - binding.contentLayout.measuredWidth) / 2f).toInt()
                    binding.titleView.updatePadding(left = padding, right = padding)
                    binding.contentLayout.setRadius(binding.contentLayout.measuredWidth / 10f)
                }
            })
        }
    }

    fun bind(live: HomeItem.Live) {
        val composite = live.liveComposite
        val liveCompositeModel = composite.live
        val room = composite.room
        val liveScore = live.liveScore
        val host = composite.host
        val roomWidget = live.liveComposite.room.findCoverBorderImageUuid()
        // In pk mode a fixed local drawable replaces the room's widget image.
        if (liveCompositeModel.playMode == "pk") {
            binding.roomWidgetView.setActualImageResource(R.drawable.bg_room_tag_pk_play_mode)
        } else {
            binding.roomWidgetView.setWidgetImage(roomWidget, coverWidth)
        }
        binding.coverView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.fillPattern(room.coverUuid, coverWidth)
        )
        binding.titleView.text = room.name
        binding.hotView.text = NumberFormatter.formatWithPattern(liveScore, "#")
        binding.nameView.text = host.name
        binding.iconView.setImageDrawable(animatedIcon)
        // start is called on every bind of this holder's single drawable.
        animatedIcon?.start()

        binding.userTagView.apply {
            val liveTags = host.liveTags
            if (liveTags.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // Tags without an image are dropped, so the strip can be visible and still receive
                // an empty list.
                bind(liveTags.mapNotNull { it.image })
            }
        }

        binding.roomTagView.apply {
            val tags = room.tags
            if (tags.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                bind(tags.mapNotNull { it.image })
            }
        }

        // The play mode decides the label first. The live type is checked only when the play mode
        // is none of these three.
        when (liveCompositeModel.playMode) {
            "hat_fight" -> {
                binding.labelView.apply {
                    visibility = View.VISIBLE
                    text = App.context.getText(R.string.live_hat_fight)
                    setIcon1(ColorCompat.getDrawable(context, R.drawable.ic_live_type_hat).tint(0xCC0ED4FF.toInt()), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                }
            }

            "game" -> {
                // A game label needs the round's game name. With no round, the label is hidden.
                val gameRoundComposite = composite.gameRoundComposite
                if (gameRoundComposite != null) {
                    binding.labelView.apply {
                        visibility = View.VISIBLE
                        text = gameRoundComposite.game.name
                        setIcon1(ColorCompat.getDrawable(context, R.drawable.ic_live_type_game), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                    }
                } else {
                    binding.labelView.visibility = View.GONE
                }
            }

            "pk" -> {
                binding.labelView.apply {
                    visibility = View.VISIBLE
                    text = App.context.getText(R.string.live_type_pk)
                    // The pk icon is 22dp, where the other labels use 15dp.
                    setIcon1(ColorCompat.getDrawable(context, R.drawable.ic_live_type_pk), DimensionUtils.dpToPxInt(22), DimensionUtils.dpToPxInt(22), null)
                }
            }

            else -> {
                // Without a special play mode, the label follows the live type
                when (liveCompositeModel.type) {
                    "chat_room" -> {
                        binding.labelView.apply {
                            visibility = View.VISIBLE
                            text = App.context.getText(R.string.live_type_chat_room)
                            setIcon1(ColorCompat.getDrawable(context, R.drawable.ic_live_type_chat_room)
                                    .tint(ColorCompat.getColor(context, R.color.on_accent3_daynight)), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                        }
                    }

                    "radio" -> {
                        binding.labelView.apply {
                            visibility = View.VISIBLE
                            text = App.context.getText(R.string.live_type_radio)
                            setIcon1(ColorCompat.getDrawable(context, R.drawable.ic_live_type_radio).tint(0xFFFF33BA.toInt()), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                        }
                    }

                    else -> {
                        binding.labelView.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): LiveRoomViewHolder {
            // Inflated without attaching to the parent, because RecyclerView attaches the item
            // view itself.
            val binding = LiveFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LiveRoomViewHolder(binding)
        }
    }
}
