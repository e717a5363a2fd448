/*
 * Shows a user's images, minus the first one, as up to five square thumbnails beside an avatar,
 * and reports a tap through imageClick. bind must run first: it collects the five image views and
 * computes imageSize from the screen width and the spacing chosen by galleryType. bindUser then
 * fills the views, loading each URL at that size. Tapping a thumbnail builds an ImageInfo for
 * every remaining image and passes the list, along with the tapped index, to imageClick.
 */
package app.ui.profile

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.image.WebUrlBuilder.ImageUrlHelper
import app.imageview.ImageInfo
import media.Image
import app.lanravel.binding.FiveImageLayoutBinding
import app.util2.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView

class GalleryView(
    private val galleryType: String,
    private val imageClick: (ArrayList<ImageInfo>, Int) -> Unit
) : ViewBindingObserver<FiveImageLayoutBinding>() {

    /**
     * Set in bind. Calling bindUser before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var imageViews: Array<SimpleDraweeView>
    /**
     * Side length in pixels of each thumbnail. It stays 0 until bind runs.
     */
    private var imageSize: Int = 0

    fun bindUser(user: UserProfile?) {
        // At least two images are needed because the first is dropped below, and a single image
        // would leave nothing to show.
        if (user != null && user.images.size > 1) {
            requireBinding().root.visibility = View.VISIBLE

            val images = ArrayList(user.images)
            // After the first image is removed, images[i] goes to thumbnail i. For example, 4
            // images leave 3, so views 1–3 are shown and views 4–5 are hidden.
            images.removeFirstOrNull()
            val imageCount = images.size

            var i = 0
            // If more than five images remain, only the first five get thumbnails, but a tap still
            // lists all of them.
            for (imageView in imageViews) {
                if (i < imageCount) {
                    imageView.visibility = View.VISIBLE
                    bindImage(imageView, images, i)
                } else {
                    // INVISIBLE keeps the slot's space, so the visible thumbnails keep their
                    // positions.
                    imageView.visibility = View.INVISIBLE
                }
                i++
            }
        } else {
            requireBinding().root.visibility = View.GONE
        }
    }

    private fun bindImage(imageView: SimpleDraweeView, images: List<Image>, position: Int) {
        imageView.setImageURI(ImageUrlHelper.buildUrlForWidth(images[position].uuid, imageSize))
        imageView.setOnClickListener {
            val imageList = ArrayList<ImageInfo>()
            images.forEach { image ->
                val originImageUrl = ImageUrlHelper.buildUrlForWidth(image.uuid, image.width)
                val thumbImageUrl = ImageUrlHelper.buildUrlForWidth(image.uuid, imageSize)
                val imageInfo = ImageInfo.Builder().apply {
                    setSize(image.width, image.height)
                    setThumbnailUrl(thumbImageUrl)
                    setOriginUrl(originImageUrl)
                    // Every entry gets the tapped view as its source view, not its own thumbnail.
                    setSourceView(imageView)
                }.build()
                imageList.add(imageInfo)
            }
            // position indexes the list after the first image was removed, so it lines up with
            // imageList.
            imageClick(imageList, position)
        }
    }

    override fun bind(binding: FiveImageLayoutBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)

        imageViews = arrayOf(
            binding.imageView1,
            binding.imageView2,
            binding.imageView3,
            binding.imageView4,
            binding.imageView5
        )

        // Example at density 3 with a 1080px screen and the live user card type: (1080 − 2·60 −
        // 150 − 4·30) / 5 = 690 / 5 = 138px. Integer division drops any remainder.
        val screenWidth = DimensionUtils.contextHelper(binding.root.context).screenWidth
        val windowPadding: Int
        val avatarWidth: Int
        when (galleryType) {
            GALLERY_LIVE_USER_CARD -> {
                windowPadding = DimensionUtils.dpToPxInt(20)
                avatarWidth = DimensionUtils.dpToPxInt(50)
            }
            GALLERY_MESSAGE_DETAIL -> {
                windowPadding = 0
                avatarWidth = DimensionUtils.dpToPxInt(100)
            }
            else -> throw IllegalArgumentException()
        }
        // Five square images with four gaps share the width left beside the avatar
        imageSize = ((screenWidth) - (windowPadding * 2) - avatarWidth - (DimensionUtils.dpToPxInt(10) * 4)) / 5
        // Each view's layout params are set to the same square size.
        imageViews.forEach { imageView ->
            val layoutParams = imageView.layoutParams
            layoutParams.width = imageSize
            layoutParams.height = imageSize
            imageView.layoutParams = layoutParams
        }
    }

    companion object {
        const val GALLERY_LIVE_USER_CARD = "gallery_live_user_card"
        const val GALLERY_MESSAGE_DETAIL = "gallery_message_detail"
    }
}
