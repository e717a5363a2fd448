package lazyload

import adapter.BaseLoadStateAdapter
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.list.AdapterConfigs
import app.paging.LoadState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A list adapter whose items change through [AsyncPagedDiffer]: lists are diffed on
 * [workerDispatcher] and applied on [mainDispatcher], one update at a time. Pages come in through
 * [submitResult]; reading an item within [prefetchDistance] of the end asks for the next page.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), AdapterConfigs<T, VH> {

    open val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main

    open val workerDispatcher: CoroutineDispatcher get() = Dispatchers.Default

    /**
     * Created on first use, so subclasses may override the dispatchers and the item callback.
     */
    val differ: AsyncPagedDiffer<T> by lazy {
        AsyncPagedDiffer(createItemCallback(), AdapterListUpdateCallback(this), mainDispatcher, workerDispatcher)
    }

    /**
     * The scope of the lifecycle owning the attached RecyclerView's views; null while detached.
     */
    var viewLifecycleScope: CoroutineScope? = null
        private set

    /**
     * Whether the last page submitted said that another one follows.
     */
    var hasMore: Boolean = false
        private set

    /**
     * How close to the end (in items) a read must come to ask for the next page.
     */
    var prefetchDistance: Int = 3

    open val concatAdapterConfig: ConcatAdapter.Config get() = ConcatAdapter.Config.DEFAULT

    private var loadNextPageListener: (() -> Unit)? = null

    private var footerAdapter: BaseLoadStateAdapter<*>? = null

    /**
     * Items are the same, and unchanged, when they are equal.
     */
    open fun createItemCallback(): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        viewLifecycleScope = recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewLifecycleScope = null
    }

    override fun getItemCount(): Int = differ.itemCount

    fun getItem(position: Int): T {
        if (hasMore && position >= itemCount - 1 - prefetchDistance) {
            loadNextPageListener?.invoke()
        }
        return differ.getItem(position)
    }

    fun currentItems(): List<T> = differ.currentList

    fun isEmpty(): Boolean = itemCount == 0

    /**
     * Runs [block] on [mainDispatcher] in the view lifecycle scope, or, while detached, in a scope
     * of its own.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        (viewLifecycleScope ?: AsyncPagedDiffer.defaultAdapterScope).launch(mainDispatcher, block = block)

    open fun submitList(list: List<T>): Job = submitList(list, 0)

    /**
     * A submit of equal or higher [priority] cancels one still running. It starts at once, so
     * [currentItems] reads the new list when this returns (a first list is then already applied).
     */
    fun submitList(list: List<T>, priority: Int): Job =
        (viewLifecycleScope ?: AsyncPagedDiffer.defaultAdapterScope).launch(mainDispatcher, CoroutineStart.UNDISPATCHED) {
            differ.submitListOnWorker(list, priority)
        }

    /** Drops [item] from the list; the returned job ends once the list shows it gone. */
    fun removeItem(item: T): Job = submitList(currentItems().filterNot { it == item })

    override fun submitResult(result: PageResult<List<T>>, reset: Boolean): Job {
        hasMore = result.hasMore
        setLoadState(if (result.hasMore) LoadState.Loading else LoadState.Finished)
        return if (reset) submitList(result.data) else submitList(currentItems() + result.data)
    }

    override fun setLoadNextPageListener(listener: () -> Unit) {
        loadNextPageListener = listener
    }

    override fun concatWith(footer: BaseLoadStateAdapter<*>): ConcatAdapter {
        footerAdapter = footer
        return ConcatAdapter(concatAdapterConfig, this, footer)
    }

    override fun setLoadState(loadState: LoadState) {
        footerAdapter?.setLoadState(loadState)
    }

    override fun setError() {
        setLoadState(LoadState.Idle)
    }
}
