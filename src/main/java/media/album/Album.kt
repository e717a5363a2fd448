/*
 * Describes a media album by its cover file id, bucket id, name and item count, and passes between
 * components as a Parcelable. Only the count can change, through incrementCount.
 */
package media.album

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

data class Album(
    val fileId: Long,
    val bucketId: String,
    val displayName: String,
    var count: Long
) : Parcelable {

    /**
     * A bucket id of "-1" marks the album that covers all items.
     */
    val isAll: Boolean
        get() = "-1" == bucketId

    val isEmpty: Boolean
        get() = count == 0L

    val coverUri: Uri
        get() = if (-1L == fileId) {
            Uri.EMPTY
        } else {
            ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                fileId
            )
        }

    fun incrementCount() {
        count++
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the same order that createFromParcel reads them, so changing only one
     * side breaks unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(fileId)
        dest.writeString(bucketId)
        dest.writeString(displayName)
        dest.writeLong(count)
    }

    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album = Album(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
    }

}
