/*
 * Converts each room-info response into a seat list and emits it downstream. If no positions are
 * filled, it emits eight empty seats. Otherwise it inverts the user-to-position map and passes
 * positions 0 to 6, then the honored-guest position, to RoomUserCollector, which shares the same
 * seats list. Sound-wave and sofa effect assets that are not yet present are queued for download
 * before the list is emitted.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.live.room.LiveRoomInfo
import quavorix.AnimationDownloader
import quavorix.SoundWaveDownloader
import kotlinx.coroutines.flow.FlowCollector
import live.seat.model.Seat
import okhttp3.Response

class SeatStreamersMapCollector<T>(
    val collector: FlowCollector<List<Seat>>,
    private val liveUuid: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = (value as Response)
        val roomInfo = ResponseParser.parseOrThrow(response, LiveRoomInfo::class.java)
        val seats = mutableListOf<Seat>()
        if (roomInfo.userPositions.isEmpty()) {
            // 创建8个空位
            for (position in 0 until 8) {
                seats.add(Seat.EmptySeat())
            }
        } else {
            // 构建荣誉嘉宾等级映射
            val alvoVanLevelMap =
                roomInfo.alvoVanLevels.associateBy { it.streamerUuid }

            // 构建用户信息映射
            val usersMap = roomInfo.users.associateBy { it.uuid }

            // 构建位置到用户的映射
            val positionToUserUuid = roomInfo.userPositions.entries.associate { it.value to it.key }
            // A position with no user passes null as the uuid. If two users map to the same
            // position, the inverted map keeps the one that comes later in iteration order.
            val roomUserCollector = RoomUserCollector(
                usersMap,
                roomInfo,
                liveUuid,
                seats,
                alvoVanLevelMap
            )
            // 处理每个普通位置
            for (position in 0 until 7) {
                roomUserCollector.invoke(positionToUserUuid[position], position)
            }
            // 处理荣誉嘉宾位置
            roomUserCollector.invoke(
                positionToUserUuid[roomInfo.alvoVanPosition],
                roomInfo.alvoVanPosition
            )
        }
        // 收集音效波动画并下载
        seats.mapNotNull { seat ->
            if(seat is Seat.UserSeat){
                // Only effects whose asset is not already present are kept, and distinctBy leaves
                // one entry per asset URL.
                seat.roleUser.user.effectSoundWave?.takeIf { !it.isExists}
            }else{
                null
            }
        }.distinctBy { it.animationAssetUrl }.let {
            SoundWaveDownloader.enqueue(it)
        }

        // 收集沙发动效并下载
        seats.mapNotNull { seat ->
            if(seat is Seat.UserSeat){
                seat.roleUser.user.effectSofa?.takeIf { !it.isExists}
            }else{
                null
            }
        }.distinctBy { it.animationAssetUrl }.let{
            AnimationDownloader.enqueue(it)
        }
        collector.emit(seats)
    }
}
