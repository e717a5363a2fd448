package liveroom2

import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.live.service.hat.HatRepository
import live.seat.model.Seat
import websocket.WebSocketClient
import app.rtc.RtcAudioController
import app.rtc.RtcEventFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LiveStreamViewModel {

    /**
     * 主线程上的协程作用域，子任务失败互不影响
     */
    private val scope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    }

    val keyScores = MutableStateFlow<String?>(null)

    val currentSeats = MutableStateFlow<String?>(null)

    val webSocketStateChanged = MutableStateFlow<WebSocketClient.State?>(null)

    val hatViewModel: HatViewModel = HatViewModel.getInstance()

    var isUserInSeat = false
        private set

    private val seatMembers = mutableListOf<Seat.Member>()

    /**
     * 订阅
     */
    init {
        scope.launch {
            // The key itself is unused. Each new non-null key re-reads the repository. The initial
            // null is skipped.
            currentSeats.collect { key ->
                if (key == null) return@collect
                // Without a repository nothing syncs, and isUserInSeat keeps its previous value.
                val repository = LiveService.getInstance().streamingRepository ?: return@collect
                syncSeatMembers(
                    repository.currentSeats,
                    seatMembers,
                    true,
                    repository.pkRepository?.forwardRtcSession
                )
                isUserInSeat = repository.isCurrentUserInSeat
                if (repository.isInHatPlayMode) {
                    observeHatScores(repository.hatRepository)
                }
                // This is emitted after the member list and seat flag are updated, so listeners
                // read the new state.
                RtcEventFlows.remoteMuteUserChanged.emit(Unit)

                // 在座位上时同步本地麦克风的静音状态
                val rtcSession = LiveService.getInstance().currentRtcSession()
                if (repository.isCurrentUserInSeat && rtcSession != null) {
                    val audioState = RtcAudioController.findAudioState(rtcSession)
                    if (audioState != null) {
                        RtcEventFlows.localMicMuteChanged.emit(audioState.localMicMute)
                    }
                }
            }
        }
    }

    fun updateWebSocketState(state: WebSocketClient.State) {
        scope.launch {
            if (state != webSocketStateChanged.value) {
                webSocketStateChanged.emit(state)
            }
        }
    }

    fun updateCurrentSeats(key: String) {
        scope.launch {
            // Reading and emitting both run on the main dispatcher. StateFlow also drops equal
            // values.
            if (key != currentSeats.value) {
                currentSeats.emit(key)
            }
        }
    }

    fun updateKeyScores(key: String) {
        scope.launch {
            if (key != keyScores.value) {
                keyScores.emit(key)
            }
        }
    }

    private fun observeHatScores(repository: HatRepository) {
        scope.launch {
            repository.observeScoreChanges()
                .flowOn(Dispatchers.IO)
                .catch { throwable -> throwable.printStackTrace() }
                .collect {
                    // The emitted value is ignored, and scores are reloaded by the cache's
                    // uniqueUuid.
                    hatViewModel.refreshScores(repository.scoresCache.uniqueUuid)
                }
        }
    }

    companion object {

        /**
         * 按用户 uuid 对比座位上的成员，更新成员列表
         */
        fun syncSeatMembers(
            seats: List<Seat>,
            members: MutableList<Seat.Member>,
            notify: Boolean,
            forwardRtcSession: Any?
        ) {
            // Only Member seats count and users match by uuid. Example: members [A, B] with seats
            // [B, C] become [B, C]. Kept members stay in their order and newcomers append in seat
            // order.
            val current = seats.filterIsInstance<Seat.Member>()
            // 去掉已经离开座位的成员
            members.retainAll { member ->
                current.indexOfFirst { it.roleUser.user.uuid == member.roleUser.user.uuid } != -1
            }
            // 补上新上座的成员
            val joined = current.toMutableList()
            joined.removeAll { member ->
                members.indexOfFirst { it.roleUser.user.uuid == member.roleUser.user.uuid } != -1
            }
            members.addAll(joined)
        }
    }
}
