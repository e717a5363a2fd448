package app.list

import adapter.BaseLoadStateAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadState
import kotlinx.coroutines.Job
import lazyload.PageResult

/**
 * What a page loader needs of the list adapter it fills.
 */
interface AdapterConfigs<T, VH : RecyclerView.ViewHolder> {

    /**
     * Shows [result]: replacing the list when [reset], appending to it otherwise.
     */
    fun submitResult(result: PageResult<List<T>>, reset: Boolean): Job

    /**
     * Called when the list is read near its end while a next page exists.
     */
    fun setLoadNextPageListener(listener: () -> Unit)

    /**
     * This adapter followed by [footer], which shows the load state from now on.
     */
    fun concatWith(footer: BaseLoadStateAdapter<*>): ConcatAdapter

    fun setLoadState(loadState: LoadState)

    /**
     * The last load failed: the footer shows its error row.
     */
    fun setError()

    companion object {
        /**
         * Adapters joined with this config share view types, so each type must be unique across
         * them (layout ids are).
         */
        @JvmField
        val MULTI_TYPE_CONCAT_ADAPTER_CONFIG: ConcatAdapter.Config =
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build()
    }
}
