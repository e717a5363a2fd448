/*
 * Drives one live-room session at a time through a single state field. initialize builds the
 * coroutine scope and LiveViewModel. prepareLive creates a LiveManagerRepository and collects it.
 * startStreaming then builds the StreamingViewModel, opens the socket, joins RTC, registers the
 * background observer and schedules stay reports. Socket messages pass through handleMessage,
 * which hands work to repository steps launched in liveScope. The getters check the state, so
 * callers only see view models that match the current phase. endLive, openLiveActivity, switchLive
 * and destroyLive tear these resources down in different amounts.
 */
package app.lanravel.real.ui.live.service

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.splash.SplashContainerActivity
import e4.AppConfigHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r8.StreamingRepository
import r8.StreamingViewModel
import r8.WebSocketClient
import s4.LiveComposite
import s4.LiveEvent
import s4.SeatLayouts
import t4.ChatMessage
import t5.ConnectionStatus
import tl.AppScopes
import u5.RtcManager
import v5.Analytics
import z5.MessageFormatter
import androidx.lifecycle.y_2
import chat.ChatMessage
import composite.LiveCompositeHolder
import events.LiveEvent2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.service.streaming.LiveStreamingService
import fc.LiveStreamManager

/**
 * With a private constructor, the only instance is the lazy sharedInstance, so every caller shares
 * one state, scope, repository and socket.
 */
class LiveManager private constructor() {
    /**
     * IDLE holds before initialize and after destroyLive. CREATED follows initialize and
     * switchLive, PREPARING follows prepareLive, STREAMING follows startStreaming, and Ended
     * follows endLive. CLOSED is set only by the parameterless stopStreaming, and CLOSING is only
     * checked there.
     */
    enum class LiveState {
        CREATED,
        CLOSING,
        CLOSED,
        PREPARING,
        STREAMING,
        Ended,
        IDLE,
    }

    companion object {
        val instance: LiveManager get() = sharedInstance

        private val sharedInstance: LiveManager by lazy { LiveManager() }

        /**
         * No replay is configured, so only collectors that are subscribed when destroyLive or
         * notifyDestroy emits will receive the signal.
         */
        val destroyEvent = MutableSharedFlow<Unit>()
    }

    /**
     * A fresh scope is made on each move from IDLE to CREATED, because destroyLive cancels the old
     * one, and a cancelled scope's launches never run.
     */
    private lateinit var liveScope: LiveCoroutineScope
    private var repository: LiveManagerRepository? = null
    private var webSocket: WebSocketClient? = null
    private var liveViewModel: LiveViewModel? = null
    private var streamingViewModel: StreamingViewModel? = null
    private var autoOpenObserver: AutoOpenEndedLiveObserver? = null
    private var state = LiveState.IDLE
    /**
     * Stay-check jobs are launched in AppScopes, not liveScope, so cancelling liveScope leaves
     * them running; cancelStayChecks is what stops them.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Connection changes reach the streaming view model only while one exists; messages are
     * dropped by handleMessage unless the state is STREAMING.
     */
    private val webSocketListener =
        object : WebSocketClient.WebSocketListener {
            override fun onConnectionStateChanged(state: ConnectionStatus.State) {
                streamingViewModel?.updateConnectionState(state)
            }

            override fun onMessage(jsonMessage: String) {
                handleMessage(jsonMessage)
            }
        }

    /**
     * One observer per manager: setupStreaming passes it to lifecycle.a and stopStreaming passes
     * it to lifecycle.d, so repeated sessions reuse the same object.
     */
    private val streamingAppBackgroundObserver = StreamingAppBackgroundObserver(this)

    /**
     * Acts only from IDLE, so calling it again during a session keeps the current scope and view
     * model.
     */
    fun initialize() {
        if (state == LiveState.IDLE) {
            liveScope = LiveCoroutineScope()
            state = LiveState.CREATED
            liveViewModel = LiveViewModel()
        }
    }

