/*
 * Binds the custom-background tile, which shows a locally picked image only when given a URI and
 * forwards clicks to the adapter callback.
 */
package live.background

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveBackgroundCustomItemBinding
import app.util2.DimensionUtils
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class CustomBackgroundViewHolder(
    val binding: LiveBackgroundCustomItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val imageSizePx = DimensionUtils.dpToPxInt(54)

    fun bind(localUri: Uri?, selected: Boolean, callback: BackgroundAdapter.Callback) {
        // A null localUri hides the image view entirely instead of loading anything.
        binding.imageView.isVisible = localUri != null
        if (localUri != null) {
            // The local image is decoded at 54dp by 54dp in pixels, which keeps the decode small
            // for a small tile.
            val request = ImageRequestBuilder.newBuilderWithSource(localUri).setResizeOptions(ResizeOptions(imageSizePx, imageSizePx)).build()
            binding.imageView.setImageRequest(request)
        }
        binding.selectView.isVisible = selected
        // Unlike preset tiles, this click changes no selection; it only reports the position
        // through onItemClick.
        binding.root.setOnClickListener {
            callback.onItemClick(bindingAdapterPosition)
        }
    }

    companion object {

        fun create(parent: ViewGroup): CustomBackgroundViewHolder {
            val binding = LiveBackgroundCustomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CustomBackgroundViewHolder(binding)
        }
    }
}
