/*
 * Stores one image per row, tied to a user's uuid and pointing at the image's local file path.
 * Rows are built by Factory.create and stored or listed through QuickChatDao, and equality,
 * hashing and toString are written by hand over key, userUuid and imageFilePath.
 */
package quickchat.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The row is stored in the "quick_chat_image" table. Room assigns the key on insert when it is 0.
 */
@Entity(tableName = "quick_chat_image")
class QuickChatImageEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_key")
    val key: Long = 0L,
    @ColumnInfo(name = "user_uuid")
    val userUuid: String,
    @ColumnInfo(name = "image_file_path")
    val imageFilePath: String
) {

    /**
     * Because key is compared, a fresh instance with key 0 never equals the stored row it was
     * inserted as.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickChatImageEntity) return false

        if (key != other.key) return false
        if (userUuid != other.userUuid) return false
        if (imageFilePath != other.imageFilePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + userUuid.hashCode()
        result = 31 * result + imageFilePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuickChatImageEntity(key=$key, userUuid=$userUuid, imageFilePath=$imageFilePath)"
    }


    companion object Factory {

        fun create(currentUserUuid: String, imageLocalPath: String) = QuickChatImageEntity(
            userUuid = currentUserUuid,
            imageFilePath = imageLocalPath
        )

    }
}
