/*
 * Binds one leaderboard entry to a row: avatar, optional decoration, name, score, optional
 * description and a rank badge. The adapter position passed in sets the rank styling. Positions
 * 0–2 show the rank view and a white 18sp number. Later positions hide it and use faded 15sp text.
 */
package dorteria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.binding.DorteRiaLeaderboardBinding
import compat.ColorCompat
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.dorteria.model.DorteRiaLeaderboardModel
import app.util2.DimensionUtils

class RankViewHolder(private val binding: DorteRiaLeaderboardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 45dp in pixels, used for both the avatar URL and the decoration load.
     */
    val avatarSize: Int = DimensionUtils.dpToPxInt(45)

    fun bind(model: DorteRiaLeaderboardModel,position:Int) {
        val user: UserProfile = model.user
        val desc: CharSequence? = model.desc

        binding.avatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(user.avatarUuid, avatarSize))
        //装饰
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        binding.nameView.text = user.name
        binding.scoreButton.text = model.score.toString()

        val isTop =  position < 3
        val descView = binding.textView
        // A null or empty description sets the view to GONE so it takes no space. Both branches
        // set visibility because a recycled holder keeps its last state.
        if(desc.isNullOrEmpty().not()) {
            descView.visibility  = View.VISIBLE
            descView.text  = desc
        }else{
            descView.visibility  = View.GONE
        }

        val isTop1 =  position < 3
        val binding6 = binding.rankView
        // Rank text is one-based: position 0 shows 1 and position 3 shows 4.
        val finalPosition = position + 1
        binding6.visibility = if(isTop){
            View.VISIBLE
        }else{
            View.GONE
        }

        val binding7 = binding.rankNumberView
        binding7.text = finalPosition.toString()
        // Color and size are set in both branches so a recycled top row loses its styling when
        // rebound lower. At position 5, the text "6" is fade_white_40 at 15sp.
        binding7.setTextColor(ColorCompat.getColor(binding7.context, if(isTop1) R.color.white else R.color.fade_white_40))
        binding7.textSize = if(isTop1)18f else 15f


    }

    companion object {
        fun create(parent: ViewGroup): RankViewHolder {
            val binding = DorteRiaLeaderboardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RankViewHolder(binding)
        }
    }
}
