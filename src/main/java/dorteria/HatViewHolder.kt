/*
 * Shows one Hat as a row: a thumbnail image requested at the pixel width of a 60dp avatar, and the
 * hat's minimum score as text. The companion create method inflates the row layout for the
 * adapter.
 */
package dorteria

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.HatFightIntroduceBinding
import app.image.WebUrlBuilder
import hat.Hat
import app.util2.DimensionUtils

class HatViewHolder(private val binding: HatFightIntroduceBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder and passed to the URL builder, so the requested image width matches
     * the view size.
     */
    private val avatarSize: Int = DimensionUtils.dpToPxInt(60)

    fun bind(dorteRia: Hat) {
        binding.imageView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                dorteRia.thumbImageUuid,
                avatarSize
            )
        )
        binding.textView.text = dorteRia.minScore.toString()
    }

    companion object {
        fun create(parent: ViewGroup): HatViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val binding = HatFightIntroduceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return HatViewHolder(binding)
        }
    }
}
