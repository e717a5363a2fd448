/*
 * Shows MediaItems as image cards in a RecyclerView, outlines the selected card and passes taps to
 * itemClickListener. The selection is kept as selectedId; selectItem and updateItemsAndSelect set
 * it, submit a list inside the base adapter's launch, then scroll the stored LinearLayoutManager
 * so the selected position is on screen. That manager is captured on attach and cleared on detach,
 * so scrolling happens only while the adapter is attached.
 */
package app.album.picker

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import media.album.MediaItem

class HatCardAdapter : BaseListAdapter<MediaItem, HatCardViewHolder>() {

    var itemClickListener: ((MediaItem) -> Unit)? = null
    var imageSize = 0

    /**
     * Ids are compared rather than item objects, so the highlight follows an item across list
     * resubmissions; until a selection is set, no card is outlined.
     */
    private var selectedId: Long? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HatCardViewHolder = HatCardViewHolder.create(parent)

    override fun onBindViewHolder(holder: HatCardViewHolder, position: Int) {
        val item = getItem(position)
        val itemId = item.id

        holder.bind(item, imageSize, selectedId != null && selectedId == itemId)

        holder.itemView.setOnClickListener { v -> onItemClick(item, v) }
    }

    fun selectItem(currentItem: MediaItem?): Job {
        return launch {
            if (currentItem == null) return@launch
            val currentId = currentItem.id
            selectedId = currentId

            // 長度為 0 表示無任何項目，直接返回。
            if (isEmpty()) return@launch

            // 重新提交目前的列表並等待完成
            val items = currentItems()
            // The submission job is joined before searching, so the position is looked up only
            // after the submission has finished.
            submitList(items).join()

            // 找尋 currentItem 位置
            val j = currentItems().indexOfFirst { it.id == currentId }

            val manager = layoutManager ?: return@launch
            if (j == -1) return@launch

            // 若已可見，則跳過滑動。
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            // Scrolls only when j is outside the visible range; with positions 3..8 visible, j =
            // 12 scrolls and j = 5 does not.
            if (j < first || j > last) {
                manager.scrollToPosition(j)
            }
        }
    }

    /**
     * Unlike selectItem, a null currentItem keeps the previous selectedId but skips scrolling,
     * because currentId stays null and j becomes -1.
     */
    fun updateItemsAndSelect(currentItem: MediaItem?, newList: List<MediaItem>) = launch {
        var currentId: Long? = null
        if (currentItem != null) {
            currentId = currentItem.id
            selectedId = currentId
        }

        submitList(newList).join()
        if (isEmpty()) return@launch

        val j = newList.indexOfFirst { currentId != null && it.id == currentId }

        val manager = layoutManager ?: return@launch
        if (j == -1) return@launch

        // 若已可見，則跳過滑動。
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (j < first || j > last) {
            manager.scrollToPosition(j)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        // Both select methods rely on LinearLayoutManager's visible-position queries, so any other
        // layout manager fails here with IllegalArgumentException.
        require(manager is LinearLayoutManager) { "layoutManager must instanceof LinearLayoutManager" }
        layoutManager = manager
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        layoutManager = null
    }

    private fun onItemClick(item: MediaItem, v: View) {
        this.itemClickListener?.invoke(item)
    }
}
