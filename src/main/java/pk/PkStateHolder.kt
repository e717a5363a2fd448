/*
 * Keeps a live room's PK session state in coroutine flows; each setter launches its update on the
 * given scope, so changes land asynchronously. Some setters skip values equal to the current one,
 * which keeps the entry event for the "pk" stage from firing again. A collector started at
 * construction resyncs opponent seat streams whenever opponentSeats becomes non-null, using the
 * private seatList as its record of what was last synced. reset empties that list at once and
 * launches null emissions for the state.
 */
package pk

import app.lanravel.real.ui.live.service.LiveService
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.priletec.Buff
import app.priletec.ConnectionState
import app.priletec.PrileTecStageTime
import live.seat.model.Seat
import liveroom2.LiveStreamViewModel

class PkStateHolder(private val coroutineScope: CoroutineScope) {
    val opponentSeats: MutableStateFlow<String?> = MutableStateFlow(null)
    val scores: MutableStateFlow<Long?> = MutableStateFlow(null)

    // PK阶段变化通知
    val stageChanged: MutableStateFlow<String?> = MutableStateFlow(null)
    // 收到加入PK邀请
    val inviteReceived: MutableStateFlow<Int?> = MutableStateFlow(null)
    // 进入pk阶段时的事件
    val pkFirstEnterEvent: MutableSharedFlow<Unit> = MutableSharedFlow()
    // PK阶段时间更新通知
    val stageRestTimeUpdate = MutableStateFlow<PrileTecStageTime?>(null)
    // 道具BUFF飘屏
    val buffFloatingEvent = MutableSharedFlow<Buff.RemotePkBuff>()
    // 道具BUFF的剩余时间更新通知
    val buffRestTimeUpdate = MutableStateFlow<Buff?>(null)
    // 显示PK结果
    val resultDisplay: MutableStateFlow<Unit?> = MutableStateFlow(null)

    // 转发RTC状态
    val forwardRtcSessionState: MutableStateFlow<ConnectionState?> = MutableStateFlow(null)
    /**
     * Synchronized because reset clears it on the caller's thread while the collector launched in
     * init may be passing it to syncSeatStreams on the scope.
     */
    private val seatList = Collections.synchronizedList<Seat.UserSeat>(mutableListOf())

    init {
        coroutineScope.launch {
            // A StateFlow delivers its current value first, so the initial null and any reset to
            // null are skipped here rather than synced.
            opponentSeats.collect { opponentSeats ->
                if (opponentSeats == null) {
                    return@collect
                }
                // Inside apply, this.opponentSeats is the repository's seats, not the emitted
                // string, which only triggers the sync; with no streaming or PK repository the
                // change is dropped.
                LiveService.instance.streamingRepository?.pkRepository?.apply {
                    LiveStreamViewModel.Companion.syncSeatStreams(
                        this.opponentSeats,
                        seatList,
                        false,
                        null
                    )
                }
            }
        }
    }

    // 道具BUFF飘屏
    fun emitBuffFloatingEvent(buff: Buff.RemotePkBuff) {
        // The shared flow has no replay, so a float emitted with no collector is lost, and emit
        // may suspend while collectors run.
        coroutineScope.launch {
            buffFloatingEvent.emit(buff)
        }
    }

    // 道具BUFF的剩余时间更新通知
    fun emitBuffRestTimeUpdate(buff: Buff?) {
        coroutineScope.launch {
            buffRestTimeUpdate.emit(buff)
        }
    }

    fun updateForwardRtcSession(rtcSessionState: ConnectionState?) {
        coroutineScope.launch {
            // Compared inside the launch, so the check sees the value as of when this coroutine
            // runs.
            if (rtcSessionState != forwardRtcSessionState.value) {
                forwardRtcSessionState.emit(rtcSessionState)
            }
        }
    }

    // 清除收到的PK邀请
    fun clearInviteReceived() {
        coroutineScope.launch {
            inviteReceived.emit(null)
        }
    }

    fun incrementInviteReceived() {
        coroutineScope.launch {
            // A null count means no invites, so the first invite yields 0 + 1 = 1.
            val old = inviteReceived.value ?: 0
            inviteReceived.emit(old + 1)
        }
    }

    /**
     * The room's seats changed: the room's seat streams are synced, with the PK forward session,
     * against [lastStreamSeats], the seats the room last synced (the list is updated in place).
     */
    fun updateCurrentSeatList(lastStreamSeats: MutableList<Seat.UserSeat>) {
        // Unlike the init collector, this sync passes true and the PK forward session instead of
        // false and null.
        val repository = LiveService.instance.streamingRepository ?: return
        LiveStreamViewModel.syncSeatStreams(
            repository.currentSeats,
            lastStreamSeats,
            true,
            repository.pkRepository?.forwardRtcSession
        )
    }

    fun updateOpponentSeats(opponentSeats: String?) {
        coroutineScope.launch {
            if (opponentSeats != this@PkStateHolder.opponentSeats.value) {
                this@PkStateHolder.opponentSeats.emit(opponentSeats)
            }
        }
    }

    /**
     * The flow only holds Unit or null, so a second call without clearResultDisplay in between
     * leaves it unchanged and does not notify collectors again.
     */
    fun emitResultDisplay() {
        coroutineScope.launch {
            resultDisplay.emit(Unit)
        }
    }

    fun clearResultDisplay() {
        coroutineScope.launch {
            resultDisplay.emit(null)
        }
    }

    fun updateScores(scores: Long) {
        coroutineScope.launch {
            if (scores != this@PkStateHolder.scores.value) {
                this@PkStateHolder.scores.emit(scores)
            }
        }
    }

    fun updateStageChanged(stage: String) {
        coroutineScope.launch {
            if (stage != stageChanged.value) {
                stageChanged.emit(stage)
                // Because a repeated "pk" is filtered above, this fires only on entering the
                // stage; after reset nulls the stage, a new "pk" fires it again.
                if (stage == "pk") {
                    pkFirstEnterEvent.emit(Unit)
                }
            }
        }
    }

    fun emitStageRestTimeUpdate(stage: PrileTecStageTime) {
        coroutineScope.launch {
            stageRestTimeUpdate.emit(stage)
        }
    }

    // 重置PK状态
    fun reset() {
        // Cleared synchronously, before any of the null emissions below have run.
        seatList.clear()
        coroutineScope.launch {
            opponentSeats.emit(null)
        }
        coroutineScope.launch {
            forwardRtcSessionState.emit(null)
        }
        coroutineScope.launch {
            stageChanged.emit(null)
        }
        coroutineScope.launch {
            stageRestTimeUpdate.emit(null)
        }
        coroutineScope.launch {
            buffRestTimeUpdate.emit(null)
        }
        coroutineScope.launch {
            scores.emit(null)
        }
        clearInviteReceived()
        clearResultDisplay()
    }
}
