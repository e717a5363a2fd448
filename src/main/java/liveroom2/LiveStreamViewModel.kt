/*
 * Keeps a live room's shared UI state in StateFlows and SharedFlows, each updated by a method that
 * launches its write on one main-thread supervisor scope. A non-null, changed currentSeats key
 * drives the first init collector. It reads the streaming repository's seats, diffs them against
 * seatList to subscribe or unsubscribe remote RTC streams and to open or close the local publish
 * and forward streams, then refreshes the in-seat flag, the hat score observation and the mute
 * signals. The second collector hands the same seatList to pkViewModel. After close() the scope is
 * cancelled, so later launch-based updates never run their bodies.
 */
package liveroom2

import app.decor.DecorationWidget
import app.decor.UserProfile
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.hat.HatRepository
import live.seat.model.Seat
import app.util.ToastUtils
import banner.LiveSessionBanner
import app.richtext.LiveEvent
import colive.CoLiveInviteInfo
import live.LiveConfessionBanner
import websocket.WebSocketClient
import java.io.Closeable
import java.util.Collections
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.gift.model.BackpackItem
import live.gift.model.GiftSendModel
import live.model2.LiveComposite
import live.model2.computeRoomHash
import app.session.UserSession
import app.priletec.ConnectionState
import game.GameStateStore
import score.ScoreStateHolder
import recharge.FirstRechargeInfo
import pk.PkStateHolder
import app.rtc.RtcAudioController
import app.rtc.RtcEventFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

class LiveStreamViewModel : Closeable {
    /**
     * 主线程上的协程作用域，子任务失败互不影响
     */
    private val bindCurrentSeats = object : CoroutineScope {
        // Main.immediate runs a launched body in place when the caller is already on the main
        // thread, and posts it to the main thread otherwise, so every write below happens on the
        // main thread.
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    }

    /**
     * PKViewModel
     */
    val pkViewModel = PkStateHolder(bindCurrentSeats)

    /**
     * HatFightViewModel
     */
    val hatViewModel = ScoreStateHolder(bindCurrentSeats)

    /**
     * Gets the same scope as the other holders, so close() cancels whatever it launches there too.
     */
    val gameViewModel = GameStateStore(bindCurrentSeats)

    /**
     * Seat resync trigger, written by updateCurrentSeats and fetchUserInfo; both collectors ignore
     * null, and because StateFlow drops equal values, re-setting the same key does not resync.
     */
    val currentSeats = MutableStateFlow<String?>(null)
    /**
     * User seats from the last sync, including seats without stream permission; syncSeatStreams
     * rewrites it in place, RoomStateCollector reads it, and close() empties it.
     */
    private val seatList: MutableList<Seat.UserSeat> = Collections.synchronizedList(mutableListOf())
    /**
     * Stays null until the first seat sync; only setUserInSeat writes it.
     */
    val currentUserInSeat = MutableStateFlow<Boolean?>(null)

    var isUserInSeat = false
        private set

    /**
     * Holds the single running hat score collection, so a new repository replaces the old observer
     * instead of adding a second one.
     */
    private var hatScoresJob: Job? = null

    /**
     * 订阅
     */
    init {
        bindCurrentSeats.launch {
            currentSeats.collect { key ->
                if (key == null) return@collect
                // With no repository the key is dropped, and it is not retried until a different
                // key arrives.
                val repository = LiveService.instance.streamingRepository ?: return@collect
                // seatList is the baseline from the previous sync; passing true also makes this
                // call open or close the local publish and forward streams.
                syncSeatStreams(
                    repository.currentSeats,
                    seatList,
                    true,
                    repository.pkRepository?.forwardRtcSession
                )
                isUserInSeat = repository.isCurrentUserInSeat()
                setUserInSeat(isUserInSeat)
                // Every resync restarts hat score observation, which cancels the previous job
                // first.
                repository.hatRepository?.let { observeHatScores(it) }
                // Signals listeners to recheck remote mute state after each seat change.
                RtcEventFlows.remoteMuteUserChanged.emit(Unit)

                // 在座位上时同步本地麦克风的静音状态
                val rtcSession = LiveService.instance.rtcSession()
                if (repository.isCurrentUserInSeat() && rtcSession != null) {
                    val audioState = RtcAudioController.getRepositoryForSession(rtcSession)
                    // If no audio controller is found for the session, no local mic event is sent.
                    if (audioState != null) {
                        RtcEventFlows.localMicMuteChanged.emit(audioState.localMicMute)
                    }
                }
            }
        }
    }

