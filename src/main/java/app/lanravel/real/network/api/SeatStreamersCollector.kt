/*
 * Turns each Response into a PrileTecStreamerResponseModel. It parses the PK state, builds the
 * seat list for liveUuid, queues the download of missing sound waves, and then emits the model.
 * With no user positions it builds eight empty seats. Otherwise it builds seven regular slots plus
 * the alvoVan seat, which is eight calls.
 */
package app.lanravel.real.network.api

import quavorix.SoundWaveDownloader
import api.ResponseParser
import kotlinx.coroutines.flow.FlowCollector
import app.priletec.PrileTecStreamerResponseModel
import okhttp3.Response
import live.pk.model.PkParticipantState
import live.seat.model.Seat

class SeatStreamersCollector(
    private val collector: FlowCollector<PrileTecStreamerResponseModel>,
    private val banLiveUuid: String,
    private val liveUuid: String,
) : FlowCollector<Response> {
    override suspend fun emit(value: Response) {
        val pkState = ResponseParser.parse(value, PkParticipantState::class.java)
        val seats = mutableListOf<Seat>()
        // The flag is true only if an entry for banLiveUuid exists with banned true. A missing
        // entry gives false.
        val opponentAllBanned = pkState.opponentStreamBanned.firstOrNull { it.liveUuid == banLiveUuid }?.banned ?: false

        if (pkState.userPositions.isEmpty()) {
            repeat(8) { seats.add(Seat.EmptySeat()) }
        } else {
            val users = pkState.users.associateBy { it.uuid }
            // Only positions in this live are kept. If two entries share a position, the later one
            // wins.
            val containerUsers = buildMap<Int, String> {
                pkState.userPositions.forEach { up ->
                    if (up.liveUuid == liveUuid) {
                        put(up.position, up.userUuid)
                    }
                }
            }
            // associateBy keeps the last entry when keys repeat.
            val rtcInfos = pkState.userRtcInfos.associateBy { it.userUuid }
            val bans = pkState.userStreamBanned.associateBy { it.userUuid }
            val builder = SeatBuilder(users, rtcInfos, liveUuid, bans, opponentAllBanned, seats, pkState)
            // Regular seats 0..6 first, then the honor guest seat.
            for (slot in 0 until 7) {
                // A slot missing from containerUsers passes null and becomes an empty seat.
                builder(containerUsers[slot], slot)
            }
            builder(containerUsers[pkState.alvoVanPosition], pkState.alvoVanPosition)
        }

        // Only user seats whose sound wave does not exist yet are kept, deduplicated by asset URL
        // so each is queued once.
        val newWaves = seats
            .filterIsInstance<Seat.UserSeat>()
            .mapNotNull { it.roleUser.user.effectSoundWave }
            .filter { !it.isExists }
            .distinctBy { it.animationAssetUrl }

        // Downloads are queued before the model is emitted downstream.
        SoundWaveDownloader.enqueue(newWaves)

        collector.emit(PrileTecStreamerResponseModel(pkState = pkState, seats = seats, opponentAllBanned = opponentAllBanned))
    }
}
