/*
 * Holds one recorded audio note per row: the owning user's uuid, the recording's local file path,
 * its duration and an editable note text. Rows are built by Factory.create and stored through
 * QuickChatDao, and equality and hashing are written by hand over all five columns.
 */
package quickchat.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The row is stored in the "quick_chat_audio" table. Room assigns the key on insert when it is 0.
 */
@Entity(tableName = "quick_chat_audio")
class QuickChatAudioEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_key")
    val key: Long = 0L,
    @ColumnInfo(name = "user_uuid")
    val userUuid: String,
    @ColumnInfo(name = "audio_file_path")
    val audioFilePath: String,
    val duration: Long,
    @ColumnInfo(name = "note_text")
    var noteText: String
) {

    /**
     * Key takes part in the comparison, so an unsaved instance with key 0 never equals the stored
     * copy that carries its generated key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickChatAudioEntity) return false

        if (key != other.key) return false
        if (userUuid != other.userUuid) return false
        if (audioFilePath != other.audioFilePath) return false
        if (duration != other.duration) return false
        if (noteText != other.noteText) return false

        return true
    }

    /**
     * noteText is a var, so changing it also changes this hash, and an instance kept in a HashSet
     * or as a map key would then no longer be found there.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + userUuid.hashCode()
        result = 31 * result + audioFilePath.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + noteText.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickChatAudioEntity(key=$key, userUuid=$userUuid, audioFilePath=$audioFilePath, duration=$duration, noteText=$noteText)"
    }

    companion object Factory {

        fun create(currentUserUuid: String, audioLocalPath: String, duration: Long, noteText: String) = QuickChatAudioEntity(
            userUuid = currentUserUuid,
            audioFilePath = audioLocalPath,
            duration = duration,
            noteText = noteText
        )
    }
}