    /**
     * webSocketStateChanged starts at Connected, so a first call with Connected emits nothing.
     */
    fun updateWebSocketState(state: WebSocketClient.State) {
        bindCurrentSeats.launch {
            if (state != webSocketStateChanged.value) {
                webSocketStateChanged.emit(state)
            }
        }
    }

    fun updateCurrentSeats(key: String) {
        bindCurrentSeats.launch {
            if (key != currentSeats.value) {
                currentSeats.emit(key)
            }
        }
    }

    /**
     * keyScores starts at null, so the first non-null key always emits.
     */
    fun updateKeyScores(key: String) {
        bindCurrentSeats.launch {
            if (key != keyScores.value) {
                keyScores.emit(key)
            }
        }
    }

    /**
     * Upstream work runs on IO while collection stays on the main thread; each change pushes
     * scoresCache.uniqueUuid into hatViewModel. An error is printed and ends this collection, and
     * it is not restarted until the next seat resync calls this again.
     */
    private fun observeHatScores(repository: HatRepository) {
        hatScoresJob?.cancel()
        hatScoresJob = bindCurrentSeats.launch {
            repository.observeScoreChanges()
                .flowOn(Dispatchers.IO)
                .catch { throwable -> throwable.printStackTrace() }
                .collect {
                    hatViewModel.updateScores(repository.scoresCache.uniqueUuid)
                }
        }
    }

    /**
     * Forwards each non-null key to RoomStateCollector, which hands seatList to pkViewModel.
     */
    init {
        // StateFlow collection never completes; it lives until the scope is cancelled
        bindCurrentSeats.launch {
            currentSeats.collect(RoomStateCollector(this@LiveStreamViewModel))
        }
    }

    /**
     * Writes only when the value differs, so collectors see one change per real transition.
     */
    private fun setUserInSeat(inSeat: Boolean) {
        bindCurrentSeats.launch {
            if (currentUserInSeat.value != inSeat) {
                currentUserInSeat.value = inSeat
            }
        }
    }

    /**
     * 更新直播间信息
     */
    val liveUpdate = MutableStateFlow<String?>(null)

    /**
     * 直播模式
     */
    val liveTypeModeChanged = MutableStateFlow<String?>(null)

    /**
     * 用户直播间，是否触发PK模式
     */
    val pkModeEnterEvent = MutableStateFlow<Boolean>(false)

    /**
     * hatFight模式进入事件
     */
    val hatFightModeEnterEvent = MutableStateFlow<Boolean>(false)

    /**
     * Written by updateKeyScores and fetchUserDetail.
     */
    val keyScores = MutableStateFlow<String?>(null)


    /**
     * Socket 状态改变
     */
    val webSocketStateChanged = MutableStateFlow<WebSocketClient.State>(WebSocketClient.State.Connected)

    /**
     * 直播权限更新
     */
    val livePermissionUpdate = MutableStateFlow<Boolean>(false)

    /**
     * 礼物面板高度
     */
    val giftPanelHeight = MutableStateFlow<Int>(-1)
    /**
     * 礼物显示偏移
     */
    val giftDisplayOffset = MutableStateFlow<Int>(0)
    /**
     * @ 某人事件
     */
    val liveCommentAtUserEvent = MutableSharedFlow<String>()

