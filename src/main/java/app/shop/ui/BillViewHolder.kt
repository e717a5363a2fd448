/*
 * Turns one bill entry into a row showing its title, creation time, signed key change and icon.
 * Holders are made through create, which inflates the row layout, and then refilled by bind each
 * time a row is reused.
 */
package app.shop.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.KeyDetailBinding
import app.util2.DimensionUtils
import app.util3.formatDate
import billing.BillItem
import java.util.Date
import kotlin.math.abs

class BillViewHolder(
    val binding: KeyDetailBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder, so every image request uses the same 40dp width in pixels.
     */
    val iconSize = DimensionUtils.dpToPxInt(40)

    fun bind(bean: BillItem) {
        binding.apply {
            titleView.text = bean.title
            // createTime is passed to Date, so it is read as epoch milliseconds.
            timeView.text = Date(bean.createTime).formatDate("yyyy/MM/dd HH:mm")
            // The sign is always written out: delta 5 shows "+5", delta -3 shows "-3", and delta 0
            // shows "0" with no sign.
            keyCountView.text = buildString {
                when {
                    bean.delta > 0 -> append("+")
                    bean.delta < 0 -> append("-")
                }
                append(abs(bean.delta))
            }

            val url = ImageUrlHelper.buildUrlForWidth(bean.iconUuid, iconSize)
            avatarView.setImageURI(url)
        }
    }

    companion object {
        fun create(parent: ViewGroup): BillViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            return BillViewHolder(
                KeyDetailBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
