/*
 * Reads and writes the three quick chat tables, text, image and audio, with the same pattern for
 * each. Each table has an insert that replaces on key conflict, a list of one user's rows with the
 * highest key first, and a delete by key. Audio rows can also have their note text updated in
 * place, and every call is a suspend function.
 */
package quickchat.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface QuickChatDao {

    /**
     * An insert whose key already exists replaces that row. A key of 0 gets a new generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertText(entity: QuickChatTextEntity)

    /**
     * Generated keys grow with each insert, so sorting by _key descending puts the most recently
     * inserted rows first.
     */
    @Query("SELECT * FROM quick_chat_text WHERE user_uuid = (:userUuid) ORDER BY _key DESC")
    suspend fun getTexts(userUuid: String): List<QuickChatTextEntity>

    @Query("DELETE FROM quick_chat_text WHERE _key = (:key)")
    suspend fun deleteText(key: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImage(entity: QuickChatImageEntity)

    @Query("SELECT * FROM quick_chat_image WHERE user_uuid = (:userUuid) ORDER BY _key DESC")
    suspend fun getImages(userUuid: String): List<QuickChatImageEntity>

    @Query("DELETE FROM quick_chat_image WHERE _key = (:key)")
    suspend fun deleteImage(key: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAudio(entity: QuickChatAudioEntity)

    @Query("SELECT * FROM quick_chat_audio WHERE user_uuid = (:userUuid) ORDER BY _key DESC")
    suspend fun getAudios(userUuid: String): List<QuickChatAudioEntity>

    /**
     * Only note_text changes, and a key that matches no row updates nothing without raising an
     * error.
     */
    @Query("UPDATE quick_chat_audio SET note_text= (:noteText) WHERE _key = (:key)")
    suspend fun updateAudioNote(key: Long, noteText: String)

    @Query("DELETE FROM quick_chat_audio WHERE _key = (:key)")
    suspend fun deleteAudio(key: Long)
}
