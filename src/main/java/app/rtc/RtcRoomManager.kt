/*
 * Manages one RTC room at a time. enterRoom leaves any current room, records the session, gets the
 * engine from RtcAudioController and joins. exitRoom tears the room down and can also release the
 * engine. The room, session and reporting job are shared state: leaving stops the mic and music,
 * clears the room's remote-mute entries, detaches the handler, and sends a final duration report.
 * While a room is joined, a ten-minute loop reports live duration. RoomEventHandler turns room
 * callbacks into remote-mute entries, exits, and RtcError events on RtcEventFlows.rtcError.
 */
package app.rtc

import analytics.EventTimer
import android.Manifest
import app.bitmap.flow.TimerFlows
import app.support.PermissionChecker
import app.lanravel.real.App
import app.lanravel.real.R
import app.util.ToastUtils
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.data.ForwardStreamInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MediaStreamType
import com.ss.bytertc.engine.type.StreamRemoveReason
import coroutine.UiScope
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import track.LiveTracker

class RtcRoomManager {

    companion object

    /**
     * Session of the room last entered. It is set before joining, read by leave, reporting and
     * publish calls, and not cleared when the room is left.
     */
    private var session: RtcInfo? = null
    /**
     * Current room. It is null when not joined or when the engine returned no room, and isRunning
     * depends on it.
     */
    private var room: RTCRoom? = null
    /**
     * Periodic reporting loop, started on join and cancelled by stopTracking.
     */
    private var job: Job? = null

    /**
     * 进入房间
     */
    fun enterRoom(session: RtcInfo, allowStream: Boolean) {
        // Entering the same room id again does nothing, even if allowStream differs from the first
        // call.
        if (room?.roomId == session.rtcRoomId) {
            return
        }
        val lastRoom = room?.roomId
        val newRoom = session.rtcRoomId
        KLog.kLog { "enter lastRoom.roomId = $lastRoom  newRoom = $newRoom  " }
        // Leaving runs before session is replaced, so the old room's mute entries and its final
        // duration report use the old session.
        room?.let { leaveRtcRoom(it) }

        RtcAudioController.instance.stopRoomAudio() // 进入房间之前，停止之前的房间所有音效。

        this.session = session
        RtcAudioController.instance.setRoomManager(this)
        val rtcEngine = RtcAudioController.instance.acquireRtcVideo(session)
        joinRoom(rtcEngine, session, allowStream)
    }

    /**
     * 开始跨房推流
     */
    fun forwardStreamToRoom(roomId: String, token: String): Boolean {
        KLog.kLog { "forwardStreamStart 跨房推流 roomId = $roomId" }

        // Returns true only when a room exists and the SDK call returns 0. With no room, the null
        // result is not equal to 0, so the method returns false.
        return room?.startForwardStreamToRooms(
            Collections.singletonList(
                ForwardStreamInfo(
                    roomId,
                    token,
                )
            )
        ) == 0
    }

    /**
     * 停止跨房推流
     */
    fun stopForwardStream() {
        room?.stopForwardStreamToRooms()
    }

    /**
     * 离开房间
     * @param exitEngine Boolean 是否退出引擎
     */
    fun exitRoom(exitEngine: Boolean) {
        // With no room, this only releases the engine, and only when exitEngine is true.
        room?.run {
            leaveRtcRoom(this)
        }
        if (exitEngine) {
            RtcAudioController.instance.release()
        }
    }

    private fun leaveRtcRoom(
        room: RTCRoom
    ) {
        val rtcRoomId = session?.rtcRoomId
        KLog.kLog { "leaveRoom rtcRoomId = $rtcRoomId" }

        RtcAudioController.instance.run {
            stopMic(session, true)
            stopMusic(session)
            setRoomManager(null)
            getRepositoryForSession(session)?.run {
                // The room id is removed from the remote-mute store only when it is non-empty.
                if (!rtcRoomId.isNullOrEmpty()) {
                    remoteMuteUserStore.removeRoom(rtcRoomId)
                }
            }
        }

        room.apply {
            // The handler is detached before the room is left and destroyed, so RoomEventHandler
            // is no longer registered on it during teardown.
            setRTCRoomEventHandler(null)
            leaveRoom()
            destroy()
        }
        // Reports the last partial interval while session still points at this room. room is
        // cleared afterwards, so isRunning turns false.
        stopTracking()
        this.room = null
    }