    fun destroyLive(reason: String? = null) {
        if (state == LiveState.IDLE) return

        // State goes to IDLE first, so the getters return null right away and a re-entrant call
        // returns at the guard above.
        state = LiveState.IDLE

        // keepRtc is false here, so the RTC room is left as well.
        stopStreaming(keepRtc = false)

        // 销毁 autoOpenObserver
        autoOpenObserver?.let { observer ->
            AppScopes.launch {
                // Lifecycle observer calls are moved onto the main thread.
                withContext(Dispatchers.Main) {
                    ProcessLifecycleOwner.get().lifecycle.d(observer)
                }
            }
        }
        autoOpenObserver = null

        // 销毁其他
        liveScope.cancel()
        liveViewModel?.close()
        liveViewModel = null
        repository = null

        // Emitted through AppScopes because liveScope was cancelled just above and would not run
        // it.
        AppScopes.launch { destroyEvent.emit(Unit) }
    }

    fun endLive(
        liveComposite: LiveComposite,
        isHostEndType: Boolean,
        hostScore: Long? = null,
        forceRefreshLive: Boolean = false,
    ) {
        // The Ended guard sends LiveEndedEvent at most once per session; a later call, such as one
        // from openLiveActivity, returns here.
        if (state == LiveState.Ended) return
        state = LiveState.Ended
        liveViewModel?.sendEvent(LiveEvent.LiveEndedEvent(liveComposite, isHostEndType, hostScore, forceRefreshLive))
        // 直播结束便挂断RTC
        stopStreaming(keepRtc = false)
    }

    /**
     * Does nothing without a repository. Because the work runs in liveScope, destroyLive cancels
     * it.
     */
    fun refreshLive() {
        repository?.also {
            liveScope.launch {
                it.refreshLiveSteps(this@LiveManager)
            }
        }
    }

    /**
     * Example: the repository is for room "A" and the user holds a seat. Asking with "B" gives
     * true, asking with "A" gives false, and having no repository gives false.
     */
    fun isInSeatInOtherLive(liveUuid: String): Boolean =
        repository?.run { this.liveUuid != liveUuid && this.isCurrentUserInSeat } ?: false

    fun isStreaming(): Boolean = getStreamingViewModel() != null

    /**
     * Stays null until the repository reports isPrepared, even when a composite is already
     * present.
     */
    val backgroundImageUuid: String? get() = if (repository?.isPrepared == true) repository?.liveComposite?.live?.backgroundImageUuid else null

    /**
     * Any state other than IDLE exposes the model, including Ended and PREPARING.
     */
    fun getLiveViewModel(): LiveViewModel? = liveViewModel.takeIf { state != LiveState.IDLE }

    /**
     * Outside STREAMING this returns null, even though the repository is still held during
     * PREPARING or Ended.
     */
    fun getStreamingRepository(): StreamingRepository? = repository.takeIf { state == LiveState.STREAMING }

    fun getStreamingViewModel(): StreamingViewModel? = streamingViewModel.takeIf { state == LiveState.STREAMING }

    fun prepareLive(liveUuid: String) {
        // Only CREATED proceeds, so a second call while PREPARING or STREAMING is ignored.
        if (state != LiveState.CREATED) {
            return
        }

        liveViewModel?.sendEvent(LiveEvent.ConnectingEvent)
        state = LiveState.PREPARING

        // The field is assigned before the collection starts, so callbacks made from
        // repository.collect find it set.
        val repository = LiveManagerRepository(liveUuid).also { this.repository = it }
        liveScope.launch {
            repository.collect(this@LiveManager)
        }
    }

