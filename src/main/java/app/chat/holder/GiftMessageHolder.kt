/*
 * Renders a gift chat row in either of two layouts: the sender's avatar, a two-line label naming
 * the gift, the gift thumbnail, an optional count and a relative timestamp. create and createAlt
 * inflate the layouts. init takes the five views from whichever binding arrives and converts the
 * fixed image sizes to pixels once. bind then fills them from a GiftMessageRow, and rows missing
 * either the gift or its quantity are hidden rather than shown half filled.
 */
package app.chat.holder

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chat.model.Message2
import app.gift.view.GiftMessageRow
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.MessageGiftBinding
import app.lanravel.binding.MessageGiftLeftBinding
import app.lanravel.real.R
import compat.ColorCompat
import app.util2.DimensionUtils
import app.util3.formatRelative
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Date

class GiftMessageHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): GiftMessageHolder {
            val binding = MessageGiftLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GiftMessageHolder(binding)
        }

        fun createAlt(parent: ViewGroup): GiftMessageHolder {
            val binding = MessageGiftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GiftMessageHolder(binding)
        }

        private fun onDeleteLongClick(callback: MessageAdapter.MessageActionCallback?, message: Message2, view: View): Boolean {
            callback?.onDeleteLongClick?.invoke(message.uuid)
            return true
        }
    }

    private val timeView: TextView
    private val avatarView: SimpleDraweeView
    private val textView: TextView
    private val giftView: SimpleDraweeView
    private val giftCountView: TextView

    private val avatarSize: Int
    private val giftSize: Int

    /**
     * Each when accepts only the two gift bindings; any other binding throws
     * IllegalArgumentException before the holder can be used.
     */
    init {
        timeView = when(binding){
            is MessageGiftLeftBinding -> binding.timeView
            is MessageGiftBinding -> binding.timeView
            else -> throw IllegalArgumentException()
        }
        avatarView = when (binding) {
            is MessageGiftLeftBinding -> binding.avatarView
            is MessageGiftBinding -> binding.avatarView
            else -> throw IllegalArgumentException()
        }
        textView = when (binding) {
            is MessageGiftLeftBinding -> binding.textView
            is MessageGiftBinding -> binding.textView
            else -> throw IllegalArgumentException()
        }
        giftView = when (binding) {
            is MessageGiftLeftBinding -> binding.giftView
            is MessageGiftBinding -> binding.giftView
            else -> throw IllegalArgumentException()
        }
        giftCountView = when (binding) {
            is MessageGiftLeftBinding -> binding.giftCountView
            is MessageGiftBinding -> binding.giftCountView
            else -> throw IllegalArgumentException()
        }

        // Computed once per holder: 36 dp for the avatar and 42 dp for the gift image, converted
        // to pixels because the url builders below take them as target sizes.
        avatarSize = DimensionUtils.dpToPxInt(36)
        giftSize = DimensionUtils.dpToPxInt(42)
    }

    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?){
        val gift = messageComposite.gift
        val giftCount = messageComposite.user.giftQuantity
        // Both values are required. The else branch hides the whole row, and because holders are
        // recycled, the VISIBLE set here is what brings back a row that an earlier bind hid.
        if (gift != null && giftCount != null){
            itemView.visibility = View.VISIBLE
            // The avatar comes from messageComposite.message, while the quantity, timestamp and
            // delete uuid come from messageComposite.user.
            avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(messageComposite.message.avatarUuid, avatarSize))

            // Builds the label as a fixed first line and the gift name on a second line. The name
            // is drawn in the theme_text_60 colour at 0.77 of the text size, and copying the
            // result into a SpannedString gives the view an immutable text.
            SpannableStringBuilder().apply {
                append("送出\n")
                inSpans(
                    ForegroundColorSpan(ColorCompat.getColor(textView.context, R.color.theme_text_60)),
                    RelativeSizeSpan(0.77f)
                ) {
                    append(gift.name)
                }
            }.let {
                textView.text = SpannedString(it)
            }
            giftView.setImageURI(ImageUrlHelper.buildSnappedUrl(gift.thumbImageUuid, giftSize))
            // The count badge appears only for quantities above one. For example, 3 shows "x3 "
            // with its trailing space, while 1 hides the view.
            if (giftCount > 1) {
                giftCountView.visibility = View.VISIBLE
                giftCountView.text = "x${giftCount} "
            }
            else {
                giftCountView.visibility = View.GONE
            }

            val message = messageComposite.user
            timeView.text = Date(message.createTime).formatRelative()
            timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE

            // Deletion is requested by the uuid of messageComposite.user, and the handler returns
            // true so the long press is consumed.
            itemView.setOnLongClickListener { view -> onDeleteLongClick(callBack, message, view) }
        }
        else{
            itemView.visibility = View.GONE
        }
    }
}
