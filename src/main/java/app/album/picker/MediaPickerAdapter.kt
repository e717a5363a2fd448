/*
 * Shows a paged grid of media items for picking, where an item whose isCapture() is true gets a
 * capture tile and every other item gets a MediaViewHolder. Each submitted page first records its
 * cursor and hasMore flag, then goes to the base adapter. Selection, size and listener live in
 * public fields that are read on each bind, so changing them affects only rows bound afterwards.
 * After the selection store changes, selectItemAt finds which rows show selected items and
 * notifies just those rows plus the touched one.
 */
package app.album.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import lazyload.PageResult
import media.album.BoundedItemList
import media.album.MediaItem
import picker.media.ItemType
import app.list.AdapterConfigs
import app.list.notifyItemsChanged
import lazyload.BaseListAdapter

class MediaPickerAdapter :
    BaseListAdapter<MediaItem, RecyclerView.ViewHolder>(){

    interface Listener{
        fun onSelectionChange(checked: Boolean, item: MediaItem, position: Int)
        fun onMediaClick(item: MediaItem, position: Int)
        fun onFooterClick()
    }

    /**
     * Shared config from AdapterConfigs, returned through concatAdapterConfig below.
     */
    private val concatConfig = AdapterConfigs.MULTI_TYPE_CONCAT_ADAPTER_CONFIG

    var imageSize: Int = 0
    /**
     * Null means single-pick mode: holders hide the checkbox and show no selection state.
     */
    var multiSelectedStore: BoundedItemList<MediaItem>? = null
    var mediaListener: Listener? = null

    /**
     * Both values are overwritten by every submitResult call, so they always describe the last
     * page received.
     */
    var currentHasMore : Boolean = false
    var currentCursor: String? = null



    init {
        // Set in init so the value is in place before any page is submitted.
        prefetchDistance = 6
    }

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    override fun submitResult(result: PageResult<List<MediaItem>>, reset: Boolean): Job {
        currentCursor = result.cursor
        currentHasMore = result.hasMore
        return super.submitResult(result, reset)
    }


    /**
     * Adds [position] to the adapter positions of the items held by [selectedStore]
     * and updates the selection with the resulting set.
     *
     * @return the Job running the update
     */
    fun selectItemAt(position: Int, selectedStore: BoundedItemList<MediaItem>): Job{
        // Runs in the adapter's coroutine scope, and callers can wait on or cancel the returned
        // Job.
        return launch {
            // The lookup runs off the main thread because each stored item costs a linear indexOf
            // over the current items.
            val positions: MutableSet<Int> = withContext(Dispatchers.Default){
                val mutableIntArray = mutableListOf<Int>()
                selectedStore.data.forEach { tmpItem ->
                    val pos = currentItems().indexOf(tmpItem)
                    // Stored items not present in the adapter give -1 and are skipped.
                    if(pos >= 0) mutableIntArray.add(pos) //if item is in list of adapter
                }
                // Converting to a set removes duplicates, so adding a position that is already
                // selected does nothing.
                mutableIntArray.toMutableSet()
            }
            //the target position is always added to the selection
            positions.add(position)
            // Example: stored items at rows 3 and 7 and position 5 give {3, 5, 7}, and all three
            // rows are redrawn so their order numbers update.
            notifyItemsChanged(positions, null)
        }
    }


    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // These two values must match the branches in onCreateViewHolder and onBindViewHolder.
        return if (item.isCapture()) ItemType.CAPTURE else ItemType.MEDIA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            // The capture tile binds only a click handler, which reports through onFooterClick.
            ItemType.CAPTURE-> {holder.itemView.setOnClickListener { mediaListener?.onFooterClick() }}
            else ->{
                val item = getItem(position)
                // The cast holds because every view type other than CAPTURE is created as a
                // MediaViewHolder.
                val mediaViewHolder = holder as MediaViewHolder
                mediaViewHolder.bindItem(item, position, multiSelectedStore, imageSize, mediaListener)
                // The lambda keeps the position from bind time, so it is stale if rows move
                // without a rebind.
                holder.itemView.setOnClickListener { mediaListener?.onMediaClick(item, position) }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            ItemType.CAPTURE ->{
                // The CAPTURE constant is also passed as the layout resource to inflate.
                val view = LayoutInflater.from(parent.context).inflate(ItemType.CAPTURE, parent, false)
                PlaceholderViewHolder(view)
            }
            else -> MediaViewHolder.create(parent)
        }
    }


}
