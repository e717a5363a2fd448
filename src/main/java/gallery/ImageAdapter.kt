/*
 * Shows image items in a recycler grid, where each cell's root view loads one image request. The
 * adapter makes holders through the create factory and binds each position's item through
 * bindImage, which builds the request from the item's type.
 */
package gallery

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder
import app.util2.DimensionUtils
import app.lanravel.binding.RecommendImageItemBinding
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import lazyload.BaseListAdapter
import upload.ImageItem

class ImageAdapter: BaseListAdapter<ImageItem, ImageAdapter.ImageViewHolder>() {

    class ImageViewHolder(private val binding: RecommendImageItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ImageViewHolder {
                val binding = RecommendImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // A grid cell takes its height from its width, in the 3:4 box the images are decoded at.
                binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.root.aspectRatio = 0.75f

                return ImageViewHolder(binding)
            }
        }

        fun bindImage(imageItem: ImageItem) {
            val context = binding.root.context
            // The gallery cell width in pixels for this context sizes both the remote URLs and the
            // local decodes.
            val size = DimensionUtils.contextHelper(context).pxGalleryItemWidth()

            val imageRequest = when (imageItem.type) {
                "remote" -> {
                    // Remote items ask the URL builder for a copy sized to the cell width, so no
                    // resize options are set on this request.
                    ImageRequest.fromUri(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(imageItem.url, size))
                }

                "local" -> {
                    // Local items are decoded down to a box that is the cell width wide and four
                    // thirds of it tall, using integer division; for example, a width of 300 gives
                    // a 300x400 box.
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageItem.localUriString))
                        .setResizeOptions(ResizeOptions(size, size * 4 / 3))
                        .build()
                }

                else -> throw IllegalAccessError()
            }

            binding.root.setImageRequest(imageRequest)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bindImage(getItem(position))
    }
}
