/*
 * Binds one live request row, showing the avatar, widget decoration, name, a relative waiting
 * time, a rank taken from the list position, and an accept button for hosts only. create inflates
 * the row. bind fills the row and sends clicks to the LiveRequestCallback. formatTime turns the
 * request's createTime into text.
 */
package app.live.request

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import compat.getColorCompat
import app.lanravel.binding.InviteRequestItemBinding
import app.util3.formatDate
import app.util3.isSameDay
import app.util2.DimensionUtils
import app.image.WebUrlBuilder.ImageUrlHelper
import app.live.request.LiveRequestAdapter.LiveRequestCallback
import requestitem.LiveRequestItem
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LiveRequestViewHolder(
    val binding: InviteRequestItemBinding,
    private val isHost: Boolean,
) : RecyclerView.ViewHolder(binding.root) {
    val avatarSize = DimensionUtils.dpToPxInt(45)

    fun bind(
        liveRequest: LiveRequestItem,
        position: Int,
        callback: LiveRequestCallback
    ) {
        val view = binding
        val user = liveRequest.user
        //图片
        view.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        //装饰
        view.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        //昵称
        view.nameView.text = user.name
        // The Date constructor reads createTime as epoch milliseconds.
        view.timeView.text = Date(liveRequest.request.createTime).formatTime()

        //麦位排名
        val rank = position + 1
        // Position 0 gives rank 1. Ranks 1 to 3 show the rank badge and get larger numbers in a
        // different color. For example, position 3 gives rank 4, which hides the badge and uses
        // 15sp text.
        val top3 = rank < 4

        val rankView = view.rankView
        rankView.visibility = if (rank <= 3 && rank >= 1) View.VISIBLE else View.GONE

        //麦位排名数字
        val rankNumberView = view.rankNumberView
        rankNumberView.text = rank.toString()
        rankNumberView.setTextColor(
            rankNumberView.context.getColorCompat(if (top3) R.color.on_neutral1_daynight else R.color.theme_text_30))
        rankNumberView.textSize = if (top3) 18f else 15f

        val actionView = view.actionView
        //通过按钮，仅主播可见
        if (isHost) {
            actionView.visibility = View.VISIBLE
            actionView.setOnClickListener {
                callback.onAcceptRequestListener(liveRequest.request)
            }
        } else {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
        }
        // The listener is set again on each bind, so a click reports the user of the request
        // currently bound.
        binding.root.setOnClickListener {
            callback.onItemClickListener(user)
        }
    }

    companion object {
        fun create(parent: ViewGroup, isHost: Boolean): LiveRequestViewHolder {
            val binding = InviteRequestItemBinding.inflate(LayoutInflater.from(parent.context),
                parent,
                false)
            return LiveRequestViewHolder(binding, isHost)
        }

        /**
         * The text is measured against the current time when it is called, so it only changes when
         * the row is bound again.
         */
        fun Date.formatTime(): String {
            val locale = Locale.getDefault()
            val timestamp = time
            val dateCalendar = Calendar.getInstance()
            dateCalendar.time = this
            val curCalendar = Calendar.getInstance()
            if (dateCalendar.isSameDay(curCalendar)) {
                //当日内
                val deltaSec = ((curCalendar.timeInMillis / 1000).toInt() - timestamp / 1000).toInt()

                // Branches are checked in order. A createTime in the future gives a negative
                // deltaSec and takes the first branch.
                return when {
                    deltaSec <= 60 -> "刚刚"
                    deltaSec <= 60 * 60 -> "等待${deltaSec / 60}分钟"
                    deltaSec <= 60 * 60 * 24 -> "等待${deltaSec / (60 * 60)}小时"
                    else -> formatDate("HH:mm", locale)
                }
            }

            // Times from any other day show their date and time.
            return formatDate("MM-dd HH:mm", locale)
        }
    }
}
