/*
 * Binds one ranking row from a UserScoreModel: the avatar and widget at one fixed size, the name
 * and the score. The rank comes from the holder's position in its adapter, not from the model, so
 * it follows the order of the list. Ranks 1 to 3 show the rank badge and a larger white number.
 */
package ranking2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.lanravel.real.R

import compat.ColorCompat
import app.util2.dpToPxInt
import app.image.WebUrlBuilder.ImageUrlHelper
import app.ranking.model.UserScoreModel

import app.lanravel.binding.RankItemBinding4

class RankViewHolder(private val binding: RankItemBinding4) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 固定头像宽高大小
     */
    val avatarSize = 45.dpToPxInt()

    fun bind(data: UserScoreModel) {
        val user = data.user
        binding.apply {
            /**
             * 头像和头饰
             */
            avatarView.setImageURI(ImageUrlHelper.fillPattern(user.avatarUuid, avatarSize))
            // The widget image uses the same pixel size as the avatar; a null effectWidget passes
            // a null uuid to loadWidgetImage.
            avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)

            /**
             * 名称、分数
             */
            nameView.text = user.name
            scoreView.text = data.score.toString()

            /**
             * 排名：前三位显示 rankView 并放大、高亮数字
             */
            val rank: Int = bindingAdapterPosition + 1

            // bindingAdapterPosition is zero-based, so position 0 is rank 1. rank < 4 selects
            // ranks 1 to 3; position 3 gives rank 4, with no badge and a 15sp faded number.
            val isHonorRank = rank < 4
            rankView.isVisible = isHonorRank
            rankNumberView.text = rank.toString()

            rankNumberView.setTextColor(
                ColorCompat.getColor(
                    rankNumberView.context,
                    if (isHonorRank) R.color.white else R.color.fade_white_30
                )
            )
            // Colour and size are set in both branches so that a holder recycled from a top-three
            // row does not keep the larger look.
            rankNumberView.textSize = if (isHonorRank) 18F else 15F
        }
    }

    companion object Factory {
        fun newInstance(parent: ViewGroup): RankViewHolder {
            val binding = RankItemBinding4.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return RankViewHolder(binding)
        }
    }
}
