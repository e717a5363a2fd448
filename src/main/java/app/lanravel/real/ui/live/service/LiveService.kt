package app.lanravel.real.ui.live.service

import androidx.lifecycle.ProcessLifecycleOwner
import app.config.ServiceConfigStore
import app.lanravel.real.network.api.LiveApi
import app.richtext.LiveEvent
import app.rtc.RtcEventFlows
import app.rtc.RtcInfo
import app.rtc.RtcRoomManager
import app.util.ToastUtils
import coroutine.UiScope
import game.BelmeNexPresenter
import live.model2.LiveComposite
import live.model2.StreamState
import live.state.LiveSession
import live.state.LiveStateController
import liveroom2.LiveSocketClient
import liveroom2.LiveStreamViewModel
import pk.PkController
import quavorix.CrownPreloader
import score.HatController
import sud.props.SudPropCatalog
import track.LiveTracker
import websocket.WebSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * The live room the user is in: opens it ([openLive]), runs it while the page shows it or it
 * floats in the overlay (socket, RTC room, play mode), ends it ([onLiveEnded], [showEnded]) and
 * leaves it ([closeLive]). The page renders [liveViewModel]'s state; the streaming screen reads
 * [streamingRepository] and [streamingViewModel], which exist only while streaming.
 */
class LiveService {

    enum class LiveMode {
        IDLE,
        CREATED,
        STREAMING,
        ENDED,
    }

    /**
     * If liveViewModel is null, the Error state is skipped, but the mode reset still runs.
     */
    internal val liveMessageFailureHandler: (String) -> Unit = { message ->
        liveMode = LiveMode.CREATED
        liveViewModel?.setViewState(StreamState.Error(message))
    }

    companion object {
        private val liveControllerFactory: () -> LiveService = { LiveService() }

        val instance: LiveService by lazy(liveControllerFactory)

        /**
         * Asks the live page to finish. With no replay, a page not collecting at that moment
         * misses it.
         */
        val destroyEvent = kotlinx.coroutines.flow.MutableSharedFlow<Unit>()
    }

    var liveMode: LiveMode = LiveMode.IDLE
        private set

    /** Main-thread scope of one live, from [onActivityCreate] until the live is closed. */
    private var liveScope: CoroutineScope? = null

    /** Child of liveScope for the streaming part only; cancelled when streaming stops. */
    private var streamingScope: CoroutineScope? = null

    internal var repository: LiveManagerRepository? = null
        private set

    var liveViewModel: LiveStateController? = null
        private set

    var streamingViewModel: LiveStreamViewModel? = null
        private set

    private var socket: LiveSocketClient? = null
    private val rtcManager = RtcRoomManager()
    private var playSession: LiveSession? = null
    private val stayCheckJobs = mutableListOf<Job>()
    internal val lifecycleObserver = LiveServiceObserver(this)

    /** The room's data while it streams; null when loading, ended or closed. */
    val streamingRepository: LiveManagerRepository?
        get() = repository.takeIf { liveMode == LiveMode.STREAMING }

    private val socketCallback = object : LiveSocketClient.Callback {
        override fun onState(state: WebSocketClient.State) {
            streamingViewModel?.updateWebSocketState(state)
        }

        override fun onJsonMessage(jsonMessage: String) {
            handleMessage(jsonMessage)
        }
    }

    fun rtcSession(): RtcInfo? = repository?.rtcSession

    fun rtcManager(): RtcRoomManager = rtcManager

    fun isStreaming(): Boolean = liveMode == LiveMode.STREAMING

    /** True while this live is open here, whether loading, streaming or ended. */
    fun hasSameOpenLuuid(liveUuid: String): Boolean =
        liveMode != LiveMode.IDLE && repository?.liveUuid == liveUuid

    fun currentBackgroundImageUuid(): String? =
        repository?.takeIf { it.isPrepared }?.liveComposite?.room?.backgroundImageUuid

    /**
     * Called by the live page before it renders. Only the first call after IDLE creates the scope
     * and the page's state holder.
     */
    fun onActivityCreate() {
        if (liveMode == LiveMode.IDLE) {
            liveScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            liveViewModel = LiveStateController()
            liveMode = LiveMode.CREATED
        }
    }

