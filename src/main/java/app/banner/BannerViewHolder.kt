/*
 * Displays one Banner image per pager item, sized by the style chosen when the holder is built.
 * create inflates the layout, the constructor fixes imageSize from the style, and bind requests
 * the image at that pixel width using the banner's imageUuid.
 */
package app.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.binding.LiveStreamingBannerBinding
import app.util2.DimensionUtils
import app.image.WebUrlBuilder.ImageUrlHelper

class BannerViewHolder(
        val binding: LiveStreamingBannerBinding,
        val bannerStyle: String,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Only "large" and "small" are accepted. Any other style makes the constructor, and so create,
     * throw IllegalArgumentException. The pixel size is passed to buildUrlForWidth.
     */
    var imageSize = when (bannerStyle) {
        "large" -> DimensionUtils.dpToPxInt(70)
        "small" -> DimensionUtils.dpToPxInt(60)
        else -> throw IllegalArgumentException()
    }


    fun bind(
            bean: Banner,
    ) {
        val view = binding
        // The binding's root takes the image directly, and every banner bound to this holder
        // shares one width.
        view.root.setImageURI(ImageUrlHelper.buildUrlForWidth(bean.imageUuid, imageSize))
    }

    companion object {
        fun create(
                parent: ViewGroup,
                bannerStyle: String,
        ): BannerViewHolder {
            // The view is not attached to the parent here because RecyclerView adds the item view
            // itself.
            val binding = LiveStreamingBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false)
            return BannerViewHolder(binding, bannerStyle)
        }

    }
}
