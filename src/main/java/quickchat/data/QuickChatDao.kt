package quickchat.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface QuickChatDao {

    /**
     * An insert whose key already exists is silently dropped. This includes an explicit non-zero
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertText(entity: QuickChatTextEntity)

    /**
     * Generated keys grow with each insert, so descending key order lists the newest first.
     */
    @Query("SELECT * FROM texts WHERE userUuid = :userUuid ORDER BY `key` DESC")
    suspend fun getTexts(userUuid: String): List<QuickChatTextEntity>

    @Query("DELETE FROM texts WHERE `key` = :key")
    suspend fun deleteText(key: Long)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertImage(entity: QuickChatImageEntity)

    @Query("SELECT * FROM images WHERE userUuid = :userUuid ORDER BY `key` DESC")
    suspend fun getImages(userUuid: String): List<QuickChatImageEntity>

    @Query("DELETE FROM images WHERE `key` = :key")
    suspend fun deleteImage(key: Long)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAudio(entity: QuickChatAudioEntity)

    @Query("SELECT * FROM audio WHERE userUuid = :userUuid ORDER BY `key` DESC")
    suspend fun getAudios(userUuid: String): List<QuickChatAudioEntity>

    /**
     * A key with no matching row leaves the table unchanged.
     */
    @Query("UPDATE audio SET noteText = :noteText WHERE `key` = :key")
    suspend fun updateAudioNote(key: Long, noteText: String)

    @Query("DELETE FROM audio WHERE `key` = :key")
    suspend fun deleteAudio(key: Long)
}
