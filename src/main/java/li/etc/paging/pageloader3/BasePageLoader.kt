/*
 * Tracks cursor-based paging state for a RecyclerView list and reports status changes to
 * listeners. initPage, refreshPage and loadNextPage hand a cursor to the CursorListener, which
 * fetches data. The caller then reports back through loadSuccess, loadWithProcess, loadError or
 * loadFailed, which update the data status, cursor and hasMore and notify statusHolder's listener
 * and dataStatusListener. The loading flag is set by loadNextPage and refreshPage and cleared only
 * by finishLoading, so callers must call finishLoading after each load or later next-page requests
 * are ignored. Subclasses supply the default footer and the mapping from PageDataStatus to an
 * integer state.
 */
package li.etc.paging.pageloader3

import app.list.AdapterConfigs
import lazyload.BaseListAdapter
import adapter.BaseLoadStateAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import lazyload.PageResult
import app.paging.CursorListener
import app.paging.LoadState
import app.paging.StatusReporter
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasePageLoader<T>: StatusReporter {

    /**
     * Set only by attachAdapter; while it is null, the adapter calls in the load methods are
     * skipped.
     */
    var adapter: AdapterConfigs<T, out RecyclerView.ViewHolder>? = null
        private set
    /**
     * isItemEmpty counts this combined adapter, so any footer rows count as items too.
     */
    private var concatAdapter: ConcatAdapter? = null

    private var listener: CursorListener? = null

    var dataStatusListener: ((PageDataStatus) -> Unit)? = null

    var cursor: String? = null
        private set

    /**
     * Starts as LOADING; getCacheData exports its integer value.
     */
    private var dataStatus: PageDataStatus = PageDataStatus.LOADING


    abstract var defaultFooterAdapterDelegate: Lazy<BaseLoadStateAdapter<out RecyclerView.ViewHolder>>

    data class PageCacheData(
        val dataState: Int,
        val cursor: String?,
        val hasMore: Boolean,
        val errorMessage: String?
    )

    data class StatusHolder(
        var statusListener: ((Int, Boolean, String?) -> Unit)? = null,
        var errorMessage: String? = null
    ) {
        override fun toString(): String {
            return "EmptyDelegateData(statusListener=$statusListener, errorMessage=$errorMessage)"
        }
    }

    private fun notifyStatus() {
        // The second argument is false for change notifications, whereas setStatusListener passes
        // true on its initial replay.
        statusHolder.statusListener?.invoke(toDataState(dataStatus), false, statusHolder.errorMessage)
        dataStatusListener?.invoke(dataStatus)
    }

    /**
     * 列表为空时，将状态标记为 [PageDataStatus.SUCCESS_EMPTY] 并通知
     */
    fun markEmptyIfNoItems() {
        if (!isItemEmpty()) return
        setDataStatus(PageDataStatus.SUCCESS_EMPTY)
    }

    private fun setDataStatus(newDataStatus: PageDataStatus) {
        dataStatus = newDataStatus
        notifyStatus()
    }

    /**
     * 绑定 [adapter]，并在其后拼接底部加载状态的适配器
     */
    fun attachAdapter(
        adapter: AdapterConfigs<T, out RecyclerView.ViewHolder>,
        footerAdapter: BaseLoadStateAdapter<*>? = null
    ): ConcatAdapter {
        this.adapter = adapter
        // The adapter's callback goes through loadNextPage, so the loading and hasMore guards
        // there still apply.
        adapter.setLoadNextPageListener { loadNextPage() }
        return adapter
            .concatWith(footerAdapter ?: defaultFooterAdapterDelegate.value)
            .also { concatAdapter = it }
    }

    /**
     * 外部调用，初始化本 [pageLoader]，进入第一页
     *
     * @param listener 用于根据游标请求分页数据
     * @param initialList 首屏的结果，为空则通过 [listener] 请求首屏
     * @param cursor 根据首页结果，获取到的游标
     * @param hasMore 根据首页结果，确定的是否有下一页
     */
    fun initPage(
        listener: CursorListener,
        initialList: List<T>? = null,
        cursor: String? = null,
        hasMore: Boolean = false
    ) {
        this.listener = listener
        rest.set(true)
        this.cursor = cursor
        this.hasMore.set(hasMore)
        // With no initial list, the listener is asked to fetch using the given cursor; loading is
        // not set here and the status is left unchanged.
        if (initialList == null) {
            listener.onCursorReceived(cursor)
        } else {
            adapter?.submitResult(PageResult(initialList, cursor, hasMore), true)
            dataStatus = if (isItemEmpty()) {
                PageDataStatus.SUCCESS_EMPTY
            } else {
                PageDataStatus.SUCCESS_DATA
            }
            notifyStatus()
        }
    }

    /**
     * 生成当前分页状态的缓存数据
     */
    fun getCacheData(): PageCacheData {
        return PageCacheData(
            dataState = dataStatus.value,
            cursor = cursor,
            hasMore = getHasMore(),
            errorMessage = if (dataStatus == PageDataStatus.ERROR_EMPTY) {
                statusHolder.errorMessage
            } else {
                null
            }
        )
    }

    fun getHasMore(): Boolean {
        return hasMore.get()
    }

    fun finishLoading() {
        loading.set(false)
    }

    open fun isItemEmpty(): Boolean {
        // With no adapter attached, the list counts as empty.
        return concatAdapter?.let { it.itemCount <= 0 } ?: true
    }

    fun isLoading(): Boolean {
        return loading.get()
    }

    fun isRest(): Boolean {
        return rest.get()
    }

    /**
     * 加载过程中，发生问题
     *
     * @param dataStatus 转移到的 [PageDataStatus]
     * @param loadState 转移到的 [LoadState]
     * @param notifyStatus 是否通知状态监听
     */
    fun loadFailed(
        errorMessage: String?,
        dataStatus: PageDataStatus,
        loadState: LoadState,
        notifyStatus: Boolean = true
    ) {
        statusHolder.errorMessage = errorMessage
        // Unlike loadError, the caller chooses the status instead of deriving it from the item
        // count.
        this.dataStatus = dataStatus
        adapter?.setLoadState(loadState)
        if (notifyStatus) {
            notifyStatus()
        }
    }

    /**
     * 加载过程中，发生问题，根据列表是否为空确定状态
     */
    fun loadError(
        errorMessage: String?,
        notifyStatus: Boolean = true
    ) {
        statusHolder.errorMessage = errorMessage
        // For example, a failure with zero items gives ERROR_EMPTY, while a failure after rows are
        // already shown gives ERROR_DATA.
        dataStatus = if (isItemEmpty()) PageDataStatus.ERROR_EMPTY else PageDataStatus.ERROR_DATA
        adapter?.setError()
        if (notifyStatus) {
            notifyStatus()
        }
    }

    fun loadNextPage() {
        // Once a page reports hasMore false, further calls do nothing until a load or initPage
        // sets it again.
        if (loading.get() || !getHasMore()) return
        // rest is false, so the next submitResult is passed false, marking a next-page load.
        rest.set(false)
        loading.set(true)
        listener?.onCursorReceived(cursor)
    }


    /**
     * 使用 [process] 处理列表数据后，更新分页状态
     */
    suspend fun loadWithProcess(
        process: suspend (data: BaseListAdapter<*, *>) -> Unit,
        cursor: String?,
        hasMore: Boolean,
        notifyStatus: Boolean = true
    ) {
        (adapter)
            .let {
                // A null adapter also fails this check and throws.
                if (it !is BaseListAdapter<*, *>) throw IllegalStateException("只能接受 BasePageDiffAdapter 类型")
                process(it)

                // The cursor and hasMore come from the arguments, and the status is derived after
                // process has changed the list.
                applySuccess(cursor, hasMore)
                if (notifyStatus) {
                    notifyStatus()
                }
            }
    }

    fun loadSuccess(
        composite: PageResult<List<T>>,
        notifyStatus: Boolean = true
    ) {
        val pageAdapter = adapter
        if (pageAdapter is BaseListAdapter<*, *>) {
            // If viewLifecycleScope is null, the launch is skipped, so neither the page nor the
            // new state is applied.
            pageAdapter
                .viewLifecycleScope
                ?.launch {
                    // Waiting for the submit job lets applySuccess measure the item count after
                    // the new page is in place.
                    pageAdapter.submitResult(composite, isRest()).join()
                    applySuccess(composite.cursor, composite.hasMore)
                    if (notifyStatus) {
                        notifyStatus()
                    }
                }
        } else {
            // Other adapter types are submitted synchronously, and the state update follows
            // immediately.
            pageAdapter?.submitResult(composite, isRest())
            applySuccess(composite.cursor, composite.hasMore)
            if (notifyStatus) {
                notifyStatus()
            }
        }
    }

    private fun applySuccess(cursor: String?, hasMore: Boolean) {
        dataStatus = if (isItemEmpty()) PageDataStatus.SUCCESS_EMPTY else PageDataStatus.SUCCESS_DATA
        this.cursor = cursor
        this.hasMore.set(hasMore)
    }

    override fun setStatusListener(block: (Int, Boolean, String?) -> Unit) {
        statusHolder.statusListener = block
        // Immediately replays the current state to the new listener, with true as the second
        // argument.
        block.invoke(toDataState(dataStatus), true, statusHolder.errorMessage)
    }

    abstract fun toDataState(dataStatus: PageDataStatus): Int

    /**
     * @param force    为 true 时，即使正在加载，也强制从第一页开始
     */
    fun refreshPage(force: Boolean = false) {
        // Without force, the call is ignored while loading; a null cursor asks the listener for
        // the first page.
        if (!force && isLoading()) return
        rest.set(true)
        loading.set(true)
        listener?.onCursorReceived(null)
    }

    fun reset() {
        rest.set(true)
        cursor = null
        hasMore.set(false)
        // Clears the list by submitting an empty page with no cursor and no further pages, then
        // returns to LOADING.
        adapter?.submitResult(PageResult(emptyList(), null, false), isRest())
        dataStatus = PageDataStatus.LOADING
        notifyStatus()
    }

    private val statusHolder = StatusHolder()

    /**
     * 是否正在加载数据
     */
    private val loading: AtomicBoolean = AtomicBoolean()

    /**
     * Stays false until initPage or a successful load sets it; loadNextPage does nothing while it
     * is false.
     */
    private val hasMore: AtomicBoolean = AtomicBoolean()

    /**
     * - [initPage]、[refreshPage]、[reset] 时 [rest] 为 true
     * - 加载下一页时 [rest] 为 false
     */
    private var rest: AtomicBoolean = AtomicBoolean()
}
