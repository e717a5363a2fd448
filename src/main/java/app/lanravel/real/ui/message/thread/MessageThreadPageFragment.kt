/*
 * Shows a paged list of message threads in a pull-to-refresh page, loading pages by cursor through
 * the repository and passing each merged result to a FooterPageLoader that drives both the adapter
 * and the empty view. The lazy-load controller's first callback starts paging with this fragment
 * as the cursor listener, and its second merges fresh data into the items already shown.
 * Pull-to-refresh and the empty view's reconnect action both call messageList.refreshPage(). A tap
 * opens a thread and subtracts its unread count from the activity-scoped counter; a confirmed
 * long-press deletes the thread, subtracts its count and removes it locally.
 */
package app.lanravel.real.ui.message.thread

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.util.ToastUtils
import app.lanravel.binding.CoordinatorPageBinding
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.view.emptyview.EmptyView
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.paging.CursorListener
import paging.FooterPageLoader
import flows.collectIn
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener
import app.support.getDimensionPixelSize
import me.dkzwm.widget.srl.SmoothRefreshLayout
import app.dialog2.RefreshDataFragment
import app.gift.view.GiftSelectionEntry
import app.lanravel.real.ui.notify.MessageThreadPageRepository
import lazyload.LazyLoadController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.flow.catchNetworkWithCallback
import app.message.thread.MessageThreadAdapter
import app.refresh.RefreshController
import app.dialog.AlertDialog
import android.util.Log

class MessageThreadPageFragment : RefreshDataFragment(R.layout.fragment_message_thread_page), CursorListener {

