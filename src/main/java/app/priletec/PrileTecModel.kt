package app.priletec

import live.model2.LiveComposite
import live.pk.model.PkProgress

/** A PK: its stages and the two rooms, this live's and the opponent's. */
data class PrileTecModel(
    val prileTec: PkProgress,
    val currentLiveComposite: LiveComposite,
    val opponentLiveComposite: LiveComposite,
)
