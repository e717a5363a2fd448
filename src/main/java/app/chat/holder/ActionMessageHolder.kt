/*
 * Shows a chat row that carries an optional action link: a relative timestamp, the message text
 * and, when the message has an action, a tappable title. The adapter builds the holder through
 * Factory.create and then calls bind for each row. bind routes taps to the companion's private
 * handlers, which pass the action's url or the message uuid to the optional MessageActionCallback.
 */
package app.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.Message2
import app.config2.BannerAction
import app.gift.view.GiftMessageRow
import app.lanravel.binding.MessageDetailActionBinding
import app.util3.formatRelative
import java.util.Date

class ActionMessageHolder(private val binding: MessageDetailActionBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): ActionMessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = MessageDetailActionBinding.inflate(inflater, parent, false)
            return ActionMessageHolder(binding)
        }

        /**
         * Passes the url on only when it is non-null, so a tap on an action with a null url, or
         * with a null callback, has no effect.
         */
        private fun onActionClick(action: BannerAction, callback: MessageAdapter.MessageActionCallback?, view: View) {
            action.url?.let {
                callback?.actionClick?.invoke(it)
            }
        }

        /**
         * Returns true even when the callback is null, so the long press is always consumed.
         */
        private fun onDeleteLongClick(callback: MessageAdapter.MessageActionCallback?, message: Message2, view: View): Boolean {
            callback?.onDeleteLongClick?.invoke(message.uuid)
            return true
        }
    }

    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?){
        val message = messageComposite.user
        binding.timeView.text = Date(message.createTime).formatRelative()
        binding.timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE
        binding.actionDescView.text = message.text
        // The else branch also clears the click listener because holders are recycled; a row bound
        // earlier with an action would otherwise keep that action's handler.
        binding.actionTitleView.apply {
            message.action?.let { action ->
                visibility = View.VISIBLE
                text = action.title
                setOnClickListener { view -> onActionClick(action, callBack, view) }
            } ?: run {
                visibility = View.GONE
                setOnClickListener(null)
            }
        }
        itemView.setOnLongClickListener { view -> onDeleteLongClick(callBack, message, view) }
    }
}
