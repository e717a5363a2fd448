/*
 * Inflates and binds one image row: it loads a local image file and shows a rank number taken from
 * the adapter position.
 */
package app.entity.list

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.RankImageBinding
import app.util2.DimensionUtils
import com.facebook.imagepipeline.common.ResizeOptions
import java.io.File
import quickchat.data.QuickChatImageEntity

class EntityViewHolder(
        val binding: RankImageBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): EntityViewHolder {
            val binding = RankImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EntityViewHolder(binding)
        }
    }

    /**
     * Worked out once per holder; at a density of 3, 110dp gives 330px.
     */
    private val imageSizePx = DimensionUtils.dpToPxInt(110)

    fun bind(model: QuickChatImageEntity, position: Int) {
        // The image is decoded downscaled to about 110dp square instead of at full file size,
        // which keeps memory low for large photos.
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.fromFile(File(model.imageFilePath)))
                .setResizeOptions(ResizeOptions(imageSizePx, imageSizePx))
                .build()
        binding.imageView.setImageRequest(imageRequest)
        // The number is one-based, so position 0 shows "1".
        binding.rankView.text = "${position + 1}"
    }

}