    private fun joinRoom(
        rtcEngine: RTCVideo,
        rtcRoomInfo: RtcInfo,
        allowStream: Boolean,
    ) {
        // Both lookups throw IllegalArgumentException when their value is missing, before any room
        // is created.
        val coreScope = RtcAudioController.instance.scope ?: throw IllegalArgumentException("Required value was null.")
        val repository = RtcAudioController.instance.getRepositoryForSession(rtcRoomInfo)
            ?: throw IllegalArgumentException("Required value was null.")

        val room = rtcEngine.createRTCRoom(rtcRoomInfo.rtcRoomId)
        // room is assigned even when the engine returns null, so a failed creation leaves the
        // manager not running while session stays set.
        this.room = room
        if (room == null) {
            return
        }

        KLog.kLog { "prepareRoom rtcRoomId = ${rtcRoomInfo.rtcRoomId}" }

        room.setRTCRoomEventHandler(
            RoomEventHandler(this, rtcRoomInfo, repository, coreScope)
        )

        // allowStream decides the mic state here and the user visibility below, both before the
        // join request.
        if (allowStream) {
            RtcAudioController.instance.startMic(rtcRoomInfo, withRoom = true)
        } else {
            RtcAudioController.instance.stopMic(rtcRoomInfo)
        }

        val roomConfig = RTCRoomConfig(
            ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, true, false, false
        )

        room.setUserVisibility(allowStream)

        room.joinRoom(
            rtcRoomInfo.rtcToken,
            UserInfo(rtcRoomInfo.rtcUserId, null),
            roomConfig
        )

        // The reporting loop starts right after the join request, not on a join-success callback.
        startTrackingLoop()
    }



    // 是否正在房间中。
    fun isRunning(): Boolean {
        return room != null
    }



    /************************************** 上报开始 **************************************/

    private var trackTimer = EventTimer()

    /**
     * 开启定时上报
     */
    private fun startTrackingLoop() {
        // Cancelling first keeps at most one loop per manager. Re-entering a room restarts the
        // timer from zero.
        job?.cancel()
        job = UiScope.launch {
            trackTimer.reset()
            // The first tick comes after 600000 ms (ten minutes), then one every ten minutes. Each
            // report covers the time since the last reset: for a join at t=0, reports arrive at 10
            // and 20 minutes. An upstream error only resets the timer. The flow then completes,
            // and no more periodic reports are sent until the loop is restarted.
            TimerFlows.periodicFlow(initialDelay = 600000L, period = 600000L)
                .flowOn(Dispatchers.IO)
                .catch { trackTimer.reset() }
                .collect {
                    reportLiveSession(session, trackTimer)
                    trackTimer.reset()
                }
        }
    }

    /**
     * 停止定时上报
     */
    private fun stopTracking() {
        job?.cancel()
        job = null
        trackTimer.elapsed()
        // Sends the final partial interval, then resets so the next room starts from zero.
        reportLiveSession(session, trackTimer)
        trackTimer.reset()
    }

    /**
     * 上报
     * @param rtcSession RtcInfo
     */
    private fun reportLiveSession(rtcSession: RtcInfo?, trackTimer: EventTimer) {
        // Only RtcInfo.Live sessions are reported. Null and other session kinds are ignored.
        when (rtcSession) {
            is RtcInfo.Live -> LiveTracker.trackLiveDuration(
                rtcSession.liveUuid, rtcSession.roomUuid, rtcSession.liveHostUuid, trackTimer.elapsed()
            )
            else -> {}
        }
    }

    /************************************** 上报结束 **************************************/






