/*
 * Shows at most five of a user's images, skipping the first one, as square thumbnails in a
 * five-slot row, and opens a preview on tap. bind must run first: it collects the five image views
 * and derives the square size from the screen width, which is then used for thumbnail URLs. Each
 * tap builds preview entries for every remaining image and reports them with the tapped index to
 * imageClick.
 */
package app.lanravel.real.ui.live.dialog.usercard

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.ui.base.BaseContract
import com.facebook.drawee.view.SimpleDraweeView
import app.lanravel.binding.FiveImageLayoutBinding
import dimen.dp
import imagemodel.ImageInfo
import imageurl.ImageUrls.AvatarUrlBuilder
import li.etc.skycommons.os.getScreenSize
import app.decor.UserProfile
import preview.PreviewImage

class LiveUserCardGalleryComponent(
    // 点击图片回调
    private val imageClick: (images: ArrayList<PreviewImage>, position: Int) -> Unit
) : BaseContract.ComponentBinding<FiveImageLayoutBinding>() {


    private lateinit var imageViews: Array<SimpleDraweeView>
    private var imageSize: Int = 0

    /**
     * 绑定数据到组件
     */
    fun bindImages(user: UserProfile) {
        // 图片不超过一张时隐藏相册布局
        if (user.images.count() <= 1) {
            binding.root.visibility = View.GONE
            return
        }

        binding.root.visibility = View.VISIBLE


        val mediums = user.images.toMutableList()
        // 移除第一个
        mediums.removeFirstOrNull()
        val imageCount = mediums.count()

        // Slots past the image count become INVISIBLE rather than GONE, so the shown thumbnails
        // keep their positions; e.g. 3 images leave 2 shown and slots 3 to 5 blank.
        imageViews.forEachIndexed { index, imageView ->
            if (index < imageCount) {
                imageView.visibility = View.VISIBLE
                bindImageView(imageView, mediums, index)
            } else {
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 绑定图片到指定的ImageView
     */
    fun bindImageView(
        imageView: SimpleDraweeView,
        images: List<ImageInfo>,
        position: Int
    ) {
        // position indexes the list with the first image already removed, so slot 0 shows the
        // user's second image.
        val imageUrl = AvatarUrlBuilder.buildUrl(images[position].uuid, imageSize)
        imageView.setImageURI(imageUrl)

        // The original URL uses the image's own width and the thumbnail uses imageSize; entry
        // order matches position because both come from the same list.
        imageView.setOnClickListener {
            val previewImages = arrayListOf<PreviewImage>()
            images.forEachIndexed { _, medium ->
                val originUrl = AvatarUrlBuilder.buildUrl(medium.uuid, medium.width)
                val thumbUrl = AvatarUrlBuilder.buildUrl(medium.uuid, this.imageSize)
                previewImages.add(
                    PreviewImage.Builder()
                        .setSize(medium.width, medium.height)
                        .setThumbUrl(thumbUrl)
                        .setOriginUrl(originUrl)
                        .setImageView(imageView)
                        .build()
                )
            }

            imageClick.invoke(previewImages, position)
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

        val context = binding.root.context
        val screenWidth = context.getScreenSize().width
        val containerPadding = dp(20) * 2
        val padding = dp(40)
        val spacing = dp(10) * 5 // 图片间的间隔
        val availableWidth = screenWidth - containerPadding - padding - spacing

        // Example: if dp(1) is 3px on a 1080px screen, 120+120+150 = 390px is taken, leaving 690px
        // and a 138px square per image.
        imageSize = availableWidth / 5

        imageViews.forEach { imageView ->
            val layoutParams = imageView.layoutParams
            layoutParams.height = imageSize
            layoutParams.width = imageSize
            imageView.layoutParams = layoutParams
        }
    }

}
