/*
 * Wraps one seat update as a string key plus untyped data, the form in which LiveSeatAdapter
 * passes partial updates to its rows. The factory functions fix which data type goes with each
 * key, and the adapter casts data back according to that key, so the two must stay in step.
 * Equality and hashing are by value over both fields.
 */
package live.payload

import live.seat.model.Seat
import app.decor.UserProfile
import app.decor.DecorationWidget
import app.rtc.RtcUserVolume

class LiveSeatPayload(
    val payload: String,
    val data: Any,
) {

    companion object Factory {

        /**
         * Keys are matched by string equality in the adapter's when, so each key must stay
         * distinct or two kinds of update would reach the same holder method.
         */
        const val PAYLOAD_REMOTE_VOLUME_CHANGED = "payload_remote_volume_changed"

        const val PAYLOAD_PLAYER_STATE_CHANGED = "payload_player_state_changed"

        const val PAYLOAD_LOCAL_MIC_MUTE = "payload_local_mic_mute"

        const val PAYLOAD_LOCAL_SOUND_WAVE_CHANGED = "payload_local_sound_wave_changed"

        const val PAYLOAD_REMOTE_MIC_MUTE_USERS = "payload_remote_mic_mute_users"

        const val PAYLOAD_SOUND_WAVE_REMOTE = "payload_sound_wave_remote"

        const val PAYLOAD_LOCAL_VOLUME_CHANGED = "payload_local_volume_changed"

        const val PAYLOAD_WELCOME_EFFECT = "payload_welcome_effect"

        const val PAYLOAD_SCORE_CHANGED = "payload_score_changed"

        const val PAYLOAD_SEAT_FLY_MIC_EFFECT = "payload_seat_fly_mic_effect"

        /**
         * The data type here must match the cast for this key in LiveSeatAdapter, which is
         * Map<String, RtcUserVolume>.
         */
        fun remoteVolumes(volumeMap: Map<String, RtcUserVolume>): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_REMOTE_VOLUME_CHANGED, volumeMap)
        }

        fun localVolume(volume: RtcUserVolume): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_LOCAL_VOLUME_CHANGED, volume)
        }

        fun playerState(seatMap: Map<String, Seat.UserSeat>): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_PLAYER_STATE_CHANGED, seatMap)
        }

        fun localMicMute(mute: Boolean): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_LOCAL_MIC_MUTE, mute)
        }

        fun localSoundWave(currentUser: UserProfile): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_LOCAL_SOUND_WAVE_CHANGED, currentUser)
        }

        fun remoteMicMuteUsers(disableUserUuids: Collection<String>): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_REMOTE_MIC_MUTE_USERS, disableUserUuids)
        }

        fun soundWaveRemote(animationAssetUrl: String): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_SOUND_WAVE_REMOTE, animationAssetUrl)
        }

        fun welcomeEffect(streamerUuids: List<String>): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_WELCOME_EFFECT, streamerUuids)
        }

        fun score(seatMap: Map<String, Seat.UserSeat>): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_SCORE_CHANGED, seatMap)
        }

        fun seatFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic): LiveSeatPayload {
            return LiveSeatPayload(PAYLOAD_SEAT_FLY_MIC_EFFECT, flyMicEffect)
        }
    }

    /**
     * data is compared with its own equals, so maps and lists compare by content: two
     * localMicMute(true) payloads are equal, while localMicMute(true) and localMicMute(false)
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveSeatPayload) return false
        if (payload != other.payload) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines both fields with the usual multiplier 31, which keeps hashCode consistent with
        // equals.
        var result = payload.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveStreamingSeatGamePayload(payload=$payload, data=$data)"
    }
}
