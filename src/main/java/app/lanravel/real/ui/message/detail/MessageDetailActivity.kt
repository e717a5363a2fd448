/*
 * Shows one chat thread with a target user and keeps it current. onCreate builds a
 * MessageDetailRepository from the launch intent, binds the toolbar, appbar and send bar
 * controllers, sets up the list, and starts the initial load. The first page to arrive sets
 * active, and only after that can the 5 s polling loop in refreshJob start. Every send path, and a
 * recall, cancels polling before its request and restarts it in onCompletion, so a poll never runs
 * while a send is in flight. Older history is paged in through the adapter's history listener.
 * Quick chat and gift sends arrive as giftChatViewModel flows and go to the same send methods.
 */
package app.lanravel.real.ui.message.detail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import analytics.screen.ScreenName
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.message.gift.MessageSendGiftFragment
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import app.badge2.ImageTypeProvider
import app.badge2.PickerSingleHelper
import app.bitmap.codec.setWindowInsetsListener
import app.chat.GiftChatViewModel
import app.chat.holder.MessageAdapter
import app.decor.UserProfile
import app.dialog.AlertDialog
import app.flow.catchNetworkWithCallback
import app.gift.view.GiftMessageRow
import app.lanravel.binding.ChatFragmentBinding
import app.live.model.GiftItem
import app.message.ui.MessageDetailView
import app.message.ui.MessageInputView
import app.message.ui.UserCardView
import app.selection.RechargeKeyFragment
import app.support.DeviceUtils
import app.support.FragmentUtils
import app.support.WindowUtils
import app.util.ToastUtils
import fg.LoadingDialogFragment
import flows.collectIn
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import lazyload.PageResult
import message.MessageThread
import paging.MessageListAdapter
import quickchat.QuickChatTabDialog
import report.ReportFragment

@ScreenName(screenName = "ChatDetail")
class MessageDetailActivity : BaseActivity(R.layout.activity_message_detail) {

    /**
     * NONE laziness is enough because the binding is only touched on the main thread. The
     * provider's result is cast unchecked, so any other type fails with ClassCastException on
     * first access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MessageDetailActivityBindingProvider(this).invoke() as ChatFragmentBinding
    }
    /**
     * Activity-scoped; observeFlows routes each of its emissions to a send method.
     */
    internal val giftChatViewModel: GiftChatViewModel by viewModels()

    /**
     * Handle of the running poll coroutine. startRefreshLoop cancels the old one before storing a
     * new one, so at most one loop exists.
     */
    private var refreshJob: Job? = null
    /**
     * Only PageCollector sets this, to true; nothing here sets it back to false.
     */
    private var active = false
    /**
     * True between onStart and onCompletion of a page flow collected by collectMessagePage.
     */
    private var isLoadingPage = false
    /**
     * Assigned first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var repository: MessageDetailRepository

    /**
     * Created enabled. A back press while the audio panel is visible only hides the panel and
     * keeps the screen. Otherwise the callback unregisters itself first, so any further back
     * dispatch skips it, and then finishes.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.sendbarLayout.audioPanel.isVisible) {
                binding.sendbarLayout.audioPanel.changeVisibility(View.INVISIBLE)
            } else {
                remove()
                finish()
            }
        }
    }

    /**
     * The history listener hands a message uuid to loadHistory, which fetches that page off the
     * main thread.
     */
    private val adapter = MessageListAdapter().apply {
        setOnLoadHistoryPageListener { loadHistory(it) }
    }
    /**
     * Holds the message rows; setupRecycler wraps it with adapter.withAdapter.
     */
    private val listController by lazy(LazyThreadSafetyMode.NONE) { MessageAdapter(MessageItemActions(this)) }
    /**
     * Created with the activity; a picked image uri goes straight to sendImage.
     */
    private val imagePicker = PickerSingleHelper(this) { sendImage(it) }
    private val toolbarController by lazy(LazyThreadSafetyMode.NONE) { UserCardView(MessageDetailMenuListener(this)) }
    private val appbarController by lazy(LazyThreadSafetyMode.NONE) { MessageDetailView(LiveOrProfileListener(this)) }
    /**
     * Internal so that MessageInputCallbacks and MessageDetailMenuListener can reach it.
     */
    internal val sendbarController by lazy(LazyThreadSafetyMode.NONE) { MessageInputView(this, MessageInputCallbacks(this)) }

