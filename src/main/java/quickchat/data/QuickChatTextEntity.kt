/*
 * Stores one quick chat text per row for the user with the given uuid; Factory.create builds new
 * rows, and QuickChatDao inserts, lists and deletes them. equals and hashCode cover all three
 * columns, so two rows with the same text stay distinct when their keys differ.
 */
package quickchat.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The row is stored in the "quick_chat_text" table. Room assigns the key on insert when it is 0.
 */
@Entity(tableName = "quick_chat_text")
class QuickChatTextEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_key")
    val key: Long = 0L,
    @ColumnInfo(name = "user_uuid")
    val userUuid: String,
    val text: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickChatTextEntity) return false

        if (key != other.key) return false
        if (userUuid != other.userUuid) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Uses the same three columns as equals, so equal rows always hash alike.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + userUuid.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickChatTextEntity(key=$key, userUuid=$userUuid, text=$text)"
    }

    companion object Factory {

        fun create(currentUserUuid: String, text: String) = QuickChatTextEntity(
            userUuid = currentUserUuid,
            text = text
        )

    }
}