    /**
     * 礼物接收事件
     */
    val giftReceiveEvent = MutableSharedFlow<LiveEvent.Gift>()


    /**
     * 礼物盒接收事件
     */
    val giftBoxReceiveEvent = MutableSharedFlow<LiveEvent.GiftBox>()

    /**
     * 麦位飞麦事件
     */
    val liveSeatFlyMicEvent = MutableSharedFlow<DecorationWidget.FlyMic>()

/**
     * 连麦请求的新数量
     */
    val coLiveRequestNewCount =  MutableStateFlow<Int>(0)

    /**
     * 连麦邀请
     */
    val coLiveInvite = MutableStateFlow<CoLiveInviteInfo?>(null)

    /**
     * 警告事件
     */
    val waringAlertEvent = MutableSharedFlow<String>()

    /**
     * 用户进入直播间基础消息
     */
    val userArriveEvent = MutableSharedFlow<UserProfile>()

    /**
     * 荣耀嘉宾进入直播间
     */
    val honerGuestArriveEvent = MutableSharedFlow<List<String>>()

    /**
     * 打開禮物面板事件
     */
    val openGiftPanelEvent = MutableSharedFlow<String>()

    /**
     * 连续点击礼物事件
     */
    val continuousClickGift = MutableStateFlow<GiftSendModel?>(null)
    /**
     * 告白横幅
     */
    val confessionBanner = MutableStateFlow<LiveConfessionBanner?>(null)

    /**
     * Replaced wholesale by emitSessionBanner; null clears it.
     */
    val sessionBanner = MutableStateFlow<LiveSessionBanner?>(null)
    /**
     * 免费礼物变更事件
     */
    val freeGiftChanged = MutableStateFlow<String?>(null)
    /**
     * 首充信息
     */
    val firstRecharge = MutableStateFlow<FirstRechargeInfo?>(null)

    /**
     * 礼物任务更新事件
     */
    val ralmeNoUpdateEvent = MutableSharedFlow<Unit>()

    /**
     * Matches by userUuid rather than object equality. Used with removeAll, it drops every seat
     * whose user was already streaming.
     */
    private class SeatUuidMatcher(private val seats: List<Seat.UserSeat>) : Function1<Seat.UserSeat, Boolean> {
        override fun invoke(item: Seat.UserSeat): Boolean = seats.any { it.userUuid == item.userUuid }
    }

    /**
     * Also matches by userUuid. Used with removeAll, it keeps only previously streaming seats
     * whose user no longer appears among the streaming seats.
     */
    private class SeatUuidFinder(private val seats: List<Seat.UserSeat>) : Function1<Seat.UserSeat, Boolean> {
        override fun invoke(item: Seat.UserSeat): Boolean = seats.any { it.userUuid == item.userUuid }
    }

