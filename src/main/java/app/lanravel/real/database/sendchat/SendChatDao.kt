/*
 * Room DAO for the send_chat table, whose rows are keyed by uuid and hold a per-day total_count.
 * It can delete rows by one or many uuids, insert with replace, look a row up by uuid, and list
 * rows whose context_date differs from a given string. The derived lookups build their arguments
 * and delegate: findByUsers hashes the two user uuids into the row key, and findNotToday passes
 * the current formatted date.
 */
package app.lanravel.real.database.sendchat

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.util2.CodecUtils
import app.util3.formatDate
import app.chat.model.SendChatEntity
import java.util.Date

@Dao
interface SendChatDao {
    /**
     * Completes without error when no row has this uuid.
     */
    @Query("DELETE FROM send_chat WHERE uuid = (:uuid)")
    suspend fun deleteByUuid(uuid: String)

    @Query("DELETE FROM send_chat WHERE uuid in (:uuids)")
    suspend fun deleteByUuids(uuids: List<String>)

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM send_chat WHERE uuid = (:uuid) LIMIT 1")
    suspend fun findByUuid(uuid: String): SendChatEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: SendChatEntity)

    /**
     * 按发送者和接收者查找记录，记录的 uuid 由两者的 uuid 拼接后计算得到
     */
    suspend fun findByUsers(currentUserUuid: String, toUserUuid: String): SendChatEntity? =
        findByUuid(CodecUtils.sha1Hex(currentUserUuid + toUserUuid))


    /**
     * 查询日期不是 currentDate 的记录
     */
    @Query("SELECT * FROM send_chat WHERE context_date != (:currentDate)")
    suspend fun findNotOnDate(currentDate: String): List<SendChatEntity>


    /**
     * 查询不是今天的记录
     */
    suspend fun findNotToday(): List<SendChatEntity> {
        // Rows must store context_date in this same yyyyMMdd form, or they never equal today and
        // are all returned.
        val today = Date().formatDate("yyyyMMdd")
        return findNotOnDate(today)
    }


}
