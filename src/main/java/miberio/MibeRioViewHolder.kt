/*
 * Binds one RalmeNoPageComposite to a card whose look depends on composite.isCompleted. A
 * completed card shows the finish views, the top guard's avatar when there is one, and the
 * streamer's small avatar. An unfinished card shows the streamer avatar in the large slot, plus
 * the in-progress product's image and a received/required count, or a placeholder text when no
 * product is in progress. Image sizes are converted from dp once per holder and passed to the
 * image URL helpers.
 */
package miberio

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gift.RalmeNoPageComposite
import app.image.WebUrlBuilder
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.lanravel.binding.LiveStreamingRalmeNoBinding

class MibeRioViewHolder(private val binding: LiveStreamingRalmeNoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): MibeRioViewHolder {
            val binding = LiveStreamingRalmeNoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MibeRioViewHolder(binding)
        }
    }

    /**
     * The streamer avatar is requested at 30dp in the unfinished state but at 15dp in the finished
     * one.
     */
    private val guardAvatarSize = DimensionUtils.dpToPxInt(30)
    private val streamerAvatarSize = DimensionUtils.dpToPxInt(15)
    private val productImageSize = DimensionUtils.dpToPxInt(20)


    /**
     * On every path each of the six views gets its visibility set, so a recycled holder does not
     * keep the other state's visibility from an earlier bind.
     */
    fun bind(composite: RalmeNoPageComposite) {
        if (composite.isCompleted) {
            val firstGuard = composite.topGuard
            binding.run {
                taskProgressView.visibility = View.GONE
                taskView.visibility = View.GONE
                taskFinishView.visibility = View.VISIBLE
                taskFinishAvatarView.visibility = View.VISIBLE
                root.setBackgroundResource(R.drawable.bg_live_wish_task_finished)

                // userGuardView and avatarView both follow whether a top guard exists; with no
                // guard neither is shown and no avatar load is requested.
                userGuardView.visibility = if (firstGuard == null) View.GONE else View.VISIBLE
                avatarView.run {
                    if (firstGuard == null) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(firstGuard.avatarUuid, guardAvatarSize))
                    }
                }
                // The streamer avatar goes into the small finish slot at streamerAvatarSize.
                taskFinishAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(composite.streamer.avatarUuid, streamerAvatarSize))
            }
        } else {
            // Unfinished state: the guard badge is hidden and avatarView is reused for the
            // streamer's own avatar.
            binding.userGuardView.visibility = View.GONE
            binding.avatarView.visibility = View.VISIBLE

            binding.taskFinishAvatarView.visibility = View.GONE
            binding.taskProgressView.visibility = View.VISIBLE
            binding.taskFinishView.visibility = View.GONE
            binding.taskFinishAvatarView.visibility = View.GONE

            binding.avatarView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(composite.streamer.avatarUuid, guardAvatarSize)
            )
            val current = composite.inProgressProduct
            // With no in-progress product, the product image is hidden and the progress text
            // becomes a fixed placeholder instead of a count.
            if (current == null) {
                binding.taskView.visibility = View.GONE
                binding.taskProgressView.text = "暂无数据"
            } else {
                binding.taskView.visibility = View.VISIBLE
                binding.root.setBackgroundResource(R.drawable.bg_live_wish_task_unfinished)
                binding.taskView.setImageURI(WebUrlBuilder.ImageUrlHelper.fillPattern(current.gift.thumbImageUuid, productImageSize))
                // For receivedCount 3 and requiredCount 10 this builds "3/10". The span covers
                // only "3", from start to the length after that append. Because its end is
                // exclusive, the "/10" appended afterwards stays uncolored. The builder is then
                // frozen into an immutable SpannedString.
                binding.taskProgressView.text = SpannableStringBuilder().run {
                    val colorSpan = ForegroundColorSpan(0xffffdf70.toInt())
                    val start = length
                    append(current.receivedCount.toString())
                    setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append("/${current.requiredCount}")
                    SpannedString(this)
                }
            }
        }
    }
}
