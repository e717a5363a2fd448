package app.lanravel.real.ui.message.detail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.screen.ScreenName
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import app.chat.holder.MessageAdapter
import app.lanravel.binding.ChatFragmentBinding
import dialog.AppDialog
import ext.setWindowInsetsListener
import flowutil.catchNetworkWithCallback
import app.live.model.GiftItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lifecycleutil.collectIn
import lifecycleutil.collectOn
import fg.LoadingDialogFragment
import messagebean.MessageThread
import app.gift.view.GiftMessageRow
import paging.MessageListAdapter
import app.message.ui.MessageDetailView
import app.message.ui.MessageInputView
import app.message.ui.UserCardView
import app.badge2.PickerSingleHelper
import app.selection.RechargeKeyFragment
import report.ReportFragment
import util.applyStatusBarAppearance
import util.isNightMode
import app.chat.GiftChatViewModel
import x0.x1_2

@ScreenName(screenName = "ChatDetail")
class MessageDetailActivity : BaseActivity(R.layout.activity_message_detail) {

    private val binding by viewBindingRes<ChatFragmentBinding>()
    private val viewModel: GiftChatViewModel by viewModels()

    private var refreshJob: Job? = null
    private var active = false
    private lateinit var repository: MessageDetailRepository

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The first back press only hides an open audio panel; the next removes this callback
            // and finishes.
            if (binding.sendbarLayout.audioPanel.isVisible) {
                binding.sendbarLayout.audioPanel.changeVisibility(View.INVISIBLE)
            } else {
                remove()
                finish()
            }
        }
    }

    private val adapter = MessageListAdapter().apply {
        setOnLoadHistoryPageListener { loadHistory(it) }
    }
    /**
     * Unsynchronized lazy: these controllers are touched only from the main thread.
     */
    private val listController by lazy(LazyThreadSafetyMode.NONE) { MessageAdapter(MessageItemActions(this)) }
    private val imagePicker = PickerSingleHelper(this) { sendImage(it) }
    private val toolbarController by lazy(LazyThreadSafetyMode.NONE) { UserCardView(MessageDetailMenuListener(this)) }
    private val appbarController by lazy(LazyThreadSafetyMode.NONE) { MessageDetailView(LiveOrProfileListener(this)) }
    private val sendbarController by lazy(LazyThreadSafetyMode.NONE) { MessageInputView(this, MessageInputCallback(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before anything else in onCreate, because the panels, refresh and flows all read
        // repository.
        repository = MessageDetailRepository(intent)
        setupWindowInsets()
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        bindPanels()
        setupRecycler()
        setupEmptyView()
        // The first load runs before the send flows are observed.
        refreshMessages()
        observeFlows()
    }

    private fun bindPanels() {
        toolbarController.bind(binding.toolbarLayout, this)
        appbarController.bind(binding.appbarLayout, this)
        sendbarController.bind(binding.sendbarLayout, this)
    }

    private fun observeFlows() {
        // Collected from the CREATED state, so audio rows are refreshed whenever playback state
        // changes.
        PlaybackEvents.stateEvent.collectOn(this, Lifecycle.State.CREATED) {
            listController.refreshAudioIndices()
        }
        viewModel.sendGift.collectIn(this) { sendGift(it) }
        viewModel.sendQuickChatText.collectIn(this) { sendText(it.text) }
        viewModel.sendQuickChatImage.collectIn(this) {
            sendImage(Uri.fromFile(File(it.imageFilePath)))
        }
        viewModel.sendQuickChatAudio.collectIn(this) {
            sendAudio(it.audioFilePath, it.duration)
        }
    }

    private fun setupWindowInsets() {
        window.applyStatusBarAppearance(
            navigationBarColor = ContextCompat.getColor(this, R.color.theme_surface),
            isLightNavigationBar = !isNightMode(resources)
        )

        binding.root.setWindowInsetsListener { _, windowInsets ->
            val statusBar = windowInsets.g(x1_2.m_2.e())
            val ime = windowInsets.f(x1_2.m_2.d())
            val bottomNavigation = windowInsets.f(x1_2.m_2.a())

            val imeHeight = ime.d
            val bottomNavigationHeight = bottomNavigation.d
            // The navigation inset wins when it is positive; the IME inset is used only when it is
            // 0.
            val bottomHeight = if (bottomNavigationHeight > 0) bottomNavigationHeight else imeHeight
            binding.root.updatePadding(top = statusBar.b, bottom = bottomHeight)

            // A positive navigation inset also collapses the appbar and jumps the list to the
            // latest message.
            if (bottomNavigationHeight > 0) {
                appbarController.collapseAppbar()
                binding.recyclerView.H1()
                listController.scrollToLatest()
            }
        }
    }

    private fun loadHistory(messageUuid: String) {
        lifecycleScope.launch {
            repository.loadHistory(messageUuid).flowOn(Dispatchers.IO)
                .onStart { binding.progress.show() }
                .onCompletion { binding.progress.hide() }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, false)
                }
        }
    }

    private fun refreshMessages() {
        // Any running poll is cancelled first so it cannot submit its list over the fresh one.
        cancelRefreshLoop()
        lifecycleScope.launch {
            repository.initThread().flowOn(Dispatchers.IO)
                .onCompletion { binding.progress.hide() }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, true)
                    // Set only after a successful initial load emits; until then startRefreshLoop
                    // returns early, so no polling runs against a thread that never loaded.
                    active = true
                    // Polls at once only when the appbar is not expanded; otherwise the first poll
                    // waits 5 s.
                    startRefreshLoop(!appbarController.appbarExpanded)
                }
        }
    }

    private fun setupEmptyView() {
        app.dialog.Builder()
            .onRetry { refreshMessages() }
            .attach(adapter)
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManagerFixed(this)
        // 根据列表位置切换 RecyclerView 的嵌套滚动与 appbar 是否可拖动
        fun updateFlags(nestedScrollingEnabled: Boolean, appbarCanDrag: Boolean) {
            // The flag is written only when it differs from the current value.
            if (binding.recyclerView.isNestedScrollingEnabled != nestedScrollingEnabled) {
                binding.recyclerView.isNestedScrollingEnabled = nestedScrollingEnabled
            }
            appbarController.setAppbarCanDrag(appbarCanDrag)
        }
        binding.recyclerView.layoutManager = layoutManager
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.o(adapter.scrollListener())
        binding.recyclerView.o(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 还有更早的消息时，禁用嵌套滚动与 appbar 拖动
                if (adapter.hasOlder) {
                    updateFlags(false, false)
                    return
                }
                val visibleItemCount = layoutManager.U1()
                // Nested scrolling is on only when visibleItemCount is below 5; appbar dragging
                // only when Q1() returns 0.
                updateFlags(visibleItemCount < 5, layoutManager.Q1() == 0)
            }
        })
        binding.recyclerView.adapter = adapter.withAdapter(listController)
    }

    private fun showDeleteDialog(messageUuid: String) {
        AppDialog.Builder(this)
            .setTitle("\u786e\u5b9a\u5220\u9664\u8be5\u6d88\u606f\u5417")
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    cancelRefreshLoop()
                    LoadingDialogFragment.newInstance(false)
                        .showDialog(supportFragmentManager)
                    lifecycleScope.launch {
                        repository.deleteMessage(messageUuid).flowOn(Dispatchers.IO)
                            .onCompletion {
                                LoadingDialogFragment.dismissDialog(supportFragmentManager)
                            }
                            .catchNetworkWithCallback {}
                            .collect {
                                // The row is removed locally only after the delete emits; polling
                                // stays cancelled afterwards.
                                listController.removeMessage(messageUuid)
                            }
                    }
                }
                .setNegativeButtonRes(R.string.cancel, null)
                .show()
    }

    private suspend fun submitMessages(
        loopList: List<GiftMessageRow>,
        forceScrollBottom: Boolean
    ) {
        // Collapsing happens before submitList, so submitList gets the collapsed appbarExpanded
        // value.
        if (forceScrollBottom) {
            appbarController.collapseAppbar()
        }
        adapter.submitList(
            forceScrollBottom,
            appbarController.appbarExpanded,
            loopList
        )
    }

    private fun sendAudio(path: String, duration: Long) {
        // Polling is stopped during the send so a poll result cannot overwrite the list the send
        // returns.
        cancelRefreshLoop()
        LoadingDialogFragment.newInstance(false).showDialog(supportFragmentManager)
        lifecycleScope.launch {
            // The user uuid of the last list item is sent as the reply target; null when the list
            // is empty.
            val replyMessageUuid = listController.Y().lastOrNull()?.user?.uuid
            repository.sendVoice(path, duration, replyMessageUuid).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismissDialog(supportFragmentManager)
                    // onCompletion runs on success and on failure, so polling always resumes, 5 s
                    // after the send ends.
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, true)
                }
        }
    }

    private fun sendGift(giftPair: Pair<GiftItem, Int>) {
        // Unlike the other sends, no loading dialog is shown here.
        cancelRefreshLoop()
        val (item, amount) = giftPair
        // Total cost is unit price times count, e.g. price 10 and amount 3 give 30.
        val consumePrice = item.price * amount
        RechargeKeyFragment.setConsumePrice(consumePrice)

        lifecycleScope.launch {
            val replyMessageUuid = listController.Y().lastOrNull()?.user?.uuid
            repository.sendMessage(item.uuid, amount, replyMessageUuid).flowOn(Dispatchers.IO)
                .onCompletion {
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, true)
                }
        }
    }

    private fun sendImage(uri: Uri) {
        cancelRefreshLoop()
        LoadingDialogFragment.newInstance(false).showDialog(supportFragmentManager)
        lifecycleScope.launch {
            val replyMessageUuid = listController.Y().lastOrNull()?.user?.uuid
            repository.sendImage(uri, replyMessageUuid).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismissDialog(supportFragmentManager)
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, true)
                }
        }
    }

    private fun sendText(text: String) {
        cancelRefreshLoop()
        LoadingDialogFragment.newInstance(false).showDialog(supportFragmentManager)
        lifecycleScope.launch {
            val replyMessageUuid = listController.Y().lastOrNull()?.user?.uuid
            repository.sendCardMessage(
                text, replyMessageUuid
            ).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismissDialog(supportFragmentManager)
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback {}
                .collect { messageData ->
                    submitMessages(messageData, true)
                }
        }
    }

    private fun showMoreMenu(view: View) {
        // Without a target user the menu is not shown at all.
        val messageTargetUserInfo = repository.targetUser ?: return
        MessageMenuPopup(this).showMenu(
            anchorView = view,
            targetUser = messageTargetUserInfo,
            isTopThread = repository.isTopThread(),
            callback = object : MessageMenuPopup.MessageMenuCallback {
                override fun setTopThreadEnabled(enable: Boolean) {
                    setTopThread(enable)
                }

                override fun setBlockEnabled(enable: Boolean) {
                    setBlocked(enable)
                }

                override fun report() {
                    ReportFragment.open(this@MessageDetailActivity)
                }
            }
        )
    }

    /**
     * No-op until the first initial load has emitted and set active, so the onResume call before
     * that starts nothing. Polls every 5 s (5 * 1000 ms); immediate only skips the wait before the
     * first poll.
     */
    private fun startRefreshLoop(immediate: Boolean) {
        if (!active) return
        refreshJob = lifecycleScope.launch {
            if (!immediate) {
                delay(5 * 1000)
            }
            // Each pass refetches the whole thread and submits it without forcing a scroll, so the
            // reader's position is kept. It stops when cancelRefreshLoop cancels refreshJob or
            // lifecycleScope ends.
            while (isActive) {
                repository.initThread().flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {}
                    .collect { messageData ->
                        submitMessages(messageData, false)
                    }
                delay(5 * 1000)
            }
        }
    }

    private fun cancelRefreshLoop() {
        refreshJob?.cancel()
    }

    private fun setTopThread(enable: Boolean) {
        lifecycleScope.launch {
            repository.toggleTopThread(enable).flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {}
                .collect {}
        }
    }

    private fun setBlocked(enable: Boolean) {
        val messageTargetUserInfo = repository.targetUser ?: return

        if (enable) {
            AppDialog.Builder(this)
                .setTitle(App.context.getString(R.string.user_block_title))
                .setMessage(App.context.getString(R.string.message_user_block_message))
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    LoadingDialogFragment.newInstance(false).showDialog(supportFragmentManager)
                    lifecycleScope.launch {
                        repository.blockUser(messageTargetUserInfo)
                            .catchNetworkWithCallback {}
                            .collect {
                                // The screen closes once block succeeds; the dialog is dismissed
                                // only inside collect, so only on an emitted result.
                                finish()
                                LoadingDialogFragment.dismissDialog(supportFragmentManager)
                            }
                    }
                }
                .show()
        } else {
            LoadingDialogFragment.newInstance(false).showDialog(supportFragmentManager)
            lifecycleScope.launch {
                repository.unblockUser(messageTargetUserInfo)
                    .catchNetworkWithCallback {}
                    .collect {
                        // Unblocking also closes the screen on success.
                        finish()
                        LoadingDialogFragment.dismissDialog(supportFragmentManager)
                    }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startRefreshLoop(true)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops both polling and any audio playback; onResume restarts
        // polling at once.
        cancelRefreshLoop()
        AudioPlayerManager.getInstance().stop()
    }

    companion object Launcher {
        fun open(context: Context, messageThreadBean: MessageThread) {
            context.startActivity(MessageDetailRepository.createIntent(context, messageThreadBean))
        }

        fun openByUuid(context: Context, threadUuid: String) {
            context.startActivity(MessageDetailRepository.createThreadIntent(context, threadUuid))
        }
    }
}
