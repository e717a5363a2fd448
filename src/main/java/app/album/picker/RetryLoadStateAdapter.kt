package app.album.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadState
import picker.media.ItemType
import adapter.BaseLoadStateAdapter

/**
 * Footer adapter that shows a retry row with the RETRY constant as both view type and layout
 * resource. No click handler is bound here, and the empty bind leaves the row the same in every
 * load state.
 */
class RetryLoadStateAdapter() : BaseLoadStateAdapter<RecyclerView.ViewHolder>() {
    override fun getItemViewType(loadState: LoadState): Int {
        return ItemType.RETRY
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(ItemType.RETRY, parent, false))
    }

    internal class ViewHolder(view: View): RecyclerView.ViewHolder(view)

}
