/*
 * Binds one image cell of a grid of three across. An empty slot shows a background and reports
 * taps through onClear, while a filled slot loads its image and offers preview and delete through
 * ImageCallback. bind should run before bindImage, since bind computes itemWidth and bindImage
 * sizes every request from it. Remote images are fetched from a URL built for that width, and
 * local ones are decoded resized to a square of that width.
 */
package app.lanravel.real.ui.secret.edit

import android.net.Uri
import android.view.View
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.CardImageItemBinding
import app.util2.dpToPxInt
import app.image.WebUrlBuilder
import app.imageview.ImageInfo
import app.support.contextHelper
import upload.ImageItem
import app.dialog2.ViewBindingObserver

class SecretImageViewHolder(val callback: ImageCallback) :
    ViewBindingObserver<CardImageItemBinding>() {
    interface ImageCallback {
        fun onClear()
        fun onDeleteImage(image: ImageItem)
        fun onPreview(largeDraweeInfo: ImageInfo)
    }

    /**
     * Width in pixels of one cell, set in bind. It stays 0 until then, and that 0 would be passed
     * to the URL builder and to ResizeOptions.
     */
    private var itemWidth: Int = 0

    private fun onClearClick(holder: SecretImageViewHolder, view: View) {
        holder.callback.onClear()
    }

    private fun onPreviewClick(
        request: ImageRequest?, holder: SecretImageViewHolder, view: View,
    ) {
        // If the request or its source URI is null, no preview is opened.
        request?.sourceUri?.let { uri ->
            val info = ImageInfo.Builder()
                .uri(uri)
                .view(view)
                .build()
            holder.callback.onPreview(info)
        }
    }

    private fun onDeleteImageClick(
        holder: SecretImageViewHolder, image: ImageItem, view: View,
    ) {
        holder.callback.onDeleteImage(image)
    }

    fun bindImage(image: ImageItem?) {
        if (null == image) {
            requireBinding().deleteView.visibility = View.GONE
            requireBinding().backgroundView.visibility = View.VISIBLE
            // Setting an empty URI keeps an image from an earlier bindImage call from staying on
            // screen in the empty slot.
            requireBinding().imageView.setImageURI(Uri.EMPTY, requireBinding().imageView.context)
            requireBinding().imageView.setOnClickListener { view ->
                onClearClick(this@SecretImageViewHolder, view)
            }

        } else {
            requireBinding().deleteView.visibility = View.VISIBLE
            requireBinding().backgroundView.visibility = View.GONE
            // Remote images are loaded from a width-sized URL, local ones are resized on decode
            val request = when (image.type) {
                "remote" -> ImageRequest.fromUri(
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(image.path, itemWidth)
                )

                "local" -> {
                    ImageRequestBuilder.newBuilderWithSource(image.localUriString.toUri())
                        .setResizeOptions(ResizeOptions(itemWidth, itemWidth))
                        .build()
                }

                else -> {
                    // Any type other than "remote" or "local" throws here, so callers can only
                    // pass those two values.
                    throw IllegalAccessError()
                }
            }
            requireBinding().imageView.setImageRequest(request)
            // The listener captures this request, so the preview opens the same URI that was
            // loaded into the view.
            requireBinding().imageView.setOnClickListener { view ->
                onPreviewClick(request, this@SecretImageViewHolder, view)
            }
            requireBinding().deleteView.setOnClickListener { view ->
                onDeleteImageClick(this@SecretImageViewHolder, image, view)
            }
        }
    }

    override fun bind(binding: CardImageItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // Three items share the screen width minus the fixed spacing
        val screenWidth = binding.root.context.contextHelper().screenWidth
        val space = 108.dpToPxInt()
        val available = screenWidth - space
        // Integer division drops the remainder. For example, a 1080 px screen with 108 dp at
        // density 3 (324 px) leaves 756 px, which gives 252 px per item.
        itemWidth = available / 3
    }
}
