/*
 * Drives a list of seat items in which most updates are broadcast to every row as typed payloads
 * instead of as full rebinds. Each update method wraps its data in a LiveSeatPayload and notifies
 * the whole range from 0 to itemCount. onBindViewHolder unpacks the payloads and routes each one
 * to a single SeatViewHolder setter, leaving it to the holder to decide whether the data concerns
 * its seat. Full binds happen only when no LiveSeatPayload leads the payload list, and they read
 * the two flags stored by submitSeats.
 */
package live.payload

import android.view.ViewGroup
import app.list.paging.BaseListAdapter
import app.live.seatpanel.PkActions
import live.seat.model.Seat
import app.decor.UserProfile
import app.decor.DecorationWidget
import app.rtc.RtcUserVolume

class LiveSeatAdapter(
    private val callback: PkActions
) : BaseListAdapter<Seat, SeatViewHolder>() {

    /**
     * Read only during a full bind; changing it directly does not refresh visible rows, so it is
     * set through submitSeats together with the items.
     */
    var canInviteCoLive = false

    var isCurrentUserInSeat = false

    fun updateRemoteVolumes(volumes: Collection<RtcUserVolume>) {
        // Keyed by userId; if two volumes share an id, the later one in the collection wins.
        val volumeMap = volumes.associateBy {
            it.userId
        }
        // With an empty list, itemCount is 0 and the range notification touches no rows.
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.remoteVolumes(volumeMap))
    }

    fun updateLocalVolume(volume: RtcUserVolume) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.localVolume(volume))
    }

    fun updatePlayerState(currentSeatMap: Map<String, Seat.UserSeat>) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.playerState(currentSeatMap))
    }

    fun updateLocalMicMute(mute: Boolean) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.localMicMute(mute))
    }

    fun updateLocalSoundWave(currentUser: UserProfile) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.localSoundWave(currentUser))
    }

    fun updateRemoteMicMute(disableUserUuids: Collection<String>) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.remoteMicMuteUsers(disableUserUuids))
    }

    fun playAnimation(animationAssetUrl: String) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.soundWaveRemote(animationAssetUrl))
    }

    fun updateWelcomeEffect(streamerUuids: List<String>) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.welcomeEffect(streamerUuids))
    }

    /**
     * Carries the same map type as updatePlayerState but under a different key, so it reaches
     * setSeats instead of updateSeatMap.
     */
    fun updateScore(currentSeatMap: Map<String, Seat.UserSeat>) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.score(currentSeatMap))
    }

    fun playFlyMicEffect(flyMicEffect: DecorationWidget.FlyMic) {
        notifyItemRangeChanged(0, itemCount, LiveSeatPayload.seatFlyMicEffect(flyMicEffect))
    }

    fun submitSeats(collection: List<Seat>, canInviteCoLive: Boolean, isCurrentUserInSeat: Boolean) {
        // The flags are assigned before the items, so any bind of the new list reads matching
        // values.
        this.canInviteCoLive = canInviteCoLive
        this.isCurrentUserInSeat = isCurrentUserInSeat

        super.setItems(collection)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatViewHolder {
        return SeatViewHolder.create(parent, callback)
    }

    override fun onBindViewHolder(holder: SeatViewHolder, position: Int) {}

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: SeatViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Every payload is applied in order. An empty list, or a first payload that is not a
        // LiveSeatPayload, causes a full bind.
        if (payloads.firstOrNull() !is LiveSeatPayload) {
            holder.bindSeat(items[position], position, canInviteCoLive, isCurrentUserInSeat)
            return
        }
        // Entries that are not a LiveSeatPayload and come after the first are skipped instead of
        // causing a full bind.
        for (payload in payloads.filterIsInstance<LiveSeatPayload>()) {
            when (payload.payload) {
                // Each cast relies on the factory pairing a key with its data type: a payload
                // built directly with a mismatched type throws ClassCastException here, and an
                // unknown key is ignored because the when has no else branch.
                LiveSeatPayload.PAYLOAD_REMOTE_VOLUME_CHANGED -> {
                    holder.setVolumeMap(payload.data as Map<String, RtcUserVolume>)
                }
                LiveSeatPayload.PAYLOAD_PLAYER_STATE_CHANGED -> {
                    holder.updateSeatMap(payload.data as Map<String, Seat.UserSeat>)
                }
                LiveSeatPayload.PAYLOAD_LOCAL_MIC_MUTE -> {
                    holder.setMicMute(payload.data as Boolean)
                }
                LiveSeatPayload.PAYLOAD_LOCAL_SOUND_WAVE_CHANGED -> {
                    holder.setCurrentUser(payload.data as UserProfile)
                }
                LiveSeatPayload.PAYLOAD_REMOTE_MIC_MUTE_USERS -> {
                    holder.setDisabledUsers(payload.data as Collection<String>)
                }
                LiveSeatPayload.PAYLOAD_SOUND_WAVE_REMOTE -> {
                    holder.playAnimation(payload.data as String)
                }
                LiveSeatPayload.PAYLOAD_LOCAL_VOLUME_CHANGED -> {
                    holder.setVolume(payload.data as RtcUserVolume)
                }
                LiveSeatPayload.PAYLOAD_WELCOME_EFFECT -> {
                    holder.setStreamers(payload.data as List<String>)
                }
                LiveSeatPayload.PAYLOAD_SCORE_CHANGED -> {
                    holder.setSeats(payload.data as Map<String, Seat.UserSeat>)
                }
                LiveSeatPayload.PAYLOAD_SEAT_FLY_MIC_EFFECT -> {
                    holder.showFlyMicEffect(payload.data as DecorationWidget.FlyMic)
                }
            }
        }
    }
}
