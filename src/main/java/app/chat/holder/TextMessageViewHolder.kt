/*
 * Binds a plain text chat row into either the left or the right text layout. The factories inflate
 * the layouts, and `bind` sets the time, the text and a long-press menu handler.
 */
package app.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.gift.view.GiftMessageRow
import app.util3.formatRelative
import app.lanravel.binding.MessageTextLeftBinding
import app.lanravel.binding.MessageTextRightBinding
import java.util.Date

class TextMessageViewHolder(binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Any binding other than the two text layouts makes construction throw IllegalAccessError.
     */
    val timeView: TextView = when (binding) {
        is MessageTextLeftBinding -> binding.timeView
        is MessageTextRightBinding -> binding.timeView
        else -> throw IllegalAccessError()
    }
    val textView: TextView = when (binding) {
        is MessageTextLeftBinding -> binding.textView
        is MessageTextRightBinding -> binding.textView
        else -> throw IllegalAccessError()
    }

    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?) {
        val message = messageComposite.user
        timeView.text = Date(message.createTime).formatRelative()
        timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE
        textView.text = message.text
        // The long press passes both the uuid and the text to the menu callback and consumes the
        // event by returning true.
        itemView.setOnLongClickListener {
            callBack?.onMenuLongClick?.invoke(
                message.uuid,
                message.text
            )
            true
        }
    }

    companion object {
        fun createTextViewHolder(parent: ViewGroup): TextMessageViewHolder {
            return TextMessageViewHolder(
                MessageTextLeftBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        /**
         * Uses the right-hand binding, where the other factory uses the left one.
         */
        fun createCompactTextViewHolder(parent: ViewGroup): TextMessageViewHolder {
            return TextMessageViewHolder(
                MessageTextRightBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
