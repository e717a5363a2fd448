/*
 * Holds connection details for joining an RTC room; Live passes its inner room, user, token and
 * live ids to the base and adds room and host ids.
 */
package app.rtc

sealed class RtcInfo(
    val rtcRoomId: String,
    val rtcUserId: String,
    val rtcToken: String,
    val liveUuid: String,
) {
    data class Live(
        val innerRoomId: String,
        val innerUserId: String,
        val innerToken: String,
        val innerLiveUuid: String,
        val roomUuid: String?, // 房间uuid
        val liveHostUuid: String, // 主持人uuid
    ) : RtcInfo(innerRoomId,innerUserId, innerToken, innerLiveUuid)
}
