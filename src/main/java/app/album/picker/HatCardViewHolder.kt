/*
 * Binds one MediaItem to an inflated HatItemBinding. The card stroke becomes the selection colour
 * or transparent, and the image is loaded through a Fresco ImageRequest built from the item's uri.
 * create inflates without attaching to the parent, leaving that to RecyclerView.
 */
package app.album.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import databinding.HatItemBinding
import com.facebook.imagepipeline.common.ResizeOptions
import media.album.MediaItem
import res.Colors

class HatCardViewHolder(val binding: HatItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MediaItem, imageSize: Int, isSelect: Boolean) {
        val color = if (isSelect) Colors.selectedStroke else android.R.color.transparent
        binding.root.changeColor(android.R.color.transparent, strokeColorRes = color)

        // ResizeOptions makes the pipeline decode the image downscaled toward imageSize on both
        // sides instead of at full resolution.
        val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(item.uri)
            .setResizeOptions(ResizeOptions(imageSize, imageSize))
            .build()
        binding.imageView.setImageRequest(request)
    }

    companion object Factory {
        fun create(parent: ViewGroup): HatCardViewHolder {
            val binding = HatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HatCardViewHolder(binding)
        }
    }
}