    private val bindingDelegate = viewBinding(CoordinatorPageBinding::bind)
    private val binding: CoordinatorPageBinding by bindingDelegate
    private val repository = MessageThreadPageRepository()
    private val messageList =
        FooterPageLoader<GiftSelectionEntry>()
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Holds only the job started by mergeMessageUpdate; onCursorReceived cancels it but does not
     * store its own job.
     */
    private var updateJob: Job? = null
    /**
     * Lazy so that itemListener, declared below, is already initialized when the adapter is first
     * built; without it the adapter would receive a null listener during construction.
     */
    private val threadAdapter: MessageThreadAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MessageThreadAdapter(itemListener)
    }
    private val itemListener = object : MessageThreadAdapter.Listener {
        // The adapter supplies the unread count, which is later subtracted from the shared message
        // count.
        override val onMessageItemClick: (GiftSelectionEntry, Int) -> Unit = { chatItem, unreadCount ->
            openMessageDetail(chatItem, unreadCount)
        }

        override val onMessageItemLongClick: (GiftSelectionEntry) -> Unit = {
            showDeleteDialog(it)
        }

        override val onUserClick: (String) -> Unit = {
            ProfileFragment.openByUuid(requireContext(), it)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets and the recycler are set up before the empty view attaches to messageList and
        // before refresh events are collected.
        applyWindowInsets()
        setupRecyclerView()
        setupEmptyView()
        observeRefreshEvents()
    }

    /**
     * Called once the empty layout is inflated; its button asks the shared view model to jump
     * home.
     */
    private fun bindJumpToHomeButton(stub: ViewStub, stubRoot: View) {
        val jumpButton = stubRoot.findViewById<View>(R.id.jump_to_home_view)
        jumpButton.setOnClickListener(::onJumpToHomeClick)
    }

    private fun onJumpToHomeClick(view: View) {
        viewModel.jumpToHome()
    }

    private fun setupEmptyView() {
        val emptyView: EmptyView = binding.emptyView
        // attachDelegate lets the empty view follow messageList's load state, and reconnect
        // retries through the same refreshPage path as pull-to-refresh.
        emptyView
            .Builder()
            .setEmptyLayout(R.layout.layout_empty_message_thread_page, ::bindJumpToHomeButton)
            .setReconnectListener { messageList.refreshPage() }
            .attachDelegate(messageList)
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManagerFixed(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        val adapter = threadAdapter
        // The adapter returned by attachAdapter is installed rather than threadAdapter itself, so
        // paging state can be shown alongside the items.
        recyclerView.adapter = messageList.attachAdapter(adapter)

        val defaultItemAnimator = recyclerView.itemAnimator
        // Turning off change animations makes updated rows rebind in place instead of
        // cross-fading.
        if (defaultItemAnimator is SimpleItemAnimator) {
            defaultItemAnimator.supportsChangeAnimations = false
        }
    }


    private fun mergeMessageUpdate() {
        // A merge that is still running is not restarted, so repeated triggers collapse into one
        // request.
        if (updateJob?.isActive == true) {
            return
        }
        updateJob = viewLifecycleOwner.lifecycleScope.launch {
            // The current item count is sent with the request; because flowOn sits after map, both
            // the request and the merge with current items and hasMore run on IO.
            repository
                .getUpdatePageData(threadAdapter.itemCount)
                .map { pageResult ->
                    val currentData = threadAdapter.currentItems()
                    val hasMore = threadAdapter.hasMore
                    repository.appendPageData(pageResult, currentData, hasMore)
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so the spinner and
                    // loading flag are always cleared.
                    refreshHelper.stopRefresh()
                    messageList.finishLoading()
                }
                .catchNetworkWithCallback {
                    messageList.loadError(it)
                }.collect {
                    messageList.loadSuccess(it)
                }
        }
    }

    /**
     * A null cursor means the first page: existing items are dropped so the result replaces the
     * list; otherwise the page is merged onto what is shown.
     */
    override fun onCursorReceived(cursor: String?) {
        // Cancelling a pending merge keeps it from overwriting the page being loaded.
        updateJob?.cancel()
        viewLifecycleOwner.lifecycleScope.launch {
            repository
                .getNextPageData(cursor)
                .map { pageResult ->
                    val currentData = if (cursor == null) {
                        emptyList()
                    } else {
                        threadAdapter.currentItems()
                    }
                    repository.mergeThreads(pageResult, currentData)
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    refreshHelper.stopRefresh()
                    messageList.finishLoading()
                }
                .catchNetworkWithCallback {
                    // The no-result state is cleared on both error and success before the loader
                    // is updated.
                    lazyDataHelper.clearNoResult()
                    messageList.loadError(it)
                }
                .collect {
                    lazyDataHelper.clearNoResult()
                    messageList.loadSuccess(it)
                }
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController(
            {
                messageList.initPage(this@MessageThreadPageFragment)
            },
            {
                mergeMessageUpdate()
            }
        )
    }

    /**
     * The refresh controller wraps the layout and routes pull-to-refresh to
     * messageList.refreshPage().
     */
    override fun createRefreshHelper(): RefreshController {
        val refreshLayout: SmoothRefreshLayout = binding.refreshLayout
        val handler = RefreshController(refreshLayout)
        handler.refreshListener = {
            messageList.refreshPage()
        }
        return handler
    }

    private fun updateMessageCount(unreadCount: Int) {
        // The result is clamped at zero: total 5 and unread 8 gives -3, so 0 is stored; total 10
        // and unread 3 stores 7.
        val totalCount = viewModel.messageCount.value
        val updateCount = totalCount - unreadCount
        if (updateCount < 0) {
            viewModel.setMessageCount(0)
        } else {
            viewModel.setMessageCount(updateCount)
        }
    }

    private fun observeRefreshEvents() {
        viewModel.refreshEvent.collectIn(viewLifecycleOwner) {
            // Only a tap on the notify navigation button scrolls to top, and only while no refresh
            // or page load is running.
            if (it == R.id.navigation_notify_button
                && !refreshHelper.isRefreshing
                && !messageList.isLoading()
            ) {
                refreshHelper.scrollToTop()
            }
        }
    }

    private fun applyWindowInsets() {
        binding.root.setWindowInsetsListener { view, windowInsets ->
            binding.root.updatePadding(top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            // Bottom padding adds the navigation-bar inset to the home bar height, for example 48
            // + 56 = 104 px, so neither the content nor the empty view sits under either bar.
            val paddingBottom =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + view.context.getDimensionPixelSize(R.dimen.home_navigation_bar_height)
            binding.contentLayout.updatePadding(bottom = paddingBottom)
            binding.emptyView.updatePadding(bottom = paddingBottom)
        }
    }

    private fun openMessageDetail(chatItem: GiftSelectionEntry, unreadCount: Int) {
        // The detail screen is opened with boxes.uuid, while deletion uses the entry's own uuid.
        MessageDetailActivity.openByUuid(requireContext(), chatItem.boxes.uuid)
        updateMessageCount(unreadCount)
    }

    private fun showDeleteDialog(chatItem: GiftSelectionEntry) {
        AlertDialog.Builder(requireActivity())
            .setTitle("确认删除私信吗")
            .setMessage("删除后，会清空聊天记录")
            .setPositiveButtonRes(R.string.delete) { _, _ ->
                deleteThread(chatItem)
            }
            .setNegativeButtonRes(R.string.cancel, null)
            .show()
    }

    private fun deleteThread(chatItem: GiftSelectionEntry) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The server call runs on IO; the local list changes only after it emits.
            MessageApi.deleteThread(chatItem.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // On failure the error is logged and shown as a toast, and the list and
                    // counter stay unchanged.
                    Log.d("MessageThreadPage", it)
                    ToastUtils.showMessage(it)
                }
                .collect {
                    updateMessageCount(chatItem.boxes.unreadCount)
                    // join waits for the removal to finish, so the emptiness check that follows
                    // sees the updated list.
                    threadAdapter.removeThread(chatItem.uuid).join()
                    messageList.markEmptyIfNoItems()
                }
        }
    }
}
