/*
 * Renders one row of a message-thread list from a GiftSelectionEntry: subCategory supplies the
 * user, user supplies the latest message (nullable) and boxes supplies the unread count. create
 * inflates the row, and bind must run on every reuse because it overwrites each view, blanking
 * texts when data is absent so a recycled row keeps nothing stale. Clicks go to a
 * MessageThreadAdapter.Listener. A row tap clears the unread count on the shared entry before
 * reporting it, a long press reports the entry and consumes the event, and an avatar tap reports
 * the user's uuid.
 */
package app.message.thread

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.gift.view.GiftSelectionEntry
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.MessageThreadItemBinding2
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.dpToPxInt
import app.util3.formatRelative
import java.util.Date

class ThreadUserViewHolder(
    private val binding: MessageThreadItemBinding2
) : RecyclerView.ViewHolder(binding.root){

    /**
     * Computed once per holder as 65 dp in pixels and used as the requested width for both the
     * avatar URL and the widget overlay.
     */
    private val avatarSize = 65.dpToPxInt()

    companion object{
        fun create(parent: ViewGroup): ThreadUserViewHolder{
            val binding = MessageThreadItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            return ThreadUserViewHolder(binding)
        }
    }

    fun bind(messageThreadComposite: GiftSelectionEntry, callback: MessageThreadAdapter.Listener){
        val userEntity = messageThreadComposite.subCategory
        val message = messageThreadComposite.user
        val countText = messageThreadComposite.boxes.unreadCount

        // Set in both directions, so a recycled row never keeps a mask from its previous entry.
        binding.maskView.isVisible = messageThreadComposite.selected

        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(userEntity.avatarUuid, avatarSize))
        binding.avatarWidgetView.loadWidgetImage(userEntity.effectWidget?.imageUuid, avatarSize)

        binding.nameView.apply {
            text = userEntity.name
            // The colour is chosen in both branches, so a row reused from an official user loses
            // the official colour.
            setTextColor(ContextCompat.getColor(context, if (userEntity.isOfficial) R.color.on_accent3_daynight else R.color.theme_text_60))
        }

        binding.vipView.isVisible = userEntity.isVip

        binding.countView.apply {
            // Badge rules: counts above 99 collapse to "99+" at 7sp, 1 to 99 show the number at
            // 9sp, and zero or below hides the badge. For example, 150 gives "99+" and 5 gives
            // "5".
            if (countText > 0) {
                visibility = View.VISIBLE
                if (countText > 99) {
                    text = "99+"
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f)
                } else {
                    text = countText.toString()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                }
            } else {
                visibility = View.GONE
                text = ""
            }
        }

        message?.run{
            // Image, audio, live and gift messages show a localized label, while "text" and any
            // unrecognised type show the message's own text.
            binding.messageView.text = when (type) {
                "text" -> text
                "image" -> App.context.getString(R.string.message_type_image)
                "audio" -> App.context.getString(R.string.message_type_audio)
                "live" -> App.context.getString(R.string.message_type_live)
                "gift" -> App.context.getString(R.string.message_type_gift)
                else -> text
            }
            // Date(long) takes epoch milliseconds, so createTime is read in that unit.
            binding.timeView.text = Date(createTime).formatRelative(false)
        } ?: run {
            // With no latest message, both fields are blanked rather than left with a recycled
            // row's values.
            binding.messageView.text = ""
            binding.timeView.text = ""
        }

        binding.apply {
            avatarView.setOnClickListener {
                callback.onUserClick(userEntity.uuid)
            }
            root.setOnClickListener {
                // Zeroing the count on the shared entry makes later binds hide the badge, and the
                // badge is hidden directly so the change shows without a rebind.
                messageThreadComposite.boxes.unreadCount = 0
                binding.countView.visibility = View.GONE
                // the unread count from before it was cleared is passed on
                callback.onMessageItemClick(messageThreadComposite, countText)
            }
            root.setOnLongClickListener {
                callback.onMessageItemLongClick(messageThreadComposite)
                // Returning true marks the long press as handled, so the plain click does not also
                // fire.
                true
            }
        }
    }
}
