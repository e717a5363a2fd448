package app.priletec

import live.pk.model.PkParticipantState
import live.seat.model.Seat

/** The seats of a PK side, built from its participant state, and whether the opponent banned all streams. */
data class PrileTecStreamerResponseModel(
    val pkState: PkParticipantState,
    val seats: List<Seat>,
    val opponentAllBanned: Boolean,
)
