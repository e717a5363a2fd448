package paging

import androidx.recyclerview.widget.RecyclerView
import app.list.paging.LoadStateAdapter
import li.etc.paging.pageloader3.BasePageLoader
import li.etc.paging.pageloader3.PageDataStatus
import adapter.BaseLoadStateAdapter

/**
 * Page loader that uses LoadStateAdapter as its default footer and maps page statuses to integer
 * data states. The footer adapter is created lazily on first access. The property is a var, so
 * subclasses or callers may replace it.
 */
open class FooterPageLoader<T> : BasePageLoader<T>() {

    override var defaultFooterAdapterDelegate: Lazy<BaseLoadStateAdapter<out RecyclerView.ViewHolder>> = lazy {
        LoadStateAdapter()
    }

    /**
     * Statuses not listed below map to -1.
     */
    override fun toDataState(dataStatus: PageDataStatus) = when (dataStatus) {
        PageDataStatus.LOADING -> 1
        PageDataStatus.SUCCESS_DATA -> 5
        PageDataStatus.SUCCESS_EMPTY -> 4
        PageDataStatus.ERROR_EMPTY -> 2
        PageDataStatus.ERROR_DATA -> 3
        else -> -1
    }

}
