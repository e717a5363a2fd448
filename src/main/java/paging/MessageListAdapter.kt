package paging

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.holder.MessageAdapter
import app.gift.view.GiftMessageRow
import app.paging.StatusReporter
import app.util.ToastUtils
import kotlinx.coroutines.Job
import lazyload.PageResult

/**
 * Pages a chat's history into a [MessageAdapter]: keeps the cursor of the next older page, puts the
 * load-previous footer ahead of the messages, asks for the older page when the list is scrolled to
 * its top, and reports the list's status to the screen's empty view.
 */
class MessageListAdapter : StatusReporter {

    private var messageAdapter: MessageAdapter? = null
    private var loadHistoryPageListener: ((String) -> Unit)? = null
    private var statusListener: ((Int, Boolean, String?) -> Unit)? = null
    private var cursor: String? = null
    private var loading = false

    /** Whether the server has messages older than the oldest one shown. */
    var hasOlder = false
        private set

    fun setOnLoadHistoryPageListener(listener: (String) -> Unit) {
        loadHistoryPageListener = listener
    }

    override fun setStatusListener(statusListener: (Int, Boolean, String?) -> Unit) {
        this.statusListener = statusListener
        // Nothing is loaded yet: the empty view shows loading until the first page or error.
        statusListener(1, true, null)
    }

    fun withAdapter(adapter: MessageAdapter): ConcatAdapter {
        messageAdapter = adapter
        return adapter.withLoadPreviousFooter { loadOlder() }
    }

    fun scrollListener(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only an upward scroll that reaches the top asks for older messages.
            if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                loadOlder()
            }
        }
    }

    private fun loadOlder() {
        val next = cursor
        if (loading || !hasOlder || next.isNullOrEmpty()) return
        loading = true
        loadHistoryPageListener?.invoke(next)
    }

    /**
     * A page answering a history request is put ahead of the rows shown; any other page replaces
     * them.
     */
    fun submitPage(page: PageResult<List<GiftMessageRow>>) {
        val adapter = messageAdapter ?: return
        cursor = page.cursor
        hasOlder = page.hasMore
        if (loading) {
            adapter.submitMessages(PageResult(page.data + adapter.currentItems(), page.cursor, page.hasMore))
        } else {
            adapter.replaceMessages(page)
        }
        val empty = page.data.isEmpty() && adapter.isEmpty()
        statusListener?.invoke(if (empty) 4 else 5, true, null)
    }

    /** Appends newer messages below the ones shown. */
    fun submitList(forceScrollBottom: Boolean, appbarExpanded: Boolean, list: List<GiftMessageRow>): Job? {
        statusListener?.invoke(5, true, null)
        return messageAdapter?.appendMessages(forceScrollBottom, appbarExpanded, list)
    }

    fun finishLoading() {
        loading = false
    }

    /**
     * A failed load: with no rows the empty view shows the error and its retry, otherwise the
     * message is toasted and the footer offers the older page again.
     */
    fun showError(message: String) {
        loading = false
        val empty = messageAdapter?.isEmpty() ?: true
        if (empty) {
            statusListener?.invoke(2, false, message)
        } else {
            ToastUtils.showMessage(message)
            messageAdapter?.updateEmptyState()
        }
    }

    fun appendText(message: String) = showError(message)

    /** After rows were removed: the empty view follows what is left. */
    fun refresh() {
        val adapter = messageAdapter ?: return
        statusListener?.invoke(if (adapter.isEmpty()) 4 else 5, true, null)
    }
}
