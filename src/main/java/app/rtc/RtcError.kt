/*
 * Error events for RTC rooms: a failed join or removal with an optional reason, a room dismissal,
 * and a core failure.
 */
package app.rtc

sealed interface RtcError {

    /**
     * 被踢或者无法加入房间
     */
    data class RoomError(
        val liveUuid: String,
        val reason: String?,
    ) : RtcError

    data class RoomDismiss(
        val liveUuid: String,
    ) : RtcError

    /**
     * 核心错误
     */
    data object CoreError : RtcError
}
