package app.album.picker

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.imageview.ImageInfo
import media.album.MediaItem
import lazyload.BaseListAdapter

/**
 * Horizontal-style thumbnail list of media items that supports lookups by position and by item.
 * Every row shares one click listener, which receives only the clicked view.
 */
class ThumbnailAdapter(private val thumbSize: Int): BaseListAdapter<MediaItem, PreviewViewHolder>(){

    /**
     * DEFAULT isolates view types, unlike the shared multi-type config used by MediaPickerAdapter.
     */
    private val concatConfig = ConcatAdapter.Config.DEFAULT
    var clickListener: View.OnClickListener? = null

    init {
        prefetchDistance = 6
    }

    override val concatAdapterConfig: ConcatAdapter.Config
        get() = concatConfig

    fun getItemAt(position: Int): MediaItem? {
        // Positions outside 0 until itemCount return null instead of throwing, including for an
        // empty list.
        return if(position in 0 until itemCount) getItem(position) else null
    }

    fun indexOfItem(item: MediaItem): Int{
        // Returns -1 when the item is not in the current list.
        return currentItems().indexOf(item)
    }

    override fun onBindViewHolder(viewHolder: PreviewViewHolder, position: Int) {
         val item = getItem(position)
        val imageInfo = ImageInfo.Builder().setUri(item.uri).build()
         viewHolder.bind(imageInfo, thumbSize)
         // The same listener goes on every row, so the handler must find the item from the view it
         // receives.
         viewHolder.itemView.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        return  PreviewViewHolder.create(parent = parent)
    }



}
