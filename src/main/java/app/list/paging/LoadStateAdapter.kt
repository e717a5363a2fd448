/*
 * Supplies the footer row that a paged list shows for its load state: an error view when the state
 * is Idle and a loading view otherwise, optionally recoloured with forceColor, and stretched
 * across all columns in staggered grids.
 */
package app.list.paging

import adapter.BaseLoadStateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.paging.LoadState
import app.lanravel.real.R
import app.lanravel.theme.loading.LoadingView

class LoadStateAdapter(val forceColor: Int? = null) :
    BaseLoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * Left empty because both views are static; all setup happens when they are created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only staggered grid layout params carry a span flag, so rows under other layout managers
        // are left untouched.
        holder.itemView.layoutParams?.let { params ->
            if (params is StaggeredGridLayoutManager.LayoutParams) {
                when (holder.itemViewType) {
                    R.layout.item_loadstate_error_view -> {
                        // 设置错误视图填充整行
                        params.isFullSpan = true
                    }
                    R.layout.item_loadstate_loading_view -> {
                        // 设置加载视图填充整行
                        params.isFullSpan = true
                    }
                }
            }
        }
    }

    /**
     * The layout id doubles as the view type, so onCreateViewHolder and onViewAttachedToWindow can
     * tell the two rows apart.
     */
    override fun getItemViewType(loadState: LoadState): Int {
        return if (loadState is LoadState.Idle) {
            R.layout.item_loadstate_error_view
        } else {
            R.layout.item_loadstate_loading_view
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder = if (loadState is LoadState.Idle) {
            layoutInflater.inflate(R.layout.item_loadstate_error_view, parent, false)
                .apply {
                    // The casts assume each layout's root is a TextView and a LoadingView
                    // respectively; a different root would throw ClassCastException when
                    // forceColor is set.
                    forceColor?.also {
                        (this as TextView).setTextColor(it)
                    }
                }.let(::LoadStateViewHolder)
        } else {
            layoutInflater.inflate(R.layout.item_loadstate_loading_view, parent, false)
                .apply {
                    forceColor?.also {
                        (this as LoadingView).setColor(it)
                    }
                }.let(::LoadStateViewHolder)
        }
        return viewHolder
    }

    class LoadStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
