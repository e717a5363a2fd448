/*
 * Binds one viewer item into an avatar, a rank ring and a score label. A Viewer item loads its
 * avatar at a fixed width. It shows a coloured ring and a compact score only for Rank states at
 * adapter positions 0 to 2, and it forwards clicks with its model. An Empty item hides the avatar
 * and shows a placeholder ring. Holders come from Factory.create.
 */
package solrera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.format.NumberFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.SolreRaItemBinding
import app.lanravel.real.R
import app.util2.dpToPxInt
import compat.ColorCompat
import live.model2.AudienceState
import solrera.SolreRaAdapter.ViewerItem

class ViewerViewHolder(private val binding: SolreRaItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder and used as the requested image width.
     */
    private val avatarSize = 26.dpToPxInt()

    fun bind(solreRa: ViewerItem, userClickListener: (AudienceState) -> Unit) {
        if (solreRa is ViewerItem.Viewer) {
            val model = solreRa.model
            val user: UserProfile
            // Online states leave the score null, so they never get a ring or label, even in the
            // top three positions.
            val userScore: Long?
            when (model) {
                is AudienceState.Rank -> {
                    user = model.user
                    userScore = model.userScore
                }
                is AudienceState.Online -> {
                    user = model.user
                    userScore = null
                }
            }
           
                // Set back to visible because a recycled holder may have had the avatar hidden by
                // an Empty binding.
                binding.avatarView.visibility = View.VISIBLE
                binding.avatarView.setImageURI(
                        ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
                )
           
            // The rank is the list position, not a field of the model, and it is -1 when the
            // holder has no position, which the check below excludes. For example, a Rank viewer
            // at position 1 gets the second ring and label colour.
            val rank = bindingAdapterPosition
            // The top three ranked viewers get a colored ring and their score.
            if (userScore != null && rank >= 0 && rank < 3) {
                binding.ringView.visibility = View.VISIBLE
                binding.indexView.visibility = View.VISIBLE
                val rankTextColor: Int
                @DrawableRes val ringId: Int
                if (rank == 0) {
                    rankTextColor = R.color.live_viewer_rank_label_1
                    ringId = R.drawable.bg_live_viewer_rank_1
                } else if (rank == 1) {
                    rankTextColor = R.color.live_viewer_rank_label_2
                    ringId = R.drawable.bg_live_viewer_rank_2
                } else {
                    rankTextColor = R.color.live_viewer_rank_label_3
                    ringId = R.drawable.bg_live_viewer_rank_3
                }

                binding.ringView.background = ColorCompat.getDrawable(binding.root.context, ringId)
                binding.indexView.changeColor(R.color.white, rankTextColor)
                binding.indexView.text = NumberFormatter.formatCompact(userScore)
            } else {
                // Both views are hidden explicitly because a recycled holder may still show a ring
                // from an earlier ranked binding.
                binding.ringView.visibility = View.GONE
                binding.indexView.visibility = View.GONE
            }

            // The listener captures this binding's model and is replaced on every Viewer bind.
            binding.root.setOnClickListener { userClickListener.invoke(model) }
        } else if (solreRa == ViewerItem.Empty) {
            // Indexing uses INVISIBLE rather than GONE, so the label keeps its layout space behind
            // the placeholder ring.
            binding.avatarView.visibility = View.GONE
            binding.ringView.visibility = View.VISIBLE
            binding.ringView.background = ColorCompat.getDrawable(binding.root.context, R.drawable.bg_live_viewer_rank_empty)
            binding.indexView.visibility = View.INVISIBLE
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): ViewerViewHolder {
            // The view is not attached here, since the RecyclerView attaches holder views itself.
            val binding = SolreRaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewerViewHolder(binding)
        }

    }

}
