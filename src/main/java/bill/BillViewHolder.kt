/*
 * Fills one balance-detail row from a BillItem: title, a formatted creation time, an amount with
 * an explicit sign and a unit suffix, and an icon loaded from a URL built from the item's icon id.
 */
package bill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.format.PercentFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.binding.BalanceDetailBinding
import app.util2.DimensionUtils
import app.util3.formatDate
import billing.BillItem
import java.util.Date

class BillViewHolder(private val binding: BalanceDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Computed once per holder, converting 40dp to pixels, and passed with the icon id to the URL
     * builder on every bind.
     */
    private val iconSize = DimensionUtils.dpToPxInt(40)

    fun bind(bill: BillItem) {
        binding.titleView.text = bill.title
        // createTime is read as epoch milliseconds, since it goes straight into Date.
        binding.timeView.text = Date(bill.createTime).formatDate("yyyy.MM.dd HH:mm")

        // Sign prefix followed by the absolute amount in yuan
        val deltaText = StringBuilder().apply {
            // A zero delta gets no sign at all, so it shows as the bare formatted amount.
            if (bill.delta > 0L) {
                append("+")
            } else if (bill.delta < 0L) {
                append("-")
            }
            // The sign is already appended, so the magnitude is formatted from the absolute value;
            // for example, a delta of -250 gives "-" followed by the formatted 250.
            append(PercentFormatter.formatLongPercent(kotlin.math.abs(bill.delta)))
            append("元")
        }.toString()
        binding.keyCountView.text = deltaText

        val imageUrl = ImageUrlHelper.fillPattern(bill.iconUuid, iconSize)
        binding.avatarView.setImageURI(imageUrl)
    }

    companion object {
        fun create(parent: ViewGroup): BillViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val binding = BalanceDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BillViewHolder(binding)
        }
    }
}
