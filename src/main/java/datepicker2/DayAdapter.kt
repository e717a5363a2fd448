/*
 * Supplies the day column of a picker, showing each Int with a 日 suffix through NumberViewHolder
 * and turning a day into a position with clamping to the list ends.
 */
package datepicker2

import android.view.ViewGroup
import app.list.paging.BaseListAdapter

class DayAdapter : BaseListAdapter<Int, NumberViewHolder>() {
    @Synchronized
    fun getPositionOfDay(selectedDay: Int): Int {
        if (items.isEmpty()) {
            return 0
        }
        val min = items.first()
        val max = items.last()
        // The clamp assumes ascending items: with days 1..28, asking for 31 gives 28 at index 27.
        // A value inside the range but absent from the list yields -1.
        val day = if (selectedDay < min) min else if (selectedDay > max) max else selectedDay
        return items.indexOf(day)
    }

    @Synchronized
    fun getDayAt(position: Int): Int {
        // A position past the end falls back to the last day, and last() throws on an empty list.
        return if (items.size > position) items[position] else items.last()
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.setContent("${getDayAt(position)}日")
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