    /**
     * Module-visible read access to private state for helper classes outside this file.
     */
    internal val accessListController: MessageAdapter get() = listController
    internal val accessRepository: MessageDetailRepository get() = repository

    /**
     * repository is assigned before anything that reads it. The back callback is tied to this
     * lifecycle, so it is dropped on destroy. Flows are subscribed last, after the first load has
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = MessageDetailRepository(intent)
        setupWindowInsets()
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        bindPanels()
        setupRecycler()
        setupEmptyView()
        refreshMessages()
        observeFlows()
    }

    private fun bindPanels() {
        toolbarController.bind(binding.toolbarLayout, this)
        appbarController.bind(binding.appbarLayout, this)
        sendbarController.bind(binding.sendbarLayout, this)
    }

    private fun observeFlows() {
        // CREATED is passed explicitly, while the other subscriptions use collectIn's default
        // state.
        PlaybackEvents.stateEvent.collectIn(this, Lifecycle.State.CREATED) {
            listController.refreshAudioIndices()
        }
        giftChatViewModel.sendGift.collectIn(this) { sendGift(it) }
        giftChatViewModel.sendQuickChatText.collectIn(this) { sendText(it.text) }
        // The quick chat image path is wrapped as a file Uri so it can reuse sendImage.
        giftChatViewModel.sendQuickChatImage.collectIn(this) {
            sendImage(Uri.fromFile(File(it.imageFilePath)))
        }
        giftChatViewModel.sendQuickChatAudio.collectIn(this) {
            sendAudio(it.audioFilePath, it.duration)
        }
    }

    private fun setupWindowInsets() {
        // Light navigation bar icons are used only outside night mode, on the theme surface
        // colour.
        WindowUtils.setupSystemBars(
            window,
            navigationBarColor = ContextCompat.getColor(this, R.color.theme_surface),
            lightNavigationBar = !DeviceUtils.isNightMode(resources)
        )

        binding.root.setWindowInsetsListener { _, windowInsets ->
            val statusBar = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navigationBar = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            val navigationBarHeight = navigationBar.bottom
            val imeHeight = ime.bottom
            // The keyboard inset wins when it is positive; the navigation bar inset is used only
            // when it is 0.
            val bottomHeight = if (imeHeight > 0) imeHeight else navigationBarHeight
            // Example: with ime 0 and a 48 px navigation bar, the bottom padding is 48. With a 900
            // px keyboard it is 900, not 948, because the two insets are not summed.
            binding.root.updatePadding(top = statusBar.top, bottom = bottomHeight)

            // An open keyboard also collapses the appbar and jumps the list to the latest message.
            if (imeHeight > 0) {
                appbarController.collapseAppbar()
                // Stopping a running fling first keeps it from scrolling away from the jump that
                // follows.
                binding.recyclerView.stopScroll()
                listController.scrollToLatest()
            }
        }
    }

    /**
     * Each call starts its own coroutine. collectMessagePage submits the page and always calls
     * finishLoading, on success or on error.
     */
    private fun loadHistory(messageUuid: String) {
        lifecycleScope.launch {
            collectMessagePage(repository.loadHistory(messageUuid).flowOn(Dispatchers.IO))
        }
    }

    /**
     * Runs from onCreate and from the empty view's reconnect. Polling is cancelled first so it
     * cannot race the reload. Network errors reach MessageTextHandler, which shows them on the
     * adapter instead of as a toast.
     */
    private fun refreshMessages() {
        cancelRefreshLoop()
        lifecycleScope.launch {
            repository.initThread().flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(MessageTextHandler(this@MessageDetailActivity))
                .collect { messageData ->
                    // Sets active only after a successful initial load emits; until then
                    // startRefreshLoop returns early, so no polling runs against a thread that
                    // never loaded.
                    PageCollector(this@MessageDetailActivity).emit(messageData)
                    // Polls right away when the appbar is collapsed. When it is expanded, the loop
                    // first waits the full 5 s.
                    startRefreshLoop(!appbarController.appbarExpanded)
                }
        }
    }

