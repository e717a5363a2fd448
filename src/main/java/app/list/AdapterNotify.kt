package app.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Notifies a change with [payload] at each of [positions], in ascending order.
 */
fun RecyclerView.Adapter<*>.notifyItemsChanged(positions: Collection<Int>, payload: Any?) {
    for (position in positions.sorted()) {
        notifyItemChanged(position, payload)
    }
}
