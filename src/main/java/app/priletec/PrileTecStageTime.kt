package app.priletec

/** A PK stage ("prepare", "pk", "end") and the milliseconds left in it. */
data class PrileTecStageTime(val stage: String?, val restTime: Long)
