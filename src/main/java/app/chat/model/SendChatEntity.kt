/*
 * Counts the messages one user sent to another on one calendar day. create starts a record for
 * today with a count of 1 and a uuid hashed from both user ids. isToday compares the stored day
 * with the current one, so callers can tell a stale record from today's. equals and hashCode cover
 * all five fields, including the mutable totalCount.
 */
package app.chat.model

import app.util2.sha1Hex
import app.util3.formatDate
import java.util.Date

class SendChatEntity(
    // 由 userUuid + toUserUuid 生成
    val uuid: String,
    // 对方的uuid
    val toUserUuid: String,
    // 自己的uuid
    val fromUserUuid: String,
    // 时间
    val date: String,
    // 发送的消息数
    var totalCount: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SendChatEntity) {
            return false
        }
        if (uuid != other.uuid) {
            return false
        }
        if (toUserUuid != other.toUserUuid) {
            return false
        }
        if (fromUserUuid != other.fromUserUuid) {
            return false
        }
        if (date != other.date) {
            return false
        }
        return totalCount == other.totalCount
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + toUserUuid.hashCode()
        result = 31 * result + fromUserUuid.hashCode()
        result = 31 * result + date.hashCode()
        // totalCount is mutable and part of the hash, so change it only while the entity is not
        // held as a key or element in a hash-based collection.
        result = 31 * result + totalCount
        return result
    }

    fun isToday(): Boolean {
        // Both sides use the yyyyMMdd pattern, so a record created at 23:59 stops matching once
        // the date turns.
        val date = Date().formatDate("yyyyMMdd")
        return date == this.date
    }

    companion object {
        fun create(currentUserUuid: String, toUserUuid: String): SendChatEntity {
            // 生成当前日期
            val currentDate = Date().formatDate("yyyyMMdd")
            return SendChatEntity(
                uuid = "$currentUserUuid$toUserUuid".sha1Hex(),
                toUserUuid = toUserUuid,
                fromUserUuid = currentUserUuid,
                date = currentDate,
                totalCount = 1
            )
        }
    }

    override fun toString(): String {
        return "SendChatEntity(uuid=$uuid, toUserUuid=$toUserUuid, fromUserUuid=$fromUserUuid, date=$date, totalCount=$totalCount)"
    }
}
