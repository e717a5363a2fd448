/*
 * Loads one page of picker media items from MediaStore on the IO dispatcher, optionally limited to
 * one album's bucket. The caller passes back the cursor from the previous PageResult. It is a page
 * number string, turned into a SQL offset and limit. On the first page of an unfiltered listing, a
 * "Capture" placeholder can lead the results. Query errors propagate after the signal is
 * cancelled, while a single bad row is only skipped.
 */
package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lazyload.PageResult
import media.album.Album
import media.album.MediaItem
import picker.media.MimeTypes
import java.util.Locale

internal object MediaPageQuery {
    /**
     * The reads below pick columns by position in this array, so its order must match the indexes
     * used there.
     */
    private val mediaProjection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.WIDTH,
        MediaStore.Files.FileColumns.HEIGHT,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Video.Media.DURATION
    )

    suspend fun loadPage(
        contentResolver: ContentResolver,
        album: Album?,
        pageCursor: String?,
        pageSize: Int,
        enableCamera: Boolean,
        mimeTypeSet: Set<String>
    ): PageResult<List<MediaItem>> = withContext(Dispatchers.IO) {
        val mediaList = mutableListOf<MediaItem>()
        var cursor: Cursor? = null
        val queryUri = MediaSelection.QUERY_URI
        val selectionArgs: Array<out String>?
        val selection: String?
        var shouldIncludeCapture = enableCamera
        // A specific album adds a BUCKET_ID placeholder after the media type ones, matching the
        // argument order that MediaSelection builds. A null album or the "All" album lists
        // everything.
        if (album != null && !album.isAll) {
            // The image and video filters share the same text and differ only in their arguments.
            // An empty mimeTypeSet takes the image branch, as containsAll of an empty set is true.
            selection = if (MimeTypes.TYPE_IMAGE.containsAll(mimeTypeSet)) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND " +
                        " ${MediaStore.Files.FileColumns.BUCKET_ID}=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            } else if (MimeTypes.TYPE_VIDEO.containsAll(mimeTypeSet)) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND " +
                        " ${MediaStore.Files.FileColumns.BUCKET_ID}=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            } else {
                "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?) AND " +
                        " ${MediaStore.Files.FileColumns.BUCKET_ID}=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            }
            selectionArgs = if (MimeTypes.TYPE_IMAGE.containsAll(mimeTypeSet)) {
                MediaSelection.getBucketArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, album.bucketId)
            } else if (MimeTypes.TYPE_VIDEO.containsAll(mimeTypeSet)) {
                MediaSelection.getBucketArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, album.bucketId)
            } else {
                MediaSelection.getImageVideoBucketArgs(album.bucketId)
            }
            // The capture placeholder is never offered inside a specific album.
            shouldIncludeCapture = false
        } else {
            selection = if (MimeTypes.TYPE_IMAGE.containsAll(mimeTypeSet)) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            } else if (MimeTypes.TYPE_VIDEO.containsAll(mimeTypeSet)) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            } else {
                "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?) AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
            }
            selectionArgs = if (MimeTypes.TYPE_IMAGE.containsAll(mimeTypeSet)) {
                MediaSelection.SELECTION_ARGS_IMAGE
            } else if (MimeTypes.TYPE_VIDEO.containsAll(mimeTypeSet)) {
                MediaSelection.SELECTION_ARGS_VIDEO
            } else {
                MediaSelection.SELECTION_ARGS_IMAGE_AND_VIDEO
            }
        }
        val cancellationSignal = CancellationSignal()
        // A null or non-numeric cursor means the first page. For example, page 3 with a page size
        // of 50 gives offset 100.
        val pageNum = pageCursor?.toIntOrNull() ?: 1
        val offset = (pageNum - 1) * pageSize

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bundle = Bundle()
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC")
                // The limit goes in as count, then the word offset, then the start, e.g. "50
                // offset 100" for page 3 of 50.
                bundle.putString(
                    "android:query-arg-sql-limit",
                    "$pageSize offset $offset"
                )
                cursor = contentResolver.query(
                    queryUri,
                    mediaProjection,
                    bundle,
                    cancellationSignal
                )
            } else {
                // Older platforms take the paging limit as part of the sort order.
                val sortOrder = String.format(
                    Locale.ENGLISH,
                    "${MediaStore.Files.FileColumns.DATE_ADDED} DESC LIMIT %d,%d",
                    offset,
                    pageSize
                )
                // For that same page, the sort order built above ends in "LIMIT 100,50", offset
                // first then count. Locale.ENGLISH keeps the formatted digits ASCII.
                cursor = contentResolver.query(queryUri, mediaProjection, selection, selectionArgs, sortOrder, cancellationSignal)
            }

            // The capture entry is placed at the head of page 1, ahead of the rows. It also counts
            // toward the hasMore size check at the end.
            if (pageNum == 1 && shouldIncludeCapture) {
                mediaList.add(MediaItem.create(-1, "Capture", -1, -1, -1, -1))
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        val id = cursor.getInt(cursor.getColumnIndexOrThrow(mediaProjection[0]))
                        val mimeType =
                            cursor.getString(cursor.getColumnIndexOrThrow(mediaProjection[1]))
                        // Size, width, height and duration are optional: a missing column reads as
                        // 0. A missing id or MIME type column throws instead, and that row is
                        // skipped.
                        val sizeIndex = cursor.getColumnIndex(mediaProjection[4])
                        val size = if (sizeIndex >= 0) cursor.getLong(sizeIndex) else 0L
                        val widthIndex = cursor.getColumnIndex(mediaProjection[2])
                        val width = if (widthIndex >= 0) cursor.getLong(widthIndex) else 0L
                        val heightIndex = cursor.getColumnIndex(mediaProjection[3])
                        val height = if (heightIndex >= 0) cursor.getLong(heightIndex) else 0L
                        val durationIndex = cursor.getColumnIndex(mediaProjection[5])
                        val duration = if (durationIndex >= 0) cursor.getLong(durationIndex) else 0L
                        // The id is read as an Int and widened to Long for the item.
                        mediaList.add(MediaItem.create(id.toLong(), mimeType, size, width, height, duration))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // Cancels the signal, then rethrows so the caller sees the failure instead of an empty
            // page.
            if (!cancellationSignal.isCanceled) cancellationSignal.cancel()
            throw e
        } finally {
            cursor?.close()
        }

        // The cursor is always the following page number. hasMore is true whenever the page filled
        // up, so an exactly full last page leads to one more request that comes back empty.
        PageResult(
            data = mediaList.toList(),
            cursor = (pageNum + 1).toString(),
            hasMore = mediaList.size >= pageSize
        )
    }
}
