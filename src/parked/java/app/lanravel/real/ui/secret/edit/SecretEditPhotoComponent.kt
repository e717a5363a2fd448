/*
 * Drives one photo slot in an editing grid. An empty slot shows a placeholder and asks the
 * callback to pick an image. A filled slot loads a local or remote image at thumbnail size and
 * offers preview and delete through the callback. bind must run before bindImage, because bind
 * computes imageSize from the window width and the image requests use it.
 */
package app.lanravel.real.ui.secret.edit

import android.net.Uri
import android.view.View

import androidx.lifecycle.LifecycleOwner

import app.lanravel.real.ui.base.BaseContract.ComponentBinding

import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import app.lanravel.binding.CardImageItemBinding

import entity.EditImage

import imageresize.ImageResizeOptions

import imageurl.ImageUrls

import app.support.WindowUtils

import preview.LargeDraweeInfo

import units.Dimens

class SecretEditPhotoComponent(val callback: PhotoEditCallback) : ComponentBinding<CardImageItemBinding>() {

    /**
     * Side length in pixels of the square thumbnail; it stays 0 until bind runs.
     */
    private var imageSize: Int = 0

    interface PhotoEditCallback {
        fun onPickImage()
        fun onDeleteImage(image: EditImage)
        fun onPreview(largeDraweeInfo: LargeDraweeInfo)
    }

    fun bindImage(image: EditImage?) {
        if (image == null) {
            requireBinding().deleteView.visibility = View.GONE
            requireBinding().backgroundView.visibility = View.VISIBLE
            // Clearing with Uri.EMPTY stops a reused slot from still showing the previous photo.
            requireBinding().imageView.setImageURI(Uri.EMPTY, requireBinding().imageView.context)
            requireBinding().imageView.setOnClickListener { onPickImageClick() }
        } else {
            requireBinding().deleteView.visibility = View.VISIBLE
            requireBinding().backgroundView.visibility = View.GONE

            // Only "local" and "remote" build a request; any other type throws.
            val request: ImageRequest?
            when (image.type) {
                "local" -> {
                    val uri = image.localUriString
                    // Local files are decoded with resize options of imageSize on each side rather
                    // than at full resolution.
                    request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setResizeOptions(ImageResizeOptions(imageSize, imageSize))
                        .build()
                }

                "remote" -> {
                    // Remote images are requested through the URL that getSizedUrl builds for
                    // imageSize.
                    request = ImageRequest.fromUri(
                        ImageUrls.AvatarUrlBuilder.getSizedUrl(image.remoteUrl, imageSize))
                }

                else -> throw IllegalAccessError()
            }
            requireBinding().imageView.setImageRequest(request)
            requireBinding().imageView.setOnClickListener { onPreviewClick(request, it) }
            requireBinding().deleteView.setOnClickListener { onDeleteImageClick(image) }
        }
    }

    override fun bind(binding: CardImageItemBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        val context = binding.root.context
        val windowWidth = WindowUtils
            .getWindowSize(context)
            .width
        // Example: a 1080px-wide window at 3x density gives (1080 - 324) / 3 = 252px per
        // thumbnail.
        imageSize = (windowWidth - Dimens.dpToPx(108)) / 3
    }

    private fun onPickImageClick() {
        callback.onPickImage()
    }

    private fun onDeleteImageClick(image: EditImage) {
        callback.onDeleteImage(image)
    }

    private fun onPreviewClick(request: ImageRequest?, view: View) {
        // No preview is opened when the request has no source URI.
        val uri = request?.sourceUri ?: return
        val largeDraweeInfo = LargeDraweeInfo.Builder().setUri(uri).setView(view).build()
        callback.onPreview(largeDraweeInfo)
    }
}