    private fun setupEmptyView() {
        // Reconnect reruns the whole initial load, including the panel rebinding in PageCollector.
        binding.emptyView.Builder()
            .setReconnectListener { refreshMessages() }
            .attachDelegate(adapter)
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManagerFixed(this)
        // 根据列表位置切换 RecyclerView 的嵌套滚动与 appbar 是否可拖动
        fun updateFlags(nestedScrollingEnabled: Boolean, appbarCanDrag: Boolean) {
            // Writes only on a change, because onScrolled fires on every scroll step.
            if (binding.recyclerView.isNestedScrollingEnabled != nestedScrollingEnabled) {
                binding.recyclerView.isNestedScrollingEnabled = nestedScrollingEnabled
            }
            appbarController.appbarCanDrag = appbarCanDrag
        }
        binding.recyclerView.layoutManager = layoutManager
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // The adapter's own scroll listener is registered ahead of the flag listener below.
        binding.recyclerView.addOnScrollListener(adapter.scrollListener())
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 还有更早的消息时，禁用嵌套滚动与 appbar 拖动
                if (adapter.hasOlder) {
                    updateFlags(false, false)
                    return
                }
                // This is an adapter position: 3 turns nested scrolling on and 10 turns it off. If
                // no row is fully visible, it is -1 (RecyclerView.NO_POSITION), which also turns
                // it on.
                val visibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition()
                // Nested scrolling is on only when visibleItemCount is below 5; appbar dragging
                // only when the first row is fully visible.
                updateFlags(visibleItemCount < 5, layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
            }
        })
        // The combined adapter is attached last, after the layout manager and listeners are in
        // place.
        binding.recyclerView.adapter = adapter.withAdapter(listController)
    }

    /**
     * The negative button only dismisses. The positive one pauses polling and shows a
     * non-cancelable loading dialog. RecallMessageRoutine then restarts polling and dismisses that
     * dialog when it completes.
     */
    private fun showDeleteDialog(messageUuid: String) {
        AlertDialog.Builder(this)
            .setTitle("\u786e\u5b9a\u5220\u9664\u8be5\u6d88\u606f\u5417")
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    cancelRefreshLoop()
                    LoadingDialogFragment.create(false).show2(supportFragmentManager)
                    lifecycleScope.launch { RecallMessageRoutine(this@MessageDetailActivity, messageUuid).run() }
                }
                .setNegativeButtonRes(R.string.cancel, null)
                .show()
    }

    internal fun callShowDeleteDialog(messageUuid: String) = showDeleteDialog(messageUuid)

    /**
     * The adapter is given the appbar state as read after any collapse call.
     */
    private suspend fun submitMessages(
        loopList: List<GiftMessageRow>,
        forceScrollBottom: Boolean
    ) {
        if (forceScrollBottom) {
            appbarController.collapseAppbar()
        }
        adapter.submitList(
            forceScrollBottom,
            appbarController.appbarExpanded,
            loopList
        )
    }

    /**
     * Module-visible wrapper for helper collectors.
     */
    internal suspend fun callSubmitMessages(loopList: List<GiftMessageRow>, forceScrollBottom: Boolean) =
        submitMessages(loopList, forceScrollBottom)

    /**
     * The uuid of the newest message, after which the server returns what was sent; null when the
     * list is empty.
     */
    private fun latestMessageUuid(): String? = listController.currentItems().lastOrNull()?.user?.uuid

    /**
     * onCompletion sits upstream of catchNetworkWithCallback, so it also runs on a network error
     * and on cancellation. The loading dialog is therefore dismissed and polling restarted either
     * way.
     */
    private fun sendAudio(path: String, duration: Long) {
        cancelRefreshLoop()
        LoadingDialogFragment.create(false).show2(supportFragmentManager)
        lifecycleScope.launch {
            repository.sendVoice(path, duration, latestMessageUuid()).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback(MessageDetailActivityMessageToastHandler)
                .collect(MessageDetailActivityMessagesCollector(this@MessageDetailActivity))
        }
    }

    /**
     * Example: a gift priced 10 sent 3 times records a consume price of 30 before the request.
     * Unlike the other sends, no loading dialog is shown here.
     */
    private fun sendGift(giftPair: Pair<GiftItem, Int>) {
        cancelRefreshLoop()
        val (item, amount) = giftPair
        val consumePrice = item.price * amount
        RechargeKeyFragment.setConsumePrice(consumePrice)

        lifecycleScope.launch {
            repository.sendMessage(item.uuid, amount, latestMessageUuid()).flowOn(Dispatchers.IO)
                .onCompletion {
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback(MessageDetailActivityErrorToastHandler(this@MessageDetailActivity))
                .collect(MessageDetailActivityGiftSheetCollector(this@MessageDetailActivity))
        }
    }

    /**
     * Same cancel, send and restart pattern as sendAudio. Returned rows go to the shared messages
     * collector.
     */
    private fun sendImage(uri: Uri) {
        cancelRefreshLoop()
        LoadingDialogFragment.create(false).show2(supportFragmentManager)
        lifecycleScope.launch {
            repository.sendImage(uri, latestMessageUuid()).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback(MessageDetailActivityShowMessageHandler)
                .collect(MessageDetailActivityMessagesCollector(this@MessageDetailActivity))
        }
    }

    /**
     * Text goes through sendCardMessage, and the returned rows go to the tracking collector.
     */
    private fun sendText(text: String) {
        cancelRefreshLoop()
        LoadingDialogFragment.create(false).show2(supportFragmentManager)
        lifecycleScope.launch {
            repository.sendCardMessage(
                text, latestMessageUuid()
            ).flowOn(Dispatchers.IO)
                .onCompletion {
                    LoadingDialogFragment.dismiss(supportFragmentManager)
                    startRefreshLoop(false)
                }
                .catchNetworkWithCallback(ToastMessageLambda)
                .collect(MessageDetailActivityTrackingCollector(this@MessageDetailActivity))
        }
    }

    /**
     * Returns silently until the repository knows the target user, for example before the first
     * load.
     */
    private fun showMoreMenu(view: View) {
        val messageTargetUserInfo = repository.targetUser ?: return
        MessageMenuPopup(this).showMenu(
            anchorView = view,
            user = messageTargetUserInfo,
            isTopThread = repository.isTopThread,
            callback = object : MessageMenuPopup.MessageMenuCallback {
                override fun setTopThreadEnabled(enable: Boolean) {
                    setTopThread(enable)
                }

                override fun setBlocked(enable: Boolean) {
                    this@MessageDetailActivity.setBlocked(enable)
                }

                override fun report() {
                    ReportFragment.launch(this@MessageDetailActivity)
                }
            }
        )
    }

    /**
     * Public entry used by MessageDetailMenuListener.
     */
    fun callShowMoreMenu(view: View) = showMoreMenu(view)

    /**
     * No-op until the first initial load has emitted and set active, so the onResume call before
     * that starts nothing. Polls every 5 s; immediate only skips the wait before the first poll.
     * Each poll fetches the messages after the newest one shown and appends them without forcing
     * a scroll, so the reader's position is kept. It stops when cancelRefreshLoop cancels
     * refreshJob or lifecycleScope ends.
     */
    private fun startRefreshLoop(immediate: Boolean) {
        if (!active) return
        // Cancelling first means a second call replaces the running loop instead of adding one.
        cancelRefreshLoop()
        refreshJob = lifecycleScope.launch {
            InitialLoadLambda(immediate, this@MessageDetailActivity).load()
        }
    }

    internal fun callStartRefreshLoop(immediate: Boolean) = startRefreshLoop(immediate)

    /**
     * The handle is kept after cancel; cancelling an already finished job does nothing.
     */
    private fun cancelRefreshLoop() {
        refreshJob?.cancel()
    }

    /**
     * The toast from TopThreadToastCollector depends on the requested state, not on anything read
     * back.
     */
    private fun setTopThread(enable: Boolean) {
        lifecycleScope.launch {
            repository.toggleTopThread(enable).flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(ToastMessageLambda)
                .collect(TopThreadToastCollector(enable))
        }
    }

    /**
     * Blocking asks for confirmation first, while unblocking runs at once. Both do nothing without
     * a target user.
     */
    private fun setBlocked(enable: Boolean) {
        val messageTargetUserInfo = repository.targetUser ?: return

        if (enable) {
            AlertDialog.Builder(this)
                .setTitle(App.context.getString(R.string.user_block_title))
                .setMessage(App.context.getString(R.string.message_user_block_message))
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    LoadingDialogFragment.create(false).show2(supportFragmentManager)
                    lifecycleScope.launch { loadProfileAndCollect(messageTargetUserInfo) }
                }
                .show()
        } else {
            LoadingDialogFragment.create(false).show2(supportFragmentManager)
            lifecycleScope.launch { unblockUser(messageTargetUserInfo) }
        }
    }

    /**
     * Returning to the screen polls right away, unless no initial page has arrived yet.
     */
    override fun onResume() {
        super.onResume()
        startRefreshLoop(true)
    }

    /**
     * Polling and audio playback both stop while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        cancelRefreshLoop()
        AudioPlayerManager.getInstance().stop()
    }

    /**
     * The profile returned by the block call replaces repository.targetUser, so later menu and
     * gift actions see the blocked state.
     */
    private suspend fun loadProfileAndCollect(user: UserProfile) = ProfileApi
        .blocks(user.uuid)
        .flowOn(Dispatchers.IO)
        .onCompletion { LoadingDialogFragment.dismiss(supportFragmentManager) }
        .catchNetworkWithCallback { ToastUtils.showMessage(it) }
        .collect {
            repository.targetUser = it
            ToastUtils.showMessage(App.context.getString(R.string.user_block_positive))
        }

    /**
     * Mirrors the block path; the returned profile replaces targetUser.
     */
    private suspend fun unblockUser(user: UserProfile) = ProfileApi
        .unBlocks(user.uuid)
        .flowOn(Dispatchers.IO)
        .onCompletion { LoadingDialogFragment.dismiss(supportFragmentManager) }
        .catchNetworkWithCallback { ToastUtils.showMessage(it) }
        .collect {
            repository.targetUser = it
            ToastUtils.showResToast(R.string.unblock)
        }

    /**
     * Called from onStart, before the first page value is requested.
     */
    private fun onPageLoadStart() {
        isLoadingPage = true
    }

    //分页加载消息列表
    private suspend fun collectMessagePage(pageFlow: Flow<PageResult<List<GiftMessageRow>>>) = pageFlow
        .onStart { onPageLoadStart() }
        .onCompletion {
            isLoadingPage = false
            adapter.finishLoading()
        }
        .catchNetworkWithCallback(SendMessageLambda(this))
        .collect(MessageListCollector(this))

    //直播或者资料 点击监听
    class LiveOrProfileListener(private val activity: MessageDetailActivity) :
        MessageDetailView.MessageDetailCallback {
        // Does nothing when the repository holds no live composite.
        override fun onPrimaryAction() {
            val composite = activity.repository.liveComposite ?: return
            LiveActivity.openWithComposite(activity, composite)
        }

        // Does nothing until a target user is known.
        override fun onSecondaryAction() {
            val user = activity.repository.targetUser ?: return
            ProfileFragment.open(activity, user)
        }
    }

    /**
     * Receives the error message from catchNetworkWithCallback and shows it on the list.
     */
    private class SendMessageLambda(private val activity: MessageDetailActivity) :
        (String) -> Unit {
        override fun invoke(input: String) {
            activity.adapter.appendText(input)
        }
    }

    //消息列表分页数据
    private class MessageListCollector(private val activity: MessageDetailActivity)
        : FlowCollector<PageResult<List<GiftMessageRow>>> {
        /**
         * Each page value is submitted unchanged to the paging adapter.
         */
        override suspend fun emit(value: PageResult<List<GiftMessageRow>>) {
            activity.adapter.submitPage(value)
        }
    }

    //点击监听
    private class MessageDetailMenuListener(private val activity: MessageDetailActivity) :
        UserCardView.UserCardCallback {

        /**
         * The profile passed in is ignored; the repository's current target user is opened
         * instead.
         */
        override val profileClickListener: (UserProfile) -> Unit = {
            val user = activity.repository.targetUser
            if (user != null) {
                ProfileFragment.open(activity, user)
            }
        }

        override val moreClickListener: (View) -> Unit = {
            activity.callShowMoreMenu(it)
        }

        /**
         * The input is cleared before finishing.
         */
        override val cancelClickListener: () -> Unit = {
            activity.sendbarController.clearInput()
            activity.finish()
        }

    }

    /**
     * Used as the error callback of the initial load in refreshMessages.
     */
    class MessageTextHandler(
        private val activity: MessageDetailActivity,
    ) : (String) -> Unit {
        override fun invoke(p1: String) {
            activity.adapter.showError(p1)
        }
    }

    /**
     * Shows the error text as a toast.
     */
    class GiftErrorToast : (String) -> Unit {
        override fun invoke(p1: String) {
            ToastUtils.showMessage(p1)
        }
    }

    /**
     * Ignores both of its arguments. It only restarts polling without an immediate poll and
     * dismisses the loading dialog.
     */
    class GiftLoadErrorHandler(
        private val activity: MessageDetailActivity,
    ) {
        suspend operator fun invoke(p1: FlowCollector<List<GiftMessageRow>>, p2: Throwable) {
            activity.startRefreshLoop(false)
            LoadingDialogFragment.dismiss(activity.supportFragmentManager)
        }
    }

    /**
     * On a history error it restarts polling and ends the adapter's loading state.
     */
    class HistoryErrorHandler(
        private val activity: MessageDetailActivity,
    ) {
        suspend operator fun invoke(p1: FlowCollector<PageResult<List<GiftMessageRow>>>, p2: Throwable) {
            activity.startRefreshLoop(false)
            activity.adapter.finishLoading()
        }
    }



    /**
     * activity is a plain constructor parameter, captured by the listener lambdas built during
     * construction.
     */
    class MessageInputCallbacks(
        activity: MessageDetailActivity,
    ) : MessageInputView.MessageInputCallback {
        override val pickPhotoListener: () -> Unit =  {
            activity.imagePicker.launchPicker(ImageTypeProvider.buildImageType())
        }
        override val sendMessageTextListener: (String) -> Unit =  {
            activity.sendText(it)
        }
        override val sendMessageAudioListener: (String, Long) -> Unit = { audio, length ->
            activity.sendAudio(audio, length)
        }
        /**
         * The gift sheet opens only once a target user is known.
         */
        override val sendGiftClickListener: () -> Unit =  {
            val user = activity.repository.targetUser
            if (user != null) {
                FragmentUtils.showDialog(
                    MessageSendGiftFragment.createInstance(user),
                    MessageSendGiftFragment::class.java,
                    activity.supportFragmentManager,
                    false
                )
            }
        }
        override val quickChatClickListener: () -> Unit =  {
            FragmentUtils.showDialog(
                QuickChatTabDialog.newInstance(),
                QuickChatTabDialog::class.java,
                activity.supportFragmentManager,
                false
            )
        }
    }

    /**
     * Handles each emission of the initial load. Setting active here is what allows polling to
     * start. The toolbar, appbar and send bar are rebound from the repository before the page is
     * submitted. The header layout reads the item count and hasOlder after submitPage.
     */
    class PageCollector(
        private val activity: MessageDetailActivity,
    ) : FlowCollector<PageResult<List<GiftMessageRow>>> {
        override suspend fun emit(value: PageResult<List<GiftMessageRow>>) {
            // Records the target user's uuid in this screen's tracking properties.
            activity.screenTrackProperties["target_user_uuid"] =
                activity.repository.targetUserUuid
            activity.active = true
            activity.toolbarController.bindUser(activity.repository.targetUser)
            activity.appbarController.bindTargetUser(activity.repository)
            activity.sendbarController.updateVisibility(activity.repository.targetUser)
            activity.adapter.submitPage(value)
            activity.appbarController.updateHeaderLayout(
                activity.listController.itemCount,
                activity.adapter.hasOlder
            )
        }
    }

    /**
     * On success it waits for removeMessage's job to finish before refreshing the adapter. Polling
     * restart and dialog dismissal happen in onCompletion whether the recall succeeds or fails.
     */
    class RecallMessageRoutine(
        activity: MessageDetailActivity,
        uuid: String,
    ) {
        private val activity = activity
        private val uuid = uuid

        suspend fun run() {
            activity.repository.recallMessage(uuid)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    activity.startRefreshLoop(false)
                    LoadingDialogFragment.dismiss(activity.supportFragmentManager)
                }
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    activity.listController.removeMessage(uuid).join()
                    activity.adapter.refresh()
                }
        }
    }

    /**
     * Both entry points build their intent through MessageDetailRepository, which onCreate reads
     * back with MessageDetailRepository(intent).
     */
    companion object Launcher {
        fun open(context: Context, messageThreadBean: MessageThread) {
            context.startActivity(MessageDetailRepository.threadIntent(context, messageThreadBean))
        }

        fun openByUuid(context: Context, threadUuid: String) {
            context.startActivity(MessageDetailRepository.uuidIntent(context, threadUuid))
        }
    }
}