    /**
     * 切换房间。
     */
    fun switchLive(liveUuid: String) {
        // 保留 RTC
        val preLiveUuid = repository?.liveUuid
        // The seat status is read before stopStreaming, and the old room is reported only when the
        // user was seated and its id is non-empty.
        val isInSeatInPreLive = repository?.isCurrentUserInSeat == true
        if (isInSeatInPreLive && !preLiveUuid.isNullOrEmpty()) {
            Analytics.report(preLiveUuid, "已从上个房间下麦")
        }
        stopStreaming(keepRtc = true)

        // Forced to CREATED because prepareLive returns from any other state, for example from
        // STREAMING or Ended.
        state = LiveState.CREATED
        prepareLive(liveUuid)
    }

    /**
     * Nothing happens if the session has already ended or the repository is not prepared.
     * Otherwise endLive runs first, which sets Ended and leaves RTC, and then LiveActivity opens
     * for the same room.
     */
    fun openLiveActivity(forceRefreshLive: Boolean = false) {
        if (state == LiveState.Ended) return

        repository?.takeIf { it.isPrepared }?.also {
            val liveComposite = it.liveComposite
            val isHostEndType = it.isCurrentUserAsKeeper()
            val hostScore = it.findHostSeat()?.score
            endLive(
                liveComposite,
                isHostEndType,
                hostScore,
                forceRefreshLive = forceRefreshLive,
            )

            val intent: Intent = LiveActivity.createIntent(App.context, it.liveUuid, null)
            // NEW_TASK is needed because the start comes from the application context; SINGLE_TOP
            // reuses an instance already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            val lifecycleOwner = ProcessLifecycleOwner.get()
            // When this check against RESUMED fails, the intent is held in an observer, and
            // destroyLive can drop that observer through autoOpenObserver.
            if (lifecycleOwner.lifecycle.b().isAtLeast(Lifecycle.State.RESUMED)) {
                App.context.startActivity(intent)
            } else {
                AutoOpenEndedLiveObserver(intent)
                    .also { autoOpenObserver = it }
                    .also { lifecycleOwner.lifecycle.a(it) }
            }
        }
    }

    /**
     * Parsing is delegated to the repository. Each branch either updates the streaming view model
     * directly or launches a repository step in liveScope, so destroyLive cancels that work.
     */
    private fun handleMessage(jsonString: String) {
        if (state == LiveState.STREAMING && repository != null) {
            when (val message = repository!!.parseMessage(jsonString)) {
                is ChatMessage.ChatBroadcast -> {
                    // World broadcasts are saved through a separate repository step from room
                    // chat.
                    if (message.isWorld) {
                        saveWorldMessage(message)
                    } else {
                        saveChatMessage(message)
                    }
                }

                is ChatMessage.CompositeMessage -> {
                    getStreamingViewModel()?.updateComposite(message.composite)
                }

                is ChatMessage.ClearMessage -> {
                    getStreamingViewModel()?.clearMessages()
                }

                is ChatMessage.StartMessage -> {
                    onStreamStarted()
                }

                is ChatMessage.StopMessage -> {
                    onLiveStopped()
                }

                is ChatMessage.PauseMessage -> {
                    onStreamPaused()
                }

                is ChatMessage.UserChatMessage -> {
                    saveChatMessage(message.chat)
                    getStreamingViewModel()?.onUserChat(message.user)
                }

                is ChatMessage.RewardMessage -> {
                    // A reward produces two room broadcasts, a header and then a body, and each
                    // one is launched as its own save.
                    saveChatMessage(ChatMessage.ChatBroadcast(false, MessageFormatter.formatRewardHeader(message)))
                    saveChatMessage(ChatMessage.ChatBroadcast(false, MessageFormatter.formatRewardBody(message)))
                    getStreamingViewModel()?.onReward(message)
                }

                is ChatMessage.GiftMessage -> {
                    saveChatMessage(ChatMessage.ChatBroadcast(false, MessageFormatter.formatGift(message)))
                    getStreamingViewModel()?.onGift(message)
                }

                is ChatMessage.TextMessage -> {
                    getStreamingViewModel()?.showText(message.text)
                }

                is ChatMessage.UnknownMessage -> {
                    // Unknown messages are handled inside liveScope, so they end with the session.
                    liveScope.launch { FloatEventHandler(message) }
                }

                else -> {}
            }
        }
    }

