/*
 * Supplies a paging loader for media items whose footer is a progress load-state adapter, built
 * lazily on first access.
 */
package footer

import androidx.recyclerview.widget.RecyclerView
import li.etc.paging.pageloader3.BasePageLoader
import li.etc.paging.pageloader3.PageDataStatus
import adapter.BaseLoadStateAdapter
import media.album.MediaItem
import app.album.picker.ProgressLoadStateAdapter

class FooterPagingAdapter : BasePageLoader<MediaItem>() {

    /**
     * Maps every page data status to 0; the status passed in is not read.
     */
    override fun toDataState(dataStatus: li.etc.paging.pageloader3.PageDataStatus): Int {
        return 0
    }

    override var defaultFooterAdapterDelegate: Lazy<BaseLoadStateAdapter<out RecyclerView.ViewHolder>> =
            lazy { ProgressLoadStateAdapter() }
}
