package app.lanravel.real.ui.message.thread

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.w_2
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentMessageThreadPageBinding
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.view.emptyview.EmptyView
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import loadable.PagedLoadable
import pageloader.PageLoaderState
import li.etc.lifecycle.collectIn
import li.etc.skycommons.os.viewBinding
import li.etc.skycommons.view.doOnApplyWindowInsets
import li.etc.skycommons.view.getDimensionPixelSize
import me.dkzwm.widget.srl.SmoothRefreshLayout
import u0.n3_2
import base.BaseFragment
import model.MessageThreadComposite
import loadstate.LoadStateController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import flow.catchMessage
import adapter.MessageThreadAdapter
import refresh.RefreshHandler
import dialog.AppAlertDialog
import util.Logger

class MessageThreadPageFragment : BaseFragment(R.layout.fragment_message_thread_page), PagedLoadable {

    private val bindingDelegate = viewBinding(FragmentMessageThreadPageBinding::bind)
    private val binding: FragmentMessageThreadPageBinding by bindingDelegate
    private val repository = MessageThreadPageRepository()
    private val messageList =
        PageLoaderState<MessageThreadComposite>()
    private val viewModel: HomeViewModel by activityViewModels()
    private var updateJob: Job? = null
    private val threadAdapter: MessageThreadAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MessageThreadAdapter(itemListener)
    }
    private val itemListener = object : MessageThreadAdapter.Listener {
        override val onMessageItemClick: (MessageThreadComposite, Int) -> Unit = { chatItem, unreadCount ->
            openMessageDetail(chatItem, unreadCount)
        }

        override val onMessageItemLongClick: (MessageThreadComposite) -> Unit = {
            showDeleteDialog(it)
        }

        override val onUserClick: (String) -> Unit = {
            ProfileFragment.start(requireContext(), it)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
        setupRecyclerView()
        setupEmptyView()
        observeRefreshEvents()
    }

    private fun bindJumpToHomeButton(stub: ViewStub, stubRoot: View) {
        val jumpButton = stubRoot.findViewById<View>(R.id.jump_to_home_view)
        jumpButton.setOnClickListener(::onJumpToHomeClick)
    }

    private fun onJumpToHomeClick(view: View) {
        viewModel.jumpToHome()
    }

    private fun setupEmptyView() {
        val emptyView: EmptyView = binding.emptyView
        emptyView
            .Builder()
            .setEmptyLayout(R.layout.layout_empty_message_thread_page, ::bindJumpToHomeButton)
            .setRetryListener { messageList.refresh() }
            .attach(messageList)
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManagerFixed(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        val adapter = getThreadAdapter()
        recyclerView.adapter = messageList.createConcatAdapter(adapter)

        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator is w_2) {
            defaultItemAnimator.R(false)
        }
    }

    private fun getThreadAdapter(): MessageThreadAdapter {
        return threadAdapter
    }

    private fun mergeMessageUpdate() {
        if (updateJob?.isActive == true) {
            return
        }
        updateJob = viewLifecycleOwner.lifecycleScope.launch {
            repository
                .loadUpdate(getThreadAdapter().itemCount)
                .map { pageResult ->
                    val currentData = getThreadAdapter().currentList
                    val hasMore = getThreadAdapter().hasMore
                    repository.mergeUpdate(pageResult, currentData, hasMore)
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    refreshHandler.refreshComplete()
                    messageList.finishLoading()
                }
                .catchMessage {
                    messageList.onLoadFailed(it)
                }.collect {
                    messageList.onLoadSuccess(it)
                }
        }
    }

    override fun loadPage(keyword: String?) {
        updateJob?.cancel()
        viewLifecycleOwner.lifecycleScope.launch {
            repository
                .loadPage(keyword)
                .map { pageResult ->
                    val currentData = if (keyword == null) {
                        emptyList()
                    } else {
                        getThreadAdapter().currentList
                    }
                    repository.processPage(pageResult, currentData)
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    refreshHandler.refreshComplete()
                    messageList.finishLoading()
                }
                .catchMessage {
                    loaderHooks.markLoaded()
                    messageList.onLoadFailed(it)
                }
                .collect {
                    loaderHooks.markLoaded()
                    messageList.onLoadSuccess(it)
                }
        }
    }

    override fun createLoaderHooks(): LoadStateController {
        return LoadStateController(
            {
                messageList.start(this@MessageThreadPageFragment)
            },
            {
                mergeMessageUpdate()
            }
        )
    }

    override fun createRefreshHandler(): RefreshHandler {
        val refreshLayout: SmoothRefreshLayout = binding.refreshLayout
        val handler = RefreshHandler(refreshLayout)
        handler.setRefreshListener {
            messageList.refresh()
        }
        return handler
    }

    private fun updateMessageCount(unreadCount: Int) {
        val totalCount = viewModel.messageCount.value
        val updateCount = totalCount - unreadCount
        if (updateCount < 0) {
            viewModel.setMessageCount(0)
        } else {
            viewModel.setMessageCount(updateCount)
        }
    }

    private fun observeRefreshEvents() {
        viewModel.refreshEvent.collectIn(this) {
            if (it == R.id.navigation_message_button
                && !refreshHandler.isRefreshing()
                && !messageList.isLoading
            ) {
                refreshHandler.autoRefresh()
                binding.recyclerView.r1(0)
            }
        }
    }

    private fun applyWindowInsets() {
        binding.root.doOnApplyWindowInsets { view, windowInsets ->
            binding.root.updatePadding(top = windowInsets.g(n3_2.m_2.e()).b)
            val paddingBottom =
                windowInsets.f(n3_2.m_2.d()).d + getDimensionPixelSize(view.context, R.dimen.home_navigation_bar_height)
            binding.contentLayout.updatePadding(bottom = paddingBottom)
            binding.emptyView.updatePadding(bottom = paddingBottom)
        }
    }

    private fun openMessageDetail(chatItem: MessageThreadComposite, unreadCount: Int) {
        MessageDetailActivity.start(requireContext(), chatItem.messageThreadBean.uuid)
        updateMessageCount(unreadCount)
    }

    private fun showDeleteDialog(chatItem: MessageThreadComposite) {
        AppAlertDialog.Builder(requireActivity())
            .setTitle("确认删除私信吗")
            .setMessage("删除后，会清空聊天记录")
            .setPositiveButton(R.string.delete) { _, _ ->
                deleteThread(chatItem)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun deleteThread(chatItem: MessageThreadComposite) {
        viewLifecycleOwner.lifecycleScope.launch {
            MessageApi.deleteThread(chatItem.uuid)
                .flowOn(Dispatchers.IO)
                .catchMessage {
                    Logger.d(it.toString())
                }
                .collect {
                    updateMessageCount(chatItem.messageThreadBean.unreadCount)
                    threadAdapter.removeThread(chatItem.uuid).join()
                    messageList.notifyDataChanged()
                }
        }
    }
}