    /**
     * Loads the live and shows it: the page shows Loading, then the stream, the ending page when
     * the live has already ended, or Error.
     */
    fun openLive(liveUuid: String) {
        onActivityCreate()
        val scope = liveScope ?: return
        stopStreaming()
        liveMode = LiveMode.CREATED
        liveViewModel?.setViewState(StreamState.Loading)
        val repo = LiveManagerRepository(liveUuid).also { repository = it }
        scope.launch { InitialLoad(repo, this@LiveService).collect() }
    }

    fun switchLive(liveUuid: String) {
        openLive(liveUuid)
    }

    /** Leaves the live and tells the page to finish. */
    fun closeLive(isLiveEnd: Boolean = false) {
        if (liveMode == LiveMode.IDLE) return
        destroy()
        UiScope.launch { destroyEvent.emit(Unit) }
    }

    /** The viewer or co-host leaves; a seated user is taken off the seat first. */
    fun exitLive() {
        val repo = repository
        if (repo != null && repo.isPrepared && repo.isCurrentUserInSeat()) {
            val liveUuid = repo.liveUuid
            UiScope.launch {
                LiveApi.viewerStreamRemoved(liveUuid)
                    .flowOn(Dispatchers.IO)
                    .catch { it.printStackTrace() }
                    .collect { }
            }
        }
        closeLive()
    }

    /** Giving up the free gift on the way out. */
    fun abandonFreeGift() {
        exitLive()
    }

    /** Logout: nothing of the live stays. */
    fun reset() {
        closeLive()
    }

    /** The host dissolves the live. */
    fun endLive() {
        val repo = repository ?: return
        streamingScope?.launch { collectLiveState(repo) }
    }

    /**
     * Shows the ending page for the loaded live. Ending is idempotent: once ENDED, only
     * [closeLive] or [openLive] leave it.
     */
    fun onLiveEnded(forceRefreshLive: Boolean = false) {
        if (liveMode == LiveMode.ENDED) return
        val repo = repository?.takeIf { it.isPrepared } ?: return
        showEnded(repo.liveComposite, repo.isCurrentUserAsKeeper(), repo.hostSeat()?.score, forceRefreshLive)
    }

    fun showEnded(
        liveComposite: LiveComposite,
        isHostEndType: Boolean,
        hostScore: Long? = null,
        forceRefreshLive: Boolean = false,
    ) {
        onActivityCreate()
        stopStreaming()
        liveMode = LiveMode.ENDED
        liveViewModel?.setViewState(StreamState.Ended(liveComposite, isHostEndType, hostScore, forceRefreshLive))
    }

    /** The RTC room refused or dropped the user: the live closes with the reason shown. */
    fun showRtcError(reason: String?) {
        if (liveMode == LiveMode.IDLE) return
        destroy()
        UiScope.launch { destroyAndSendMessage(reason) }
    }

    /** Reloads the live, its seats and its play mode. */
    fun refreshLive() {
        val repo = repository ?: return
        streamingScope?.launch { SeatsCollector(repo, this@LiveService).collect() }
    }

    /** The hat fight's countdown reached zero: its end comes with the next live state. */
    fun onHatCountdownFinished() {
        refreshLive()
    }

    fun reconnect() {
        socket?.reconnect()
    }

    /** Retries forwarding the stream to the PK opponent's room. */
    fun reconnectPk() {
        (playSession as? PkController)?.loadCurrentSeats()
    }

    /** Adds a message of the app's own to the room chat. */
    fun post(message: LiveEvent.LiveChatText) {
        val repo = repository ?: return
        streamingScope?.launch { loadLiveRoom(repo, message) }
    }

