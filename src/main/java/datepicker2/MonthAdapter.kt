/*
 * Supplies the month column of a picker, showing each Int with a 月 suffix and mapping a month to
 * its position with clamping to the first and last months.
 */
package datepicker2

import android.view.ViewGroup
import app.list.paging.BaseListAdapter

class MonthAdapter : BaseListAdapter<Int, NumberViewHolder>() {
    @Synchronized
    fun getPositionOfMonth(selectedMonth: Int): Int {
        if (items.isEmpty()) {
            return 0
        }
        val min = items.first()
        val max = items.last()
        // With months 3..12, asking for 1 clamps to 3 and returns index 0. This assumes the items
        // are ascending.
        val month = if (selectedMonth < min) min else if (selectedMonth > max) max else selectedMonth
        return items.indexOf(month)
    }

    fun getMonthAt(position: Int): Int {
        // Unlike the day and year lookups, an out-of-range position returns 0 rather than the last
        // month, and this method is not synchronized.
        return if (position < items.size) items[position] else 0
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.setContent("${items[position]}月")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NumberViewHolder {
        return NumberViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
