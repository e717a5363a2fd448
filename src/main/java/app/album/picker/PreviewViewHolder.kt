/*
 * Shows one full-size image in a preview row, optionally paired with a smaller request built from
 * the same URI. The root view's built-in loading display and pull-down gesture are turned off once
 * for each holder.
 */
package app.album.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.imageview.ImageInfo
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import databinding.PreviewItemBinding

class PreviewViewHolder(private val viewBinding: PreviewItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    init {
        viewBinding.root.apply {
            setInternalLoadingEnable(false)
            setPullDownGestureEnable(false)
        }
    }

    fun bind(largeDraweeInfo: ImageInfo, thumbSize: Int) {
        // A thumbSize of zero or less skips the resized request, so only the full-size request is
        // passed; for example, 200 asks for a 200x200 resize.
        val thumbRequest = if (thumbSize > 0) {
            ImageRequestBuilder.newBuilderWithSource(largeDraweeInfo.uri)
                .setResizeOptions(ResizeOptions(thumbSize, thumbSize))
                .build()
        } else null
        viewBinding.root.setImageRequest(
            ImageRequest.fromUri(largeDraweeInfo.uri),
            thumbRequest
        )
    }

    companion object {
        fun create(parent: ViewGroup): PreviewViewHolder {
            val binding = PreviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PreviewViewHolder(binding)
        }
    }
}