    private fun showLive() {
        val repo = repository ?: return
        val scope = liveScope ?: return
        if (liveMode == LiveMode.STREAMING) return
        liveMode = LiveMode.STREAMING
        val viewModel = LiveStreamViewModel().also { streamingViewModel = it }
        val streamScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
        streamingScope = streamScope
        liveViewModel?.setViewState(StreamState.Steaming)

        // The socket is opened only for a non-empty URL.
        repo.wsUrl?.takeIf { it.isNotEmpty() }?.let { wsUrl ->
            socket = LiveSocketClient(socketCallback).also { it.connect(wsUrl) }
        }
        repo.rtcSession?.let { rtcManager.enterRoom(it, repo.isCurrentUserAllowStream()) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        viewModel.handleLiveComposite(repo.liveComposite)
        viewModel.grantLivePermission()
        // Seat changes reach the RTC room through the view model's seat collector.
        viewModel.fetchUserInfo(repo.currentSeatsData.uniqueUuid)
        viewModel.fetchUserDetail(repo.currentSeatsData.keyScoreUuid)
        refreshSeats()

        streamScope.launch { RtcEventFlows.rtcError.collect(EventHandler(this@LiveService)) }
        streamScope.launch { RepositoryDataCollectLambda(repo, viewModel).invoke() }
        streamScope.launch { RepositoryStateCollectLambda(repo, viewModel).invoke() }
        streamScope.launch { streamingLoader(repo) }
        streamScope.launch { StreamingEventCollectLambda(repo, this@LiveService).invoke() }
        scheduleStayChecks(repo.liveUuid)
    }

    /**
     * Starts, keeps or ends the play mode (PK, hat fight, game) that the repository holds after a
     * live update.
     */
    internal fun refreshSeats() {
        val repo = repository ?: return
        val viewModel = streamingViewModel ?: return
        val scope = streamingScope ?: return
        val pkUuid = repo.pkRepository?.pkUuid
        val hatUuid = repo.hatRepository?.hatFightUuid
        val gameRoundUuid = repo.gameRepository?.gameRoundUuid
        val playUuid = pkUuid ?: hatUuid ?: gameRoundUuid
        val session = playSession
        if (session != null && session.playUuid == playUuid) {
            (session as? PkController)?.updateStage()
            return
        }
        session?.release()
        playSession = when {
            pkUuid != null -> PkController(pkUuid, repo, viewModel, scope)
            hatUuid != null -> HatController(hatUuid, repo, viewModel, scope)
            gameRoundUuid != null -> BelmeNexPresenter(gameRoundUuid, repo, viewModel, scope)
            else -> null
        }
        playSession?.init()
    }

    /** Parses on the socket's thread, handles on the main thread. */
    private fun handleMessage(jsonMessage: String) {
        val repo = repository ?: return
        if (liveMode != LiveMode.STREAMING) return
        val event = repo.parseMessage(jsonMessage)
        streamingScope?.launch { dispatch(repo, event) }
    }

    private suspend fun dispatch(repo: LiveManagerRepository, event: LiveEvent) {
        // Messages that arrive after the live stopped streaming, or for a replaced repository,
        // are dropped.
        if (repo !== repository || liveMode != LiveMode.STREAMING) return
        val viewModel = streamingViewModel ?: return
        when (event) {
            is LiveEvent.LiveChatText -> if (event.isWorld) loadLiveState(repo, event) else loadLiveRoom(repo, event)
            is LiveEvent.UserArrive -> {
                loadLiveRoom(repo, event.chat)
                viewModel.emitUserArrive(event.user)
                if (event.relatedAlvoVanStreamerUuids.isNotEmpty()) {
                    viewModel.emitAlvoVanArrive(event.relatedAlvoVanStreamerUuids)
                }
            }
            is LiveEvent.Gift -> viewModel.emitGiftReceive(event)
            is LiveEvent.GiftBox -> viewModel.emitGiftBoxReceive(event)
            is LiveEvent.Warning -> viewModel.emitWarningAlert(event.text)
            is LiveEvent.CoLiveInvite -> viewModel.emitCoLiveInvite(event.composite)
            is LiveEvent.CoLiveRequest -> viewModel.incrementCoLiveRequestCount()
            is LiveEvent.LiveFloatText -> floatEventHandler(event)
            is LiveEvent.LiveCrown -> CrownPreloader.preloadCrown(event)
            is LiveEvent.BelmeNexOrderSuccess ->
                loadLiveRoom(repo, LiveEvent.LiveChatText(false, SudPropCatalog.buildMessages(event)))
            is LiveEvent.StreamersUpdate -> KeysCollector(repo, this).collect()
            is LiveEvent.LiveUpdate -> SeatsCollector(repo, this).collect()
            is LiveEvent.LivePermissionUpdate -> StreamStartCollector(repo, this).collect()
            is LiveEvent.LiveConfessionBannerUpdate -> StreamingEventCollectLambda(repo, this).invoke()
            is LiveEvent.PKInvitationReceived -> {
                repo.pkInvitationList.add(event)
                viewModel.pkViewModel.incrementInviteReceived()
            }
            is LiveEvent.PKScoresUpdate -> (playSession as? PkController)?.submitResponse(event.prileTecScoreResponse)
            is LiveEvent.PKBuffsUpdate -> (playSession as? PkController)?.loadBuffs()
            is LiveEvent.PKStreamersUpdate -> (playSession as? PkController)?.loadOpponentSeats()
            is LiveEvent.HatFightScoresUpdate -> (playSession as? HatController)?.refreshStreamerScores(event.streamerScores)
            is LiveEvent.Unsupported -> Unit
        }
    }

    /**
     * Each entry of liveStayCheckPoints is a delay in seconds from entering, all sharing one enter
     * time; each reports the stay once.
     */
    private fun scheduleStayChecks(liveUuid: String) {
        cancelStayChecks()
        val checkPoints = ServiceConfigStore.constant.liveStayCheckPoints
        val enterTime = System.currentTimeMillis()
        checkPoints.forEach { seconds ->
            stayCheckJobs.add(UiScope.launch { DelayedLiveApiCall(seconds * 1000L, liveUuid, enterTime).invoke() })
        }
    }

    private fun cancelStayChecks() {
        stayCheckJobs.forEach { it.cancel() }
        stayCheckJobs.clear()
    }

    /**
     * Ends the streaming part: view model, socket, RTC room, play mode, background service. Every
     * step tolerates nothing running.
     */
    private fun stopStreaming() {
        playSession?.release()
        playSession = null
        streamingScope?.cancel()
        streamingScope = null
        streamingViewModel?.close()
        streamingViewModel = null
        socket?.stop()
        socket = null
        rtcManager.exitRoom(exitEngine = false)
        cancelStayChecks()
        UiScope.launch { StopStreamingLambda(this@LiveService).invoke() }
    }

    /** Drops everything of the live; the page is told separately. */
    private fun destroy() {
        stopStreaming()
        liveMode = LiveMode.IDLE
        liveScope?.cancel()
        liveScope = null
        liveViewModel?.close()
        liveViewModel = null
        repository = null
    }

    private suspend fun loadLiveRoom(repository: LiveManagerRepository, e: LiveEvent.LiveChatText) {
        repository.dispatchRoomMessage(e)
    }

    private suspend fun loadLiveState(
        repository: LiveManagerRepository,
        e: LiveEvent.LiveChatText,
    ) {
        repository.dispatchWorldMessage(e)
    }

    private suspend fun collectLiveFlow(repository: LiveManagerRepository) {
        // catch sits after flowOn, so it handles upstream errors raised on IO, but not errors
        // thrown inside collect.
        repository.observeLiveStatus()
            .flowOn(Dispatchers.IO)
            .catch { refreshLive() }.collect { refreshLive() }
    }

    private suspend fun registerLifecycleObserver(observer: LiveServiceObserver) {
        withContext(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
        }
    }

    private suspend fun destroyAndSendMessage(message: String?) {
        // destroyEvent is emitted before the toast. A null or empty message still destroys but
        // shows nothing.
        destroyEvent.emit(Unit)
        if (!message.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                ToastUtils.showMessage(message)
            }
        }
    }

    private suspend fun collectLiveState(repository: LiveManagerRepository) {
        repository.endLive()
            .flowOn(Dispatchers.IO)
            .catch { closeLive(true) }.collect { onLiveEnded() }
    }

    internal fun liveEndedCollector(repository: LiveManagerRepository) = FlowCollector<Unit> {
        // Tracking runs on every emission, before the ended check.
        LiveTracker.trackLiveEntrance(repository.liveComposite)
        if (repository.isLiveEnded()) {
            onLiveEnded()
        } else {
            showLive()
        }
    }

    private suspend fun streamingLoader(repository: LiveManagerRepository) {
        // Upstream fetch runs on IO; errors are logged and end the stream instead of throwing.
        repository.fetchLiveBanners()
            .flowOn(Dispatchers.IO)
            .catch { ConnectionEventErrorLogger(it) }
            .collect {
                streamingViewModel?.emitSessionBanner(it)
            }
    }
}
