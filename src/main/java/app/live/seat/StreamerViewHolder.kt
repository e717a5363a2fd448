/*
 * Renders one leaderboard row that pairs a user with a streamer: both avatars, both names, the
 * score and a rank cell. Clicking either avatar reports that avatar's profile to the shared
 * UserClickListener. Names are shortened to fit the width of the name view. They are built at once
 * only if the row already has a valid layout; otherwise they are built after the next layout pass
 * has measured it.
 */
package app.live.seat

import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.leaderboard.AlvoVanLeaderboardModel
import app.ranking.RankRowHolder
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.AlvoVanLeaderboardBinding

class StreamerViewHolder(private val binding: AlvoVanLeaderboardBinding) : RecyclerView.ViewHolder(binding.root) {

    private val avatarSize = DimensionUtils.dpToPxInt(60)

    fun bind(model: AlvoVanLeaderboardModel, callback: RankRowHolder.UserClickListener) {
        val streamer = model.streamer
        val user = model.user
        binding.streamerAvatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                streamer.avatarUuid, avatarSize
            )
        )

        binding.streamerAvatarView.setOnClickListener {
            callback.onUserSelected(streamer)
        }

        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid, avatarSize
            )
        )

        binding.avatarView.setOnClickListener {
            callback.onUserSelected(user)
        }


        val view = binding.root




        // measuredWidth is reliable only after the row has been laid out and while no new layout
        // is pending. Shortening the names against a zero or stale width would cut them wrongly.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val maxWidth = binding.nameView.measuredWidth.toFloat()
            // Each name is shortened on its own to the full width, giving three lines: user name,
            // "&", streamer name. A null name is replaced by fixed text.
            binding.nameView.text = buildSpannedString {
                // 名字
                append(
                    TextUtils.ellipsize(
                        user.name ?: "XXX",
                        binding.nameView.paint,
                        maxWidth,
                        TextUtils.TruncateAt.END
                    )
                )
                // "&"
                append("\n")
                append("&")
                append("\n")
                // 名字
                append(
                    TextUtils.ellipsize(
                        streamer.name ?: "XXX",
                        binding.nameView.paint,
                        maxWidth,
                        TextUtils.TruncateAt.END
                    )
                )
            }



        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // The listener removes itself on its first call, so the names are built once
                    // for this bind. Later layouts of the row do not rebuild them.
                    v.removeOnLayoutChangeListener(this)
                    val maxWidth = binding.nameView.measuredWidth.toFloat()
                    binding.nameView.text = buildSpannedString {
                        // 名字
                        append(
                            TextUtils.ellipsize(
                                user.name ?: "XXX",
                                binding.nameView.paint,
                                maxWidth,
                                TextUtils.TruncateAt.END
                            )
                        )
                        append("\n")
                        // "&"
                        append("&")
                        append("\n")
                        // 名字
                        append(
                            TextUtils.ellipsize(
                                streamer.name ?: "XXX",
                                binding.nameView.paint,
                                maxWidth,
                                TextUtils.TruncateAt.END
                            )
                        )
                    }
                }
            })
        }


        binding.scoreView.text = buildSpannedString {
            append("专宠积分 ")
            // Only the number is tinted; the label before it keeps the view's own text color.
            inSpans(ForegroundColorSpan(ContextCompat.getColor(binding.scoreView.context, R.color.fade_white_50))) {
                append(model.score.toString())
            }
        }



        // bindingAdapterPosition is this holder's index within this adapter, even inside a
        // ConcatAdapter, so the displayed rank assumes the list arrives already sorted. For
        // example, position 0 shows "1" in white at 18sp with the badge, and position 5 shows "6"
        // in fade_white_30 at 15sp with no badge.
        val rank = bindingAdapterPosition + 1
        val topThree = rank < 4
        binding.rankView.isVisible = topThree
        binding.rankNumberView.apply {
            text = rank.toString()
            setTextColor(ContextCompat.getColor(context, if (topThree) R.color.white else R.color.fade_white_30))
            textSize = if (topThree) 18F else 15F
        }

    }


    companion object {
        fun create(parent: ViewGroup): StreamerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = AlvoVanLeaderboardBinding.inflate(inflater, parent, false)
            return StreamerViewHolder(binding)
        }
    }

}