    /**
     * 订阅流
     * @param userId String
     */
    fun subscribeStream(userId: String) {
        KLog.kLog { "streamSubscribe 订阅流 $userId" }
        // Only the audio stream type is subscribed, and nothing happens without a room.
        room?.subscribeStream(userId, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * 取消订阅流
     * @param userId String
     */
    fun unsubscribeStream(userId: String) {
        KLog.kLog { "streamUnsubscribe 取消订阅流 $userId" }
        room?.unsubscribeStream(userId, MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
    }

    /**
     * 上下麦
     * @param enable Boolean 上麦还是下麦
     * @param usingDesireAudioRecord Boolean 是否需要考虑当前用户的面麦克风状态
     * @return Boolean 是否成功上下麦
     */
    fun togglePublishStream(enable: Boolean, usingDesireAudioRecord: Boolean = false): Boolean {
        // Returns false with no side effects when there is no room or no repository for the
        // session.
        room ?: return false
        val repository = RtcAudioController.instance.getRepositoryForSession(session) ?: return false
        return if (enable) {
            // Without RECORD_AUDIO permission, enabling fails before the user is made visible.
            if (!PermissionChecker.hasPermission(App.context, Manifest.permission.RECORD_AUDIO)) {
                return false
            }
            room?.setUserVisibility(true)
            val status = room?.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
            KLog.kLog { "togglePublishStream 开启推流 status=$status  usingDesireAudioRecord = $usingDesireAudioRecord" }

            // If the caller asks to honour the stored mic preference and the user muted locally,
            // the stream is still published but music is paused and the mic stopped. Otherwise,
            // music follows its stored desired-play flag and the mic is started. In both cases the
            // result follows the publish status.
            if (usingDesireAudioRecord && repository.localMicDesireMute == true) {
                RtcAudioController.instance.pauseMusic(session, withRoom = false)
                RtcAudioController.instance.stopMic(session)
            } else {
                // 音乐
                if (repository.musicDesirePlay) {
                    RtcAudioController.instance.resumeMusic(session, withRoom = false)
                } else {
                    RtcAudioController.instance.pauseMusic(session, withRoom = false)
                }
                RtcAudioController.instance.startMic(session)
            }
            // Success means publishStream returned 0.
            status == 0
        } else {
            // Disabling pauses music and stops the mic before hiding and unpublishing, and always
            // returns true.
            RtcAudioController.instance.pauseMusic(session, withRoom = false)
            RtcAudioController.instance.stopMic(session)
            room?.setUserVisibility(false)
            room?.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
            true
        }
    }












    /**
     * Room callback handler bound to one session. It records remote-mute users in that session's
     * repository and runs exits through coreScope.
     */
    internal class RoomEventHandler(
        val roomManager: RtcRoomManager,
        val roomSession: RtcInfo,
        val repository: RtcAudioState,
        val coreScope: RtcAudioController.CoreScope,
    ) : IRTCRoomEventHandler() {

        override fun onAudioStreamBanned(uid: String, banned: Boolean) {
            KLog.kLog { "RoomEventHandler onAudioStreamBanned uid = $uid ， banned = $banned" }
            // Only bans are recorded. An unban does not remove the user here.
            if (banned) {
                repository.remoteMuteUserStore.addUser(roomSession.rtcRoomId, uid)
            }
        }

        override fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String?) {
            // State 0 is ignored, and so are events for any room other than this session's.
            if (state == 0) {
                return
            }
            if (roomSession.rtcRoomId != roomId) {
                return
            }
            val liveUuid = roomSession.liveUuid
            KLog.kLog { "RoomEventHandler onRoomStateChanged state = $state , roomId = $roomId  uid = $uid , liveUuid = $liveUuid" }

            // 加入失败或被移出房间：退出房间并发送错误；房间解散单独处理；其余状态只提示。
            when (state) {
                -1018, -1010, -1009, -1014, -1000, -1012, -1025, -1026, -1004, -1006, -1084, -1001 -> {
                    // These codes exit the room without releasing the engine and emit RoomError.
                    // Three of them map to a localized reason string; the others give a null
                    // reason.
                    val reason: String? = when (state) {
                        -1026 -> App.context.getString(R.string.live_rtc_error_user_forbidden)
                        -1025 -> App.context.getString(R.string.live_rtc_error_room_forbidden)
                        -1006 -> App.context.getString(R.string.live_rtc_error_kicked_out)
                        else -> null
                    }
                    // Exit and emit run in order inside one coroutine, so the room is already left
                    // when the error is emitted.
                    coreScope.launch {
                        roomManager.exitRoom(exitEngine = false)
                        RtcEventFlows.rtcError.emit(RtcError.RoomError(liveUuid, reason))
                    }
                }

                -1011 -> {
                    // This code also exits without releasing the engine, but emits RoomDismiss
                    // instead of RoomError.
                    coreScope.launch {
                        roomManager.exitRoom(exitEngine = false)
                        RtcEventFlows.rtcError.emit(RtcError.RoomDismiss(liveUuid))
                    }
                }
                else -> {
                    // Any other nonzero state only shows a toast with the raw code.
                    coreScope.launch {
                        ToastUtils.instance.showMessage("Room Warning (RS $state)")
                    }
                }
            }
        }

        override fun onStreamStateChanged(roomId: String, uid: String, state: Int, extraInfo: String?) {
            KLog.kLog { "RoomEventHandler onStreamStateChanged state = $state, roomId = $roomId , uid = $uid" }
        }

        override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
            val uid = userInfo.uid
            KLog.kLog { "RoomEventHandler onUserJoined uid = $uid" }
        }

        override fun onUserLeave(uid: String, reason: Int) {
            KLog.kLog { "RoomEventHandler onUserLeave uid = $uid" }
            // A user who leaves is recorded in the remote-mute store for this room, the same way
            // as an unpublish.
            repository.remoteMuteUserStore.addUser(roomSession.rtcRoomId, uid)
        }

        override fun onUserPublishStream(uid: String, type: MediaStreamType) {
            KLog.kLog { "RoomEventHandler onUserPublishStream uid = $uid" }
        }

        override fun onUserUnpublishStream(uid: String, type: MediaStreamType, reason: StreamRemoveReason) {
            KLog.kLog { "RoomEventHandler onUserUnpublishStream uid = $uid" }
            repository.remoteMuteUserStore.addUser(roomSession.rtcRoomId, uid)
        }

    }
}
