/*
 * Footer adapter that shows a single progress row whatever the load state. The view type constant
 * is also used as the layout resource. Binding does nothing because the row does not change with
 * the state.
 */
package app.album.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadState
import picker.media.ItemType
import adapter.BaseLoadStateAdapter

class ProgressLoadStateAdapter : BaseLoadStateAdapter<RecyclerView.ViewHolder>() {
    /**
     * Every load state maps to one view type, so one holder type is recycled for all of them.
     */
    override fun getItemViewType(loadState: LoadState): Int {
        return ItemType.PROGRESS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(ItemType.PROGRESS, parent, false))
    }

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