    /**
     * Lets the view model act as a FlowCollector for currentSeats without a lambda.
     */
    private class RoomStateCollector(private val viewModel: LiveStreamViewModel) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            value ?: return
            // Passes the list object itself, which later syncs keep changing in place.
            viewModel.pkViewModel.updateCurrentSeatList(viewModel.seatList)
        }
    }


    /**
     * #####################
     * public methods
     * #####################
     */

    fun handleLiveComposite(liveComposite: LiveComposite) {
        // liveUpdate is refreshed on every call, but the mode flags change only when type plus
        // playMode differs. For example, type "a" with playMode "pk" gives "apk": the pk flag
        // becomes true and the hat flag false. Any other playMode later clears both flags.
        bindCurrentSeats.launch {
            liveUpdate.value = liveComposite.computeRoomHash()
            val compKey = liveComposite.live.type + liveComposite.live.playMode
            if (compKey == liveTypeModeChanged.value) {
                return@launch
            } else {
                liveTypeModeChanged.value = compKey
                pkModeEnterEvent.value = liveComposite.live.playMode == "pk"
                hatFightModeEnterEvent.value = liveComposite.live.playMode == "hat_fight"
            }
        }
    }

    fun emitSessionBanner(data: LiveSessionBanner?) {
        bindCurrentSeats.launch {
            sessionBanner.value = data
        }
    }
    /**
     * Sets the invite to null so collectors hide it; emitCoLiveInvite sets a new one.
     */
    fun clearCoLiveInvite() {
        bindCurrentSeats.launch {
            coLiveInvite.value = null
        }
    }

    /**
     * grantLivePermission and revokeLivePermission are the only writers; the flag starts false.
     */
    fun revokeLivePermission() {
        bindCurrentSeats.launch {
            livePermissionUpdate.value = false
        }
    }

    fun grantLivePermission() {
        bindCurrentSeats.launch {
            livePermissionUpdate.value = true
        }
    }

    /**
     * The height starts at -1, so any first real height, including 0, is emitted.
     */
    fun setGiftPanelHeight(h: Int) {
        bindCurrentSeats.launch {
            if (giftPanelHeight.value != h) {
                giftPanelHeight.value = h
            }
        }
    }

    /**
     * The offset starts at 0, so a first call with 0 emits nothing.
     */
    fun setGiftDisplayOffset(offset: Int) {
        bindCurrentSeats.launch {
            if (giftDisplayOffset.value != offset) {
                giftDisplayOffset.value = offset
            }
        }
    }

    /**
     * Writes without comparing first; StateFlow still suppresses an equal state.
     */
    fun setWebSocketState(state: WebSocketClient.State) {
        bindCurrentSeats.launch {
            webSocketStateChanged.value = state
        }
    }


    /**
     * Only the gift's uniqueUuid is kept; a null gift clears it to null.
     */
    fun emitFreeGiftChanged(freeGift: BackpackItem.FreeGift?) {
        bindCurrentSeats.launch {
            freeGiftChanged.value = freeGift?.uniqueUuid
        }
    }

    fun emitCoLiveInvite(composite: CoLiveInviteInfo) {
        bindCurrentSeats.launch {
            coLiveInvite.value = composite
        }
    }

    fun emitConfessionBanner(banner: LiveConfessionBanner?) {
        bindCurrentSeats.launch {
            confessionBanner.value = banner
        }
    }

    fun emitFirstRecharge(data: FirstRechargeInfo?) {
        bindCurrentSeats.launch {
           firstRecharge.value = data
        }
    }

    /**
     * These SharedFlows have no replay or buffer, so emit suspends this coroutine until every
     * current collector takes the value, and a value sent with no collector is lost. Launching
     * keeps the caller from suspending.
     */
    fun emitWarningAlert(text: String) {
        bindCurrentSeats.launch {
            waringAlertEvent.emit(text)
        }
    }

    /**
     * Passes the uuid list unchanged to honerGuestArriveEvent.
     */
    fun emitAlvoVanArrive(relatedAlvoVanStreamerUuids: List<String>) {
        bindCurrentSeats.launch {
            honerGuestArriveEvent.emit(relatedAlvoVanStreamerUuids)
        }
    }

    fun emitUserArrive(user: UserProfile) {
        bindCurrentSeats.launch {
            userArriveEvent.emit(user)
        }
    }

    fun emitGiftReceive(gift: LiveEvent.Gift) {
        bindCurrentSeats.launch {
            giftReceiveEvent.emit(gift)
        }
    }
    fun emitGiftBoxReceive(box: LiveEvent.GiftBox) {
        bindCurrentSeats.launch {
            giftBoxReceiveEvent.emit(box)
        }
    }

    fun emitSeatFlyMic(flyMic: DecorationWidget.FlyMic) {
        bindCurrentSeats.launch {
            liveSeatFlyMicEvent.emit(flyMic)
        }
    }

    /**
     * Each increment runs on the main thread with no suspension point, so increments from several
     * threads land one at a time, interleaved with any reset.
     */
    fun incrementCoLiveRequestCount() {
        bindCurrentSeats.launch {
            coLiveRequestNewCount.value++
        }
    }

    fun resetCoLiveRequestCount() {
        bindCurrentSeats.launch {
            coLiveRequestNewCount.value = 0
        }
    }

    fun emitContinuousClickGift(gift: GiftSendModel?) {
        bindCurrentSeats.launch {
            continuousClickGift.value = gift
        }
    }

    fun emitRalmeNoUpdate() {
        bindCurrentSeats.launch {
            ralmeNoUpdateEvent.emit(Unit)
        }
    }

    /**
     * Only stores the uuid in keyScores; it does not skip equal values itself, but StateFlow drops
     * them.
     */
    fun fetchUserDetail(uniqueUuid: String) {
        bindCurrentSeats.launch {
            keyScores.value = uniqueUuid
        }
    }

    /**
     * A non-null, changed value triggers the full seat resync. Setting null and then the same key
     * again re-runs the sync, because the null breaks the equality.
     */
    fun fetchUserInfo(uniqueUuid: String?) {
        bindCurrentSeats.launch {
            currentSeats.value = uniqueUuid
        }
    }

    fun emitOpenGiftPanel(targetUserUuid: String) {
        bindCurrentSeats.launch {
            openGiftPanelEvent.emit(targetUserUuid)
        }
    }

    fun emitAtUserComment(userName: String) {
        bindCurrentSeats.launch {
            liveCommentAtUserEvent.emit(userName)
        }
    }

    /**
     * seatList is cleared before the scope is cancelled. Running coroutines stop at their next
     * suspension, and later launches never run their bodies.
     */
    override fun close() {
        seatList.clear()
        bindCurrentSeats.cancel()
    }

    companion object {
        /**
         * Shared by any caller with seat data; lastStreamSeats is both the previous state read
         * here and the output rewritten here.
         */
        fun syncSeatStreams(
            seats: List<Seat>,
            lastStreamSeats: MutableList<Seat.UserSeat>,
            processPublishStream: Boolean,
            forwardRtcSession: ConnectionState?
        ) {
            // With no logged-in user nothing happens, and lastStreamSeats keeps its old contents.
            val currentUid = UserSession.getInstance().currentUser?.uuid ?: return
            val list = seats.filterIsInstance<Seat.UserSeat>()
            val streamSeats = list.filter { it.allowStream }
            val oldStreamSeats = lastStreamSeats.filter { it.allowStream }
            val currentSeat = list.firstOrNull { it.userUuid == currentUid }
            val oldSeat = lastStreamSeats.firstOrNull { it.userUuid == currentUid }
            // Shows the mic-disabled toast when the user newly takes a seat without stream
            // permission, or when a seated user loses it. A seat that stays disabled stays silent.
            if (currentSeat != null) {
                if (oldSeat == null) {
                    if (!currentSeat.allowStream) {
                        ToastUtils.showResToast(R.string.live_mic_disabled_message)
                    }
                } else if (!currentSeat.allowStream && oldSeat.allowStream) {
                    ToastUtils.showResToast(R.string.live_mic_disabled_message)
                }
            }
            // These users were streaming before but are absent from the new streaming set; the own
            // seat is skipped because the user publishes it rather than subscribing to it.
            val removedSeats = ArrayList(oldStreamSeats)
            removedSeats.removeAll(SeatUuidFinder(streamSeats))
            for (seat in removedSeats) {
                if (seat.userUuid != currentUid) {
                    "RTC 取消订阅 ${seat.roleUser.user.name} ,${seat.rtcUserId}"
                    LiveService.instance.rtcManager().unsubscribeStream(seat.rtcUserId)
                }
            }
            // These users stream now but were not streaming before, so each remote one gets a
            // subscription.
            val newSeats = ArrayList(streamSeats)
            newSeats.removeAll(SeatUuidMatcher(oldStreamSeats))
            for (seat in newSeats) {
                if (seat.userUuid != currentUid) {
                    "RTC 新增订阅 ${seat.roleUser.user.name} ,${seat.rtcUserId}"
                    LiveService.instance.rtcManager().subscribeStream(seat.rtcUserId)
                }
            }
            // Stores every user seat, streaming or not. The same objects get their stream states
            // set below, so the next call reads those states as the old ones.
            lastStreamSeats.clear()
            lastStreamSeats.addAll(list)

            // With false, only remote subscriptions and the toast are handled.
            if (!processPublishStream) return
            // These hold the wanted state: publish when seated with permission, and forward only
            // when a forward session also exists.
            var publishOpen = currentSeat != null && currentSeat.allowStream
            var publishClose = !publishOpen
            var forwardOpen = currentSeat != null && currentSeat.allowStream && forwardRtcSession != null
            var forwardClose = !forwardOpen
            // An action already in effect is skipped and its state copied onto currentSeat. For
            // example, an old seat with permission and publishStreamState 1 that still has
            // permission gets state 1 and no toggle call.
            if (oldSeat != null) {
                val oldPublishOpen = oldSeat.publishStreamState == 1
                val oldPublishClose = oldSeat.publishStreamState == 0
                val oldForwardOpen = oldSeat.forwardStreamState == 1
                val oldForwardClose = oldSeat.forwardStreamState == 0
                if (oldSeat.allowStream) {
                    if (publishOpen && oldPublishOpen) {
                        currentSeat?.publishStreamState = 1
                        publishOpen = false
                    } else if (publishClose && oldPublishClose) {
                        currentSeat?.publishStreamState = 0
                        publishClose = false
                    }
                    if (forwardOpen && oldForwardOpen) {
                        currentSeat?.forwardStreamState = 1
                        forwardOpen = false
                    } else if (forwardClose && oldForwardClose) {
                        currentSeat?.forwardStreamState = 0
                        forwardClose = false
                    }
                } else {
                    if (publishClose && oldPublishClose) {
                        currentSeat?.publishStreamState = 0
                        publishClose = false
                    }
                    if (forwardClose && oldForwardClose) {
                        currentSeat?.forwardStreamState = 0
                        forwardClose = false
                    }
                }
            } else {
                // A user not seated before has nothing to close, so arriving without permission
                // makes no close call.
                publishClose = false
                forwardClose = false
            }
            if (publishOpen) {
                // The state becomes 1 only on success; otherwise the next sync sees a state other
                // than 1 and tries again.
                if (LiveService.instance.rtcManager().togglePublishStream(true, true)) {
                    currentSeat?.publishStreamState = 1
                }
            } else if (publishClose) {
                LiveService.instance.rtcManager().togglePublishStream(false)
                currentSeat?.publishStreamState = 0
            }
            if (forwardOpen) {
                // Forwarding is attempted only for a ConnectionState.Connection session, and the
                // state becomes 1 only when forwardStreamToRoom returns true.
                if (forwardRtcSession is ConnectionState.Connection && LiveService.instance.rtcManager().forwardStreamToRoom(forwardRtcSession.rtcRoomUuid, forwardRtcSession.rtcToken)) {
                    currentSeat?.forwardStreamState = 1
                }
                // pkViewModel is told about the session whether or not forwarding started, reached
                // through LiveService's streamingViewModel, which may be null.
                LiveService.instance.streamingViewModel?.pkViewModel?.updateForwardRtcSession(forwardRtcSession)
            } else if (forwardClose) {
                // Closing is treated as done at once: the state becomes 0 without checking a
                // result.
                LiveService.instance.rtcManager().stopForwardStream()
                currentSeat?.forwardStreamState = 0
                LiveService.instance.streamingViewModel?.pkViewModel?.updateForwardRtcSession(forwardRtcSession)
            }
        }
    }
}
