/*
 * Describes one MediaStore entry with its MIME type, content URI, size, duration and dimensions,
 * and passes between components as a Parcelable. The companion's create builds the URI from the id
 * and picks the collection by MIME type.
 */
package media.album

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import picker.media.MimeTypes

data class MediaItem(
    val id: Long,
    val mimeType: String,
    val uri: Uri,
    val size: Long,
    val duration: Long,
    val width: Long,
    val height: Long
) : Parcelable {

    /**
     * Only the exact string image/gif counts as a GIF.
     */
    fun isGif(): Boolean = mimeType == "image/gif"

    fun isImage(): Boolean = MimeTypes.TYPE_IMAGE.contains(mimeType)

    fun isVideo(): Boolean = MimeTypes.TYPE_VIDEO.contains(mimeType)

    /**
     * Only the id value -1 counts as a capture.
     */
    fun isCapture(): Boolean = -1L == id

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel; the URI is written as a nested Parcelable and
     * read back with this class's loader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(mimeType)
        dest.writeParcelable(uri, flags)
        dest.writeLong(size)
        dest.writeLong(duration)
        dest.writeLong(width)
        dest.writeLong(height)
    }

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem = MediaItem(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readParcelable(MediaItem::class.java.classLoader)!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)

        /**
         * The parameters come in a different order than the constructor's, with width and height
         * before duration, and the call below reorders them.
         */
        fun create(
            id: Long,
            mimeType: String,
            size: Long,
            width: Long,
            height: Long,
            duration: Long
        ): MediaItem {
            // Image types map to the external images collection, video types to the videos
            // collection, and anything else to the external files URI; an image with id 42 gets
            // the images URI ending in /42.
            val contentUri: Uri = when {
                MimeTypes.TYPE_IMAGE.contains(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                MimeTypes.TYPE_VIDEO.contains(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }

            return MediaItem(
                id,
                mimeType,
                ContentUris.withAppendedId(contentUri, id),
                size,
                duration,
                width,
                height
            )
        }
    }

}