    /**
     * Like the other private helpers below, this does nothing without a repository and runs its
     * step in liveScope.
     */
    private fun refreshSeats() {
        repository?.also { liveScope.launch { it.loadSeats(this@LiveManager) } }
    }

    private fun refreshViewers() {
        repository?.also { liveScope.launch { it.RoomAndWorldLoader() } }
    }

    private fun disconnectSocket() {
        webSocket?.disconnect()
    }

    private fun saveWorldMessage(message: ChatMessage.ChatBroadcast) {
        repository?.also { liveScope.launch { it.saveWorldMessageSteps(message) } }
    }

    private fun saveChatMessage(message: ChatMessage.ChatBroadcast) {
        repository?.also { liveScope.launch { it.saveChatMessageSteps(message) } }
    }

    private fun switchChatTab(tab: LiveManagerRepository.ChatTab) {
        repository?.also { liveScope.launch { it.ChatTabLoader(tab) } }
    }

    /**
     * The start, pause and stop message handlers each launch one repository step and pass this
     * manager in, so the step can call back into it.
     */
    private fun onStreamStarted() {
        repository?.also { liveScope.launch { it.EventCollector(this@LiveManager) } }
    }

    private fun onStreamPaused() {
        repository?.also { liveScope.launch { it.SeatCollector(this@LiveManager) } }
    }

    private fun onLiveStopped() {
        repository?.also { liveScope.launch { it.TickCollector(this@LiveManager) } }
    }

    private fun startStreaming() {
        // The guard stops a second view model and socket from being built. The state is set before
        // setup so that getStreamingViewModel returns the new model while setup runs.
        if (state == LiveState.STREAMING) return
        state = LiveState.STREAMING

        streamingViewModel = StreamingViewModel()

        liveViewModel?.sendEvent(LiveEvent.StreamingEvent)

        setupStreaming()
    }

    private fun setupStreaming() {
        // requireNotNull throws IllegalArgumentException if this runs without a repository or view
        // model; startStreaming creates the view model just before.
        val repository = requireNotNull(repository)
        val streamingVM = requireNotNull(streamingViewModel)
        streamingVM.setLiveComposite(repository.liveComposite)

        val seats = repository.seats
        val liveType = repository.liveComposite.live.type
        streamingVM.setSeatLayout(SeatLayouts.createSeatLayout(seats, liveType))

        // A socket is opened only for a non-null, non-empty wsUrl.
        repository.wsUrl?.also { wsUrl ->
            if (wsUrl.isNotEmpty()) {
                webSocket = WebSocketClient(webSocketListener).also { ws -> ws.connect(wsUrl) }
            }
        }

        // Without an rtcSession no room is joined. Publishing also requires
        // isCurrentUserAllowStream.
        repository.rtcSession?.also { rtcSession ->
            RtcManager.instance.joinRoom(rtcSession)
            RtcManager.instance.updateSubscribeStreams(repository.subscribeStreams)

            if (repository.isCurrentUserAllowStream()) {
                RtcManager.instance.startPublish(true)
            }
        }

        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.a(streamingAppBackgroundObserver)

        // Only users without a seat forward live events from the repository to the view model.
        if (!repository.isCurrentUserInSeat) {
            liveScope.launch { LiveStateForwarder(repository, streamingVM).invoke() }
        }

        scheduleStayChecks(repository.liveUuid)
    }

