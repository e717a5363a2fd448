/*
 * Supplies the year column of a picker, showing each Int with a 年 suffix and mapping between years
 * and list positions.
 */
package datepicker2

import android.view.ViewGroup
import app.list.paging.BaseListAdapter

class YearAdapter : BaseListAdapter<Int, NumberViewHolder>() {
    @Synchronized
    fun getPositionOfYear(year: Int): Int {
        if (items.isEmpty()) {
            return 0
        }
        // Unlike the day and month lookups there is no clamping here, so a year not in the list
        // returns -1.
        return items.indexOf(year)
    }

    @Synchronized
    fun getYearAt(position: Int): Int {
        // A position past the end falls back to the last year, and last() throws on an empty list.
        return if (items.size > position) items[position] else items.last()
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.setContent("${getYearAt(position)}年")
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
