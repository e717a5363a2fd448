/*
 * Builds a plain-text debug report for the current live room and shows it. The report covers the
 * room name and id, then each user-occupied seat with its stream ban, role and local and remote
 * mic state. It ends with the device user agent, the current time and RtcAudioController's local
 * mic log. The same text is copied to the clipboard and confirmed with a toast. Everything is
 * gathered once in onViewCreated, and the dialog closes itself when there is no streaming
 * repository.
 */
package app.solvivex

import android.os.Bundle
import android.view.View
import app.decor.UserProfile
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog.DialogConfig
import app.rtc.RtcAudioController
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.ui.live.service.LiveService
import app.util.AppUtils
import app.util.ToastUtils
import app.util3.formatDate
import device.info.UserAgentBuilder
import java.util.Date
import app.lanravel.binding.TextItemBinding
import live.seat.model.Seat

class LiveDebugInfoDialog : BaseDialogPage(R.layout.dialog_live_debug_info) {
    private val binding by viewBinding(TextItemBinding::bind)
    override fun createBuilder(): DialogConfig {
        return DialogConfig.DialogConfigBuilder()
            .build()
    }

    /**
     * Only the signed-in user's own seat has a known local mic state. Any other seat, no signed-in
     * user, or a null mute flag (no audio state) returns "Unknown".
     */
    private fun formatLocalMicState(
        seatUser: UserProfile,
        currentUser: UserProfile?,
        localDisableMic: Boolean?
    ): String {
        if (currentUser == null || currentUser.uuid != seatUser.uuid) {
            return "Unknown"
        }
        return when (localDisableMic) {
            true -> "闭麦"
            false -> "开麦"
            else -> "Unknown"
        }
    }

    private fun formatRemoteMicState(
        seatUser: UserProfile,
        currentUser: UserProfile?,
        remoteDisableMicUsers: Set<String>?
    ): String {
        // Membership is checked by profile uuid, not by the rtcUserId printed in the report. For
        // example, a set {"a"} and a seat uuid "b" give false, so the unmuted label is returned.
        val remoteDisableMic = remoteDisableMicUsers?.contains(seatUser.uuid)
        // The signed-in user's own seat always reads "Local", whatever the remote set holds,
        // because its state is reported by formatLocalMicState.
        if (currentUser != null && seatUser.uuid == currentUser.uuid) return "Local"
        return when (remoteDisableMic) {
            true -> "闭麦"
            false -> "开麦"
            else -> "Unknown"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val streamingRepository = LiveService.instance.streamingRepository
        if (streamingRepository == null) {
            dismiss()
            return
        }
        // The same session is used both to find the audio state and to pick this room's remotely
        // muted users.
        val rtcInfo = LiveService.instance.rtcSession()
        val rtcAudioState = RtcAudioController.getRepositoryForSession(rtcInfo)
        val liveComposite = streamingRepository.liveComposite
        val currentUser = UserSession.getInstance().currentUser
        val currentSeats = streamingRepository.currentSeats
        val localDisableMic = rtcAudioState?.localMicMute
        // Without audio state the set stays null, so every other seat reads "Unknown".
        val remoteDisableMicUsers = rtcAudioState?.remoteMuteUserStore?.getRoomUsers(rtcInfo)
        val sb = StringBuilder();
        sb
            .append("room_name: ").append(liveComposite.room.name)
            .appendLine()
            .append("room_id: ").append(liveComposite.live.uuid).appendLine()
        // Only Seat.UserSeat entries are listed, so empty or other seat kinds are skipped.
        // Numbering is 1-based, so position 0 prints "streamer1".
        currentSeats.filterIsInstance<Seat.UserSeat>().forEach { seat ->
            val seatUser = seat.roleUser.user
            // "baned" is the negation of allowStream, so it prints true when the seat may not
            // stream.
            sb
                .append("streamer").append(seat.position + 1).appendLine()
                .append("\t").append("name: ").append(seatUser.name).appendLine()
                .append("\t").append("id: ").append(seat.rtcUserId).appendLine()
                .append("\t").append("baned: ").append(!seat.allowStream).appendLine()
                .append("\t").append("roomRole: ").append(seat.roleUser.roomRole).appendLine()
                .append("\t").append("local_mic: ")
                .append(formatLocalMicState(seatUser, currentUser, localDisableMic)).appendLine()
                .append("\t").append("remote_mic: ")
                .append(formatRemoteMicState(seatUser, currentUser, remoteDisableMicUsers?.toSet()))
                .appendLine()
        }
        // The audio_states header has no trailing newline. Each log entry starts a new
        // tab-indented line, so the report does not end with a blank line.
        sb
            .append("device_ua: ").append(UserAgentBuilder.getInstance().userAgent).appendLine()
            .append("current_time: ").append(Date().formatDate("yyyy-MM-dd HH:mm:ss")).appendLine()
            .append("audio_states:")
        for (log in RtcAudioController.localMicLogs) {
            sb.appendLine().append("\t").append(log)
        }
        val message = sb.toString()
        binding.textView.text = message
        // The report is copied on every open, replacing whatever the clipboard held.
        AppUtils.copyToClipboard(requireContext(), message)
        ToastUtils.showMessage("调试信息已复制到剪切板")
    }

    companion object {
        fun create(): LiveDebugInfoDialog {
            return LiveDebugInfoDialog()
        }
    }
}
