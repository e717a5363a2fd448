/*
 * Holds the MediaStore files URI and the argument arrays that fill the "?" placeholders in the
 * album and page queries. Media type values come first and the bucket id comes last.
 */
package app.media

import android.net.Uri
import android.provider.MediaStore

internal object MediaSelection {
    val QUERY_URI: Uri = MediaStore.Files.getContentUri("external")
    val SELECTION_ARGS_IMAGE_AND_VIDEO = arrayOf(
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
    )
    val SELECTION_ARGS_IMAGE =
        arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
    val SELECTION_ARGS_VIDEO =
        arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

    /**
     * Returns the image type, video type, then bucket id, matching a "(type OR type) AND bucket"
     * selection.
     */
    fun getImageVideoBucketArgs(bucketId: String): Array<String> {
        return arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            bucketId
        )
    }

    fun getBucketArgs(mediaType: Int, bucketId: String): Array<String> {
        return arrayOf(mediaType.toString(), bucketId)
    }
}