    /**
     * Fields are nulled after closing, so repeat calls close nothing twice. The state is left
     * unchanged, which lets switchLive and endLive set it themselves.
     */
    internal fun stopStreaming(keepRtc: Boolean = false) {
        streamingViewModel?.close()
        streamingViewModel = null

        webSocket?.close()
        webSocket = null

        if (!keepRtc) {
            RtcManager.instance.leaveRoom()
        }

        AppScopes.launch {
            withContext(Dispatchers.Main) {
                ProcessLifecycleOwner.get().lifecycle.d(streamingAppBackgroundObserver)
            }
        }

        cancelStayChecks()
    }

    private fun scheduleStayChecks(liveUuid: String) {
        // Existing jobs are cancelled first, so scheduling again never doubles the reports.
        cancelStayChecks()

        val stayCheckPoints =
            AppConfigHolder.constant.liveStayCheckPoints
                .takeIf { !it.isNullOrEmpty() } ?: return

        // Example: with check points [30, 120], reports fire 30 s and 120 s after setup, both
        // carrying this same enterTime.
        val enterTime = System.currentTimeMillis()
        stayCheckPoints.forEach { seconds ->
            val job =
                AppScopes.launch {
                    delay(seconds * 1000L)
                    LiveStayApi.reportStay(liveUuid, enterTime).collect {
                        it.handle()
                    }
                }
            jobs.add(job)
        }
    }

    private fun cancelStayChecks() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Main.immediate lets a launch made from the main thread start running at once, without
     * waiting for a dispatch.
     */
    class LiveCoroutineScope : CoroutineScope {
        // SupervisorJob：单个子协程失败不会取消其他子协程
        override val coroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    }

    private inner class AutoOpenEndedLiveObserver(private val intent: Intent) : DefaultLifecycleObserver {
        /**
         * Passes itself to lifecycle.d and clears autoOpenObserver. If the resumed activity is
         * SplashContainerActivity, it waits 1000 ms, then starts the stored intent.
         */
        override fun a(owner: LifecycleOwner) {
            ProcessLifecycleOwner.get().lifecycle.d(this)
            autoOpenObserver = null

            liveScope.launch {
                val activity = App.resumeActivity
                if (activity is SplashContainerActivity) {
                    delay(1000)
                }

                App.context.startActivity(intent)
            }
        }
    }

    private var liveViewModelField: LiveViewModel? = null


    /**
     * Emits the same signal as destroyLive but performs no teardown; it suspends until current
     * subscribers receive it.
     */
    suspend fun notifyDestroy() = destroyEvent.emit(Unit)

    internal suspend fun relayBroadcast(
        repo: LiveManagerRepository,
        broadcast: ChatMessage.ChatBroadcast
    ) = repo.relayBroadcast(broadcast)

    internal suspend fun relayBroadcastUpdate(
        repo: LiveManagerRepository,
        broadcast: ChatMessage.ChatBroadcast
    ) = repo.relayBroadcastUpdate(broadcast)

    private suspend fun collectStream(repo: LiveManagerRepository) {
        // Both a failure and any emission end in the parameterless stopStreaming.
        repo.observeStream().flowOn(Dispatchers.IO).catch { stopStreaming() }.collect { stopStreaming() }
    }

    private suspend fun collectEvents(repo: LiveManagerRepository) {
        // A failure reopens LiveActivity with forceRefreshLive set; any emission closes the live.
        repo.observeEvents().flowOn(Dispatchers.IO).catch { openLiveActivity(true) }
            .collect { closeLive() }
    }

    private suspend fun removeObserver(observer: AutoOpenEndedLiveObserver) =
        withContext(Dispatchers.Main) {
            y_2.i.a().lifecycle.d(observer)
        }

    private fun startStreamingFor() {
        // The state is reset to CREATED so the STREAMING guard in startStreaming passes.
        state = LiveState.CREATED
        startStreaming()
    }

