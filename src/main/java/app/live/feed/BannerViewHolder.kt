/*
 * Loads one Banner image into a full-width row, requesting an image snapped to a width that is
 * computed once when the holder is created.
 */
package app.live.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.Banner
import app.image.WebUrlBuilder
import app.lanravel.binding.LiveFeedBannerBinding

class BannerViewHolder(
    val binding: LiveFeedBannerBinding
) : RecyclerView.ViewHolder(binding.root) {
    private val imageWidth: Int

    init {
        val context = binding.root.context
        val contextHelper = app.util2.DimensionUtils.contextHelper(context)
        val screenWidth = contextHelper.screenWidth
        val paddingWidth = app.util2.DimensionUtils.dpToPxInt(40)
        // Image width is the screen width less 40dp; for example, a 1080px screen at density 3
        // gives 1080 − 120 = 960px.
        imageWidth = screenWidth - paddingWidth
    }

    fun bind(liveBanner: Banner) {
        val imageUrl = WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(liveBanner.imageUuid, imageWidth)
        // A null URL from the builder is passed on as an empty string.
        binding.bannerView.setImageURI(imageUrl ?: "")
    }

    companion object Factory {
        fun create(parent: ViewGroup): BannerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LiveFeedBannerBinding.inflate(inflater, parent, false)
            return BannerViewHolder(binding)
        }
    }
}
