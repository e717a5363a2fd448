package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadState

/**
 * Footer of a paged list: one row showing the current [LoadState] while more pages may come
 * (Loading) or the last load failed (Idle), and no row once the list is [LoadState.Finished].
 */
abstract class BaseLoadStateAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var loadState: LoadState = LoadState.Finished
        private set

    fun setLoadState(loadState: LoadState) {
        val wasShown = isShown(this.loadState)
        val shown = isShown(loadState)
        val changed = this.loadState != loadState
        this.loadState = loadState
        when {
            wasShown && !shown -> notifyItemRemoved(0)
            !wasShown && shown -> notifyItemInserted(0)
            shown && changed -> notifyItemChanged(0)
        }
    }

    private fun isShown(loadState: LoadState): Boolean = loadState !is LoadState.Finished

    final override fun getItemCount(): Int = if (isShown(loadState)) 1 else 0

    final override fun getItemViewType(position: Int): Int = getItemViewType(loadState)

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(parent, loadState)

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, loadState)

    open fun getItemViewType(loadState: LoadState): Int = 0

    abstract fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH

    abstract fun onBindViewHolder(holder: VH, loadState: LoadState)
}
