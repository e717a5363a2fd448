/*
 * Shows an image chat message in either of two layouts; the image is fitted to the screen and
 * opens a large preview on tap. create and createAlt inflate the layouts, and init pulls the time
 * and image views out of the binding. bind sizes the view, loads a thumbnail and sets up the tap
 * and long press. The tap handler builds an ImageInfo from the large and thumbnail urls, the
 * image's original size and the tapped view, and hands it to the callback's largePhotoClick.
 */
package app.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import media.Image
import app.chat.model.Message2
import app.gift.view.GiftMessageRow
import app.image.WebUrlBuilder.ImageUrlHelper
import app.imageview.ImageInfo
import app.lanravel.binding.MessageImageLeftBinding
import app.lanravel.binding.MessageImageRightBinding
import app.util.AppUtils
import app.util3.formatRelative
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Date

class ImageMessageHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): ImageMessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = MessageImageLeftBinding.inflate(inflater, parent, false)
            return ImageMessageHolder(binding)
        }

        fun createAlt(parent: ViewGroup): ImageMessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = MessageImageRightBinding.inflate(inflater, parent, false)
            return ImageMessageHolder(binding)
        }

        private fun onImageClick(largeUrl: String?, thumbUrl: String?, image: Image, callback: MessageAdapter.MessageActionCallback?, view: View) {
            // A null or empty url on either side makes the tap do nothing, so no ImageInfo is
            // built and the callback is not called.
            if (largeUrl.isNullOrEmpty() || thumbUrl.isNullOrEmpty()) return
            val imageInfo = ImageInfo.Builder()
                .setUrl(largeUrl)
                .setThumbnailUrl(thumbUrl)
                .setSize(image.width, image.height)
                .setView(view)
                .build()
            callback?.largePhotoClick?.invoke(imageInfo)
        }

        private fun onDeleteLongClick(callback: MessageAdapter.MessageActionCallback?, message: Message2, view: View): Boolean {
            callback?.onDeleteLongClick?.invoke(message.uuid)
            return true
        }
    }

    private val timeView: TextView
    private val imageView: SimpleDraweeView

    /**
     * Only the two image bindings are accepted; any other ViewBinding throws IllegalAccessError
     * during construction.
     */
    init {
        timeView = when (binding) {
            is MessageImageLeftBinding -> binding.timeView
            is MessageImageRightBinding -> binding.timeView
            else -> throw IllegalAccessError()
        }
        imageView = when (binding) {
            is MessageImageLeftBinding -> binding.imageView
            is MessageImageRightBinding -> binding.imageView
            else -> throw IllegalAccessError()
        }
    }

    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?){
        val message = messageComposite.user
        // A message with no image hides the whole row. Setting VISIBLE here restores a recycled
        // holder that an earlier bind hid.
        message.image?.let { image ->
            itemView.visibility = View.VISIBLE
            timeView.text = Date(message.createTime).formatRelative()
            timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE
            // sizes holds the fitted width at index 0 and the height at index 1. These values are
            // written into the view's existing layout params, and assigning the params back to the
            // view makes it apply the new size.
            val sizes = AppUtils.getFittedImageSize(imageView.context, image.width, image.height)
            imageView.layoutParams.apply {
                width = sizes[0]
                height = sizes[1]
                imageView.layoutParams = this
            }
            // The large url is built at the image's full width. The thumbnail width comes from
            // AppUtils.minimum of the original width and the fitted display width, and the same
            // thumbnail url is reused for the preview.
            val largeUrl = ImageUrlHelper.buildJpegUrl(image.uuid, image.width)
            val thumbUrl = ImageUrlHelper.fillPattern(image.uuid, AppUtils.minimum(image.width, sizes[0]))
            imageView.setImageURI(thumbUrl)
            imageView.setOnClickListener { view -> onImageClick(largeUrl, thumbUrl, image, callBack, view) }
            imageView.setOnLongClickListener { view -> onDeleteLongClick(callBack, message, view) }
        } ?: run {
            itemView.visibility = View.GONE
        }
    }
}
