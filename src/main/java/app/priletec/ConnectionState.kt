package app.priletec

/**
 * The forward of the room's stream to the PK opponent's RTC room: connected with the opponent
 * room's id and token, or failed.
 */
sealed class ConnectionState {
    data class Connection(val rtcRoomUuid: String, val rtcToken: String) : ConnectionState()

    data object Error : ConnectionState()
}
