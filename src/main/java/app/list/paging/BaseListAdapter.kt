/*
 * Base RecyclerView adapter that keeps its rows in a public mutable list, which setItems replaces
 * wholesale.
 */
package app.list.paging

import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.tools.track.SessionProvider

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val sessionProvider by lazy { SessionProvider() }
    var loadEnabled: Boolean = true

    @JvmField
    val items: MutableList<T> = mutableListOf()

    @JvmField
    val lock = Any()

    /**
     * Synchronized on the adapter; null or empty input leaves the list cleared, and a full
     * data-set change is notified in every case.
     */
    @Synchronized
    fun setItems(items: Collection<T>?) {
        this.items.clear()
        if (items?.isNotEmpty() == true) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun isEmpty() = items.isEmpty()
}
