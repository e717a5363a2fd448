/*
 * Renders a streamer card in one of two modes chosen by isCompleted. A completed card shows a
 * composed title, a state view, a gradient background and, when present, the top guard's avatar.
 * An in-progress card shows the plain name and, when there is a product, its thumbnail and a
 * styled received/required count. Every view whose visibility differs between the modes is set in
 * both branches, so a recycled holder keeps nothing from its previous mode.
 */
package branevia

import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.RalmeNoBinding
import app.decor.UserProfile
import app.gift.RalmeNoPageComposite
import app.image.WebUrlBuilder
import app.util2.DimensionUtils

class RalmeNoPageViewHolder(val binding: RalmeNoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Pixel sizes computed once per holder. The avatar size serves both the streamer and top-guard
     * avatars, and the count size serves the gift thumbnail.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(45)
    private val countSize = DimensionUtils.dpToPxInt(50)
    /**
     * Both gradients are built once per holder and reused on each bind instead of being allocated
     * per call.
     */
    private val completedBackground = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
            0xFF469052.toInt(), 0xFF13798F.toInt()
        )
    )
    private val inProgressBackground =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                0x33BAADE0, 0x339F87E0
            )
        )


    companion object {
        fun create(parent: ViewGroup): RalmeNoPageViewHolder {
            val binding = RalmeNoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RalmeNoPageViewHolder(binding)
        }
    }

    fun bind(
        ralmeNoPageComposite: RalmeNoPageComposite,
        itemClickListener: (UserProfile) -> Unit,
    ) {
        val streamer = ralmeNoPageComposite.streamer
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                streamer.avatarUuid,
                avatarSize,
            )
        )

        val completed = ralmeNoPageComposite.isCompleted
        if (completed) {
            // Joins the streamer name, a fixed connector character and the string resource into
            // one title.
            binding.titleView.text =
                streamer.name + "的" + App.context.getString(R.string.live_period_gift)
            binding.countView.isVisible = false
            binding.imageView.isVisible = false
            binding.stateView.isVisible = true
            binding.backgroundView.background = completedBackground
            val topGuard = ralmeNoPageComposite.topGuard
            // With no top guard, the whole guard layout is hidden and no image is requested.
            binding.guardLayout.isVisible = topGuard != null
            topGuard?.let {
                binding.guardAvatarView.setImageURI(
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                        topGuard.avatarUuid,
                        avatarSize,
                    )
                )
            }
        } else {
            val inProgressProduct = ralmeNoPageComposite.inProgressProduct
            binding.titleView.text = streamer.name
            binding.backgroundView.background = inProgressBackground
            binding.guardLayout.isVisible = false
            binding.stateView.isVisible = false
            // Count and thumbnail are hidden together when there is no in-progress product. Their
            // earlier content stays in place but is not visible.
            binding.countView.isVisible = inProgressProduct != null
            binding.imageView.isVisible = inProgressProduct != null
            inProgressProduct?.let {
                binding.imageView.setImageURI(
                    WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                        it.gift.thumbImageUuid, countSize
                    )
                )

                binding.countView.text = SpannableStringBuilder().apply {
                    var start = length
                    append("${it.receivedCount}")
                    setSpan(
                        ForegroundColorSpan(0xFFFFDF70.toInt()),
                        start,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    // Resetting start makes the size span cover only the "/required" part. For 3
                    // of 10, "3/10" gets the color on 0..1 and the 12 sp size on 1..4. Counts are
                    // shown as given, with no clamping.
                    start = length
                    append("/${it.requiredCount}")
                    setSpan(
                        AbsoluteSizeSpan(DimensionUtils.spToPxInt(12)),
                        start,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }.let { builder -> SpannedString(builder) }


            }
        }

        // Set after either branch, so a tap reports the streamer in both modes and a reused holder
        // loses its earlier listener.
        binding.root.setOnClickListener {
            itemClickListener(streamer)
        }
    }
}
