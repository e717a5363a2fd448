/*
 * Lists albums for picking, tracking one selected position and sending item clicks to an optional
 * callback. Selecting a row runs in a coroutine that re-submits the current items, so the rows
 * rebind with the new selection.
 */
package app.album.picker

import android.view.ViewGroup
import kotlinx.coroutines.Job
import lazyload.BaseListAdapter
import media.album.Album

class AlbumAdapter : BaseListAdapter<Album, AlbumViewHolder>() {
    var clickListener: ((Album, Int) -> Unit)? = null
    /**
     * -1 means no row is selected, since no bound position equals it.
     */
    private var selectedPosition = -1

    fun getAlbumAt(position: Int): Album {
        return getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bind(getItem(position), position, selectedPosition)
        holder.itemView.setOnClickListener {
            clickListener?.invoke(getItem(holder.bindingAdapterPosition), holder.bindingAdapterPosition)
        }
    }

    fun selectAndLoad(c: Int): Job {
        return launch {
            selectedPosition = c
            val value = currentItems()
            submitList(value)
        }
    }
}
