/*
 * Shows a list of Image items, one per row, loading each image's uuid through the URL helper at
 * the current screen width. Each holder inflates its layout and uses the binding root itself as
 * the image view. Binding therefore only sets that root's image URI.
 */
package recommend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.support.contextHelper
import media.Image
import app.lanravel.binding.RecommendImageItemBinding
import lazyload.BaseListAdapter

class UserImageAdapter : BaseListAdapter<Image, UserImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ImageViewHolder(
        private val binding: RecommendImageItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun create(parent: ViewGroup): ImageViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RecommendImageItemBinding.inflate(inflater, parent, false)
                return ImageViewHolder(binding)
            }
        }

        /**
         * The requested width is the full screen width from the context helper, whatever the row's
         * actual size.
         */
        fun bind(image: Image) {
            binding.root.setImageURI(
                WebUrlBuilder.ImageUrlHelper.fillPattern(
                    image.uuid,
                    binding.root.context.contextHelper().screenWidth
                )
            )
        }
    }
}