    /**
     * Calls written as stopStreaming() resolve to this overload, because Kotlin prefers the
     * candidate that needs no default values. Example: CREATED becomes CLOSED, and CLOSING closes
     * the repository and then becomes CLOSED.
     */
    fun stopStreaming() {
        when (state) {
            LiveState.CREATED -> {
                state = LiveState.CLOSED
            }

            LiveState.CLOSING -> {
                disconnectFromRepository()
                state = LiveState.CLOSED

            }

            LiveState.CLOSED -> Unit

            else -> Unit
        }
    }

    fun finishLive(isLiveEnd: Boolean = false) {
        // The disconnect runs before the state change, so from CREATED the repository is closed
        // and the state then becomes CLOSED.
        disconnectFromRepository()
        stopStreaming()
    }

    fun closeLive(isLiveEnd: Boolean = false) {
        finishLive(isLiveEnd)
    }

    fun disconnectFromRepository() {
        // The repository is closed only when the state is not CLOSED, but the reference is always
        // cleared.
        if (state != LiveState.CLOSED) {
            repository?.let { dispatcher ->
                dispatcher.close()
            }
        }
        repository = null
    }

    // Resets the manager and forwards the message to the bound view model before finishing.
    class MessageHandler(private val manager: LiveManager) :
        (String) -> Unit {

        /**
         * Trace: the state becomes CREATED and the repository becomes null, so finishLive closes
         * no repository, and its stopStreaming moves CREATED to CLOSED.
         */
        override fun invoke(message: String) {
            manager.state = LiveState.CREATED
            manager.repository = null

            val viewModel = manager.liveViewModel
            viewModel?.onEvent(
                LiveEvent2.Message(
                    message
                )
            )

            manager.finishLive()
        }
    }

    class UpdateCollector(
        private val repository: LiveManagerRepository,
        private val manager: LiveManager
    ) :
        FlowCollector<Unit> {

        /**
         * Each emission pushes the repository's composite to LiveCompositeHolder, then closes an
         * ended live or otherwise starts streaming.
         */
        override suspend fun emit(value: Unit) {
            LiveCompositeHolder.update(repository.liveComposite)
            if (repository.isLiveEnded) {
                manager.closeLive()
            } else {
                manager.startStreamingFor()
            }
        }
    }



    private class LiveStateForwarder(
        private val repository: LiveManagerRepository,
        private val streamingViewModel: StreamingViewModel
    ) {
        /**
         * Collects on IO and skips null events. Any error is printed and ends the collection.
         */
        suspend operator fun invoke() {
            repository.observeLiveEvents()
                .flowOn(Dispatchers.IO)
                .catch { it.printStackTrace() }
                .collect { event ->
                    event?.let { streamingViewModel.update(it) }
                }
        }
    }


    private class StopStreamingTask(private val liveManager: LiveManager) {
        suspend operator fun invoke() {
            LiveStreamManager.getInstance().stop()
            ProcessLifecycleOwner.get().lifecycle.removeObserver(liveManager.streamingAppBackgroundObserver)
            LiveStreamingService.stop()
        }
    }


    private class StreamingAppBackgroundObserver(
        private val liveManager: LiveManager
    ) : DefaultLifecycleObserver {
        /**
         * LiveStreamingService is started only while STREAMING and with a non-empty room id;
         * otherwise nothing happens.
         */
        override fun onStart(owner: LifecycleOwner) {
            val repository = liveManager.repository
            val liveUuid = repository?.liveUuid
            val currentState = liveManager.state

            if (currentState == LiveState.STREAMING && !liveUuid.isNullOrEmpty()) {
                LiveStreamingService.start(liveUuid)
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            // The service is stopped whatever the current state is.
            LiveStreamingService.stop()
        }
    }


    private class DelayedLiveReport(
        private val delayDuration: Long,
        private val liveUuid: String,
        private val timestamp: Long
    ) {
        suspend operator fun invoke() {
            delay(delayDuration)
            LiveApi.reportDelayed(liveUuid, delayDuration, timestamp)
                .flowOn(Dispatchers.IO)
                // failures are ignored
                .catch { }
                .collect { }
        }
    }
}
