/*
 * Extension helpers that find a room's cover border image id and hash room fields.
 */
package live.model2

import app.room.Room
import app.util2.CodecUtils

/**
 * 获取标签中第一个非空的封面边框图片资源
 */
fun Room.findCoverBorderImageUuid(): String? {
    return tags?.takeIf { it.isNotEmpty() }
        ?.firstOrNull { !it.coverBorderImageUuid.isNullOrEmpty() }
        ?.coverBorderImageUuid
}

/**
 * 计算房间信息变化的哈希
 */
fun LiveComposite.computeRoomHash(): String {
    // Joins these room and live fields into one string and returns its MD5 hex, so editing any of
    // them changes the result.
    return CodecUtils.md5Hex(
        room.backgroundImageUuid +
                room.coverUuid +
                room.name +
                room.announcement +
                live.status +
                live.type +
                live.playMode +
                magicBackground?.uniqueId()
    )
}
